/*
 * Empty action: invoke has no body, so calling it changes nothing.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object ModelListEmptyAction : () -> Unit {

    override fun invoke() {}

}
