/*
 * Function object with no arguments whose invoke does nothing when called.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

private object GetDetailedDone : () -> Unit {
    override fun invoke() {}
}
