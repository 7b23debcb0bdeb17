/*
 * Error handler that receives a nullable throwable and takes no action with it.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object UpTopThreeMsgError : (Throwable?) -> Unit {

    override fun invoke(err: Throwable?) {
    }

}
