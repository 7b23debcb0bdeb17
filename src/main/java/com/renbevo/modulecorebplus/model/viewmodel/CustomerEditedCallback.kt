/*
 * Ignores the response string, whether null or not, and calls onDone.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal class CustomerEditedCallback(
	private val onDone: () -> Unit
) : Function1<String?, Unit> {
	override fun invoke(response: String?) {
		onDone()
	}
}
