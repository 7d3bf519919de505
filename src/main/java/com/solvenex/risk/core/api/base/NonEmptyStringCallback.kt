package com.solvenex.risk.core.api.base

import internal.StringDecoder
import support.KeyValueStore

/** Forwards the value to [callback] and, when it is non-empty, also stores it. */
internal class NonEmptyStringCallback(
    private val callback: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(payload: String) {
        callback(payload)
        if (payload.length > 0) {
            KeyValueStore.defaultStore().putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), payload)
        }
    }
}
