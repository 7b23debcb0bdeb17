/*
 * Empty callback handed to updatePromoteMethod for friend shares.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

object LogFriendShareDone : () -> Unit {
    override fun invoke() {

    }
}
