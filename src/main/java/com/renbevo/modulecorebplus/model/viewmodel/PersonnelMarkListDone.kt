/*
 * Completion handler with no parameters that takes no action when invoked.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object PersonnelMarkListDone : () -> Unit {

    override fun invoke() {
    }

}
