/*
 * Singleton (Throwable?) -> Unit that drops any throwable or null it receives.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object TodoTaskViewModelTaskMsgTips7 : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {}
}
