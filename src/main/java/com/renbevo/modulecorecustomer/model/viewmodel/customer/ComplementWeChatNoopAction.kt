/*
 * A zero-argument lambda that does nothing when it is invoked.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

internal val ComplementWeChatNoopAction = {}
