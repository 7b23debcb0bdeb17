/*
 * No-op action: invoke has an empty body and returns Unit.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object HomeConsultantMarkEmptyAction : () -> Unit {

    override fun invoke() {}

}
