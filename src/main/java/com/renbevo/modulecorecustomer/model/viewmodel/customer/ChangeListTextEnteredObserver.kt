/*
 * A no-op callback for nullable strings: entered text is ignored.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

internal val ChangeListTextEnteredObserver = { _: String? -> }
