package com.renbevo.modulecorecustomer.model.viewmodel.customer

/** Error callback of adding a customer; errors are ignored. */
val AddCustomerErrorIgnorer: (Throwable?) -> Unit = { _ -> }
