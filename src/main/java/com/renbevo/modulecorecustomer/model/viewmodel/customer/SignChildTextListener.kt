package com.renbevo.modulecorecustomer.model.viewmodel.customer

/** Text callback that does nothing. */
val SignChildTextListener: (String?) -> Unit = { _ -> }
