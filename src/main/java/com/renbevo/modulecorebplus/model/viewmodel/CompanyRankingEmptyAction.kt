/*
 * Empty action whose invoke does nothing, for slots that require a callback.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object CompanyRankingEmptyAction : () -> Unit {

    override fun invoke() {}

}
