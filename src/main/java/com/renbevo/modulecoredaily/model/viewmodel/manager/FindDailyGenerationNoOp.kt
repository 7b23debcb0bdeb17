/*
 * Empty no-argument callback; the private constructor means every caller reuses the single
 * INSTANCE.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

internal class FindDailyGenerationNoOp private constructor() : () -> Unit {
    override fun invoke() = Unit

    companion object {
        @JvmField val INSTANCE = FindDailyGenerationNoOp()
    }
}
