/*
 * A no-op callback for nullable strings: text changes are ignored.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

internal val ChangeListTextObserver = { _: String? -> }
