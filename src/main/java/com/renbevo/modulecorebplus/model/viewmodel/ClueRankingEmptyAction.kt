/*
 * Zero-argument no-op: invoking it has no effect and returns Unit.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object ClueRankingEmptyAction : () -> Unit {
    override fun invoke() {}

}
