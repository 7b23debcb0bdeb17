/*
 * Empty callback handed to articleLog as success for wx shares.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

object LogWxArticleDone : () -> Unit {
    override fun invoke() {

    }
}
