/*
 * Success callback for a String result that discards the value; it is shared through INSTANCE.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

internal class CreateReadLogAccept private constructor() : (String?) -> Unit {
    override fun invoke(result: String?) = Unit

    companion object {
        @JvmField val INSTANCE = CreateReadLogAccept()
    }
}
