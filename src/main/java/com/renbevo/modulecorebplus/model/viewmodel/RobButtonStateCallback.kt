/*
 * Passes false only for the exact string "0", while null and every other string give true.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal class RobButtonStateCallback(
	private val onState: (Boolean) -> Unit
) : Function1<String?, Unit> {
	override fun invoke(state: String?) {
		onState("0" != state)
	}
}
