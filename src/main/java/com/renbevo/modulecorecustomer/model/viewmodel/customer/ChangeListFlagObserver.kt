/*
 * A no-op Boolean callback: any flag passed in is ignored.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

internal val ChangeListFlagObserver = { _: Boolean -> }
