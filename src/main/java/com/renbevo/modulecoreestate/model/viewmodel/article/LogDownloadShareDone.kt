/*
 * Empty callback handed to updatePromoteMethod when the card is downloaded.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

object LogDownloadShareDone : () -> Unit {
    override fun invoke() {

    }
}
