/*
 * Completion handler with no parameters that takes no action when it is invoked.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object UpTopThreeMsgDone : () -> Unit {

    override fun invoke() {
    }

}
