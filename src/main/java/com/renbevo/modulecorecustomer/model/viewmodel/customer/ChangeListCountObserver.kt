/*
 * A no-op Int callback: the value is discarded and nothing runs.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

internal val ChangeListCountObserver = { _: Int -> }
