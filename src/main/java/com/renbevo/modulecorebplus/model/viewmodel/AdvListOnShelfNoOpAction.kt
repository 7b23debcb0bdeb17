/*
 * Stateless singleton action whose invoke does nothing and returns Unit.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal object AdvListOnShelfNoOpAction : Function0<Unit> {
	override fun invoke() = Unit
}
