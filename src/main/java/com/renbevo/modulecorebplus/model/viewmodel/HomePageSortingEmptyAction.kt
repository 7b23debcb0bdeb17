/*
 * No-op action whose invoke does nothing, usable where a callback is required.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object HomePageSortingEmptyAction : () -> Unit {

    override fun invoke() {}

}
