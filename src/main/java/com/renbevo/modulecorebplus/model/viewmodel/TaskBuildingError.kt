/*
 * Error handler that accepts a nullable throwable and takes no action with it.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object TaskBuildingError : (Throwable?) -> Unit {

    override fun invoke(err: Throwable?) {
    }

}
