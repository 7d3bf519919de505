/*
 * Accepts a string and discards it, returning Unit.
 */
package com.solvenex.risk.core.api.base

internal object NoOpStringConsumer : (String) -> Unit {
    override fun invoke(payload: String) = Unit
}
