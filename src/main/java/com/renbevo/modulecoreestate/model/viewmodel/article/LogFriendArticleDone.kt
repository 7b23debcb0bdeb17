/*
 * Empty callback handed to articleLog as success for friend shares.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

object LogFriendArticleDone : () -> Unit {
    override fun invoke() {

    }
}
