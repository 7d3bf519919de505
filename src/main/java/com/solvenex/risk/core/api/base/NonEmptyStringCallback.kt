package com.solvenex.risk.core.api.base

import support.KeyValueStore
import support.StringObfuscator

/** Forwards the value to [callback] and, when it is non-empty, also stores it. */
internal class NonEmptyStringCallback(
    private val callback: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(payload: String) {
        callback(payload)
        if (payload.length > 0) {
            KeyValueStore.defaultStore().putString(StringObfuscator.decode(byteArrayOf(), byteArrayOf()), payload)
        }
    }
}
