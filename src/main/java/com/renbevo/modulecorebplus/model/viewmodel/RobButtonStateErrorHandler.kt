/*
 * Reports false to the state callback whenever the request fails, whatever the error.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal class RobButtonStateErrorHandler(
	private val onState: (Boolean) -> Unit
) : Function1<Throwable?, Unit> {
	override fun invoke(error: Throwable?) {
		onState(false)
	}
}
