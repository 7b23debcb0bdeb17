/*
 * Shared no-op action: invoking it does nothing and returns Unit.
 */
package com.renbevo.modulecorebplus.model.viewmodel

object TaskLabelEmptyAction : Function0<Unit> {

    override fun invoke() {
    }
}
