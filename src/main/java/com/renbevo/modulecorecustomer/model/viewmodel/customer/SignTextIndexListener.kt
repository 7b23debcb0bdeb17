package com.renbevo.modulecorecustomer.model.viewmodel.customer

/** Index callback that does nothing. */
val SignTextIndexListener: (Int) -> Unit = { _ -> }
