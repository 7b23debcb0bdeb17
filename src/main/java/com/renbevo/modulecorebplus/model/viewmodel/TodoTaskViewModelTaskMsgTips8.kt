/*
 * Singleton () -> Unit with an empty invoke, usable wherever a callback is required.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object TodoTaskViewModelTaskMsgTips8 : () -> Unit {
    override fun invoke() {}
}
