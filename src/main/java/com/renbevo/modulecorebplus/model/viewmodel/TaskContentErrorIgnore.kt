/*
 * Takes a possibly null Throwable and discards it with no handling.
 */
package com.renbevo.modulecorebplus.model.viewmodel

object TaskContentErrorIgnore : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
    }
}
