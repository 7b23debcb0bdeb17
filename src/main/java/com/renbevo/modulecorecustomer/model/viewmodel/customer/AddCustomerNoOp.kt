package com.renbevo.modulecorecustomer.model.viewmodel.customer

/** Completion callback of adding a customer; does nothing. */
val AddCustomerNoOp: () -> Unit = { }
