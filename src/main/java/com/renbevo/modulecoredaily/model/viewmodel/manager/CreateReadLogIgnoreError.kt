/*
 * Error callback that swallows any throwable, including null, without doing anything; it is shared
 * via INSTANCE.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

internal class CreateReadLogIgnoreError private constructor() : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) = Unit

    companion object {
        @JvmField val INSTANCE = CreateReadLogIgnoreError()
    }
}
