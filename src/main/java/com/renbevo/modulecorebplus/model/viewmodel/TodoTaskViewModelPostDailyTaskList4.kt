/*
 * Singleton () -> Unit with an empty invoke, usable wherever a callback is required.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object TodoTaskViewModelPostDailyTaskList4 : () -> Unit {
    override fun invoke() {}
}
