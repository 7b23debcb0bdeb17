/*
 * A no-op callback for nullable strings: the phone value is ignored.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

internal val ChangeListPhoneObserver = { _: String? -> }
