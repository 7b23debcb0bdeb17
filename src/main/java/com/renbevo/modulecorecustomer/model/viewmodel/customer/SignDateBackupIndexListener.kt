package com.renbevo.modulecorecustomer.model.viewmodel.customer

/** Index callback that does nothing. */
val SignDateBackupIndexListener: (Int) -> Unit = { _ -> }
