/*
 * Runs after program code loads: ignores the string and passes the parent's callback to
 * notifyCode.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal class BplusWorkViewModelPostProgramCode11(val parent: BplusWorkViewModelPostProgramCode1) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        parent.model.notifyCode(parent.callback)
    }

}
