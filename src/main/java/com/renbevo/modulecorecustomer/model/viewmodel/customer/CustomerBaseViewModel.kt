package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.renbevo.modulecorecustomer.viewmodel.base.CustomerViewModel2

/**
 * Open so customer view models such as CustomerListViewModel can share one base.
 */
open class CustomerBaseViewModel : CustomerViewModel2() {
}
