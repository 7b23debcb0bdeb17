/*
 * Takes a possibly null Throwable and ignores it entirely.
 */
package com.renbevo.modulecorebplus.model.viewmodel

object ProgramCodeErrorIgnore : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
    }
}
