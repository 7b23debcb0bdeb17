/*
 * No-op action; calling invoke changes nothing and returns Unit.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object CompanyRobButtonStateEmptyAction : () -> Unit {

    override fun invoke() {}

}
