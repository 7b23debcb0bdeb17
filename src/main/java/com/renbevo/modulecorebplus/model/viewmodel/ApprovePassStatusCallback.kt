/*
 * Forwards each received status string, possibly null, unchanged to the wrapped callback.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal class ApprovePassStatusCallback(
	private val onStatus: (String?) -> Unit
) : Function1<String?, Unit> {
	override fun invoke(status: String?) {
		onStatus(status)
	}
}
