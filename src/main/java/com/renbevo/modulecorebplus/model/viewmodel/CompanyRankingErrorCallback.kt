/*
 * Error handler that ignores the Throwable and runs the wrapped no-argument callback.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal class CompanyRankingErrorCallback(
    private val callback: () -> Unit
) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        callback.invoke()
    }

}
