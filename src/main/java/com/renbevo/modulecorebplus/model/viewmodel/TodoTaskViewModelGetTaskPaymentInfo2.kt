/*
 * Singleton (Throwable?) -> Unit whose invoke ignores its argument, null included, entirely.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object TodoTaskViewModelGetTaskPaymentInfo2 : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {}
}
