/*
 * A no-op Int callback: the index it receives is thrown away unused.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

internal val ChangeListIndexObserver = { _: Int -> }
