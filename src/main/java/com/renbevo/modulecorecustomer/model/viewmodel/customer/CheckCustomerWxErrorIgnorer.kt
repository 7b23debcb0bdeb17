/*
 * An error callback that accepts any Throwable, or null, and does nothing.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

internal val CheckCustomerWxErrorIgnorer = { _: Throwable? -> }
