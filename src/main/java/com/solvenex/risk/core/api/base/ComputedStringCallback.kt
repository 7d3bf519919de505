package com.solvenex.risk.core.api.base

import internal.StringDecoder
import support.KeyValueStore

/** Ignores the incoming value and passes a stored string to [callback] instead. */
internal class ComputedStringCallback(
    private val callback: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(payload: String) {
        callback(
            KeyValueStore.withId("")
                .getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        )
    }
}
