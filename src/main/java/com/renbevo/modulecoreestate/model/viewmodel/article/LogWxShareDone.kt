/*
 * Empty callback handed to updatePromoteMethod for wx shares.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

object LogWxShareDone : () -> Unit {
    override fun invoke() {

    }
}
