/*
 * Passes each received string unchanged to the wrapped callback.
 */
package com.solvenex.risk.core.api.base

internal class StringForwardingCallback(
    private val callback: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(payload: String) {
        callback(payload)
    }
}
