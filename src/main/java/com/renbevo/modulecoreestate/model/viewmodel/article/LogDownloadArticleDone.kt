/*
 * Empty callback passed as articleLog's success handler for downloads.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

object LogDownloadArticleDone : () -> Unit {
    override fun invoke() {

    }
}
