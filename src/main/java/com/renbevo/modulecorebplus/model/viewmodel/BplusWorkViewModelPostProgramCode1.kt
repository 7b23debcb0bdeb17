/*
 * Invoking this starts a program-code load on the model and passes a follow-up that holds this
 * object.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal class BplusWorkViewModelPostProgramCode1(
        val model: BplusWorkViewModel,
        val callback: ((String) -> Unit)?
) : Function0<Unit> {
    override fun invoke() {
        model.loadProgramCode(BplusWorkViewModelPostProgramCode11(this))
    }

}
