package com.solvenex.risk.core.api.base

import support.KeyValueStore
import support.StringObfuscator

/** Ignores the incoming value and passes a stored string to [callback] instead. */
internal class ComputedStringCallback(
    private val callback: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(payload: String) {
        callback(
            KeyValueStore.withId("")
                .getString(StringObfuscator.decode(byteArrayOf(), byteArrayOf()))
        )
    }
}
