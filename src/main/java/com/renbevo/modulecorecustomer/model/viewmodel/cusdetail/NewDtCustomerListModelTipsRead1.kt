/*
 * A singleton callback that ignores its nullable String and does nothing.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

object NewDtCustomerListModelTipsRead1: ((String?) -> (Unit)) {
    override fun invoke(p1: String?) {

    }
}
