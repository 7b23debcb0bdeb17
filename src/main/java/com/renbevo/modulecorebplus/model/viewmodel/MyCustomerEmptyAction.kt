/*
 * No-op action; invoking it has no effect and returns Unit.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object MyCustomerEmptyAction : () -> Unit {

    override fun invoke() {}

}
