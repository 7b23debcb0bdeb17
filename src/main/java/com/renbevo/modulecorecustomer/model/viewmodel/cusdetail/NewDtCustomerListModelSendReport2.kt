/*
 * A singleton callback taking no arguments that does nothing.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

object NewDtCustomerListModelSendReport2 : (() -> (Unit)) {
    override fun invoke() {

    }
}
