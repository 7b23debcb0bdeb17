/*
 * Empty open subclass of BaseCustomerModuleViewModel; CustomerListViewModel extends it.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel

open class CustomerBaseViewModel : BaseCustomerModuleViewModel() {
}
