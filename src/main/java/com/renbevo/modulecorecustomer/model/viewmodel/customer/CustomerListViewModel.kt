/*
 * Subclass of CustomerBaseViewModel that adds no members of its own.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

class CustomerListViewModel : CustomerBaseViewModel() {
}
