/*
 * Empty callback given to getPcTaskList when the permission type is not "3".
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object PcTaskListLoadedNoOp : () -> Unit {
    override fun invoke() {}
}
