/*
 * A singleton callback that ignores its nullable Throwable and does nothing.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

object NewDtCustomerListModelTipsRead2 : ((Throwable?) -> (Unit)) {
    override fun invoke(p1: Throwable?) {

    }
}
