package com.renbevo.modulecorecustomer.model.viewmodel.customer

/** Index callback that does nothing. */
val SignTextBackupIndexListener: (Int) -> Unit = { _ -> }
