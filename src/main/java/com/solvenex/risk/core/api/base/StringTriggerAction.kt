/*
 * Runs the wrapped action on each call and ignores the string.
 */
package com.solvenex.risk.core.api.base

internal class StringTriggerAction(
    private val action: () -> Unit,
) : (String) -> Unit {
    override fun invoke(payload: String) {
        action()
    }
}
