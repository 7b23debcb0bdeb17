/*
 * On each loaded page of CustomerListResult items, ignores the list's contents and calls
 * NewDtCustomerListModel.refreshReport with the held model.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult

internal class PageLoadedHandler(private val model: NewDtCustomerListModel) : (ArrayList<CustomerListResult>) -> Unit {
    override fun invoke(p1: ArrayList<CustomerListResult>) {
        NewDtCustomerListModel.refreshReport(model)
    }
}
