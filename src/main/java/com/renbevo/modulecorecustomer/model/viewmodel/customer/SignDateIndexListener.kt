package com.renbevo.modulecorecustomer.model.viewmodel.customer

/** Index callback that does nothing. */
val SignDateIndexListener: (Int) -> Unit = { _ -> }
