/*
 * Invokes the stored failure callback for every error, ignoring the throwable's details.
 */
package com.renbevo.modulecorebplus.model.viewmodel

internal class BuildingMoneyRankingErrorHandler(
	private val onFailure: () -> Unit
) : Function1<Throwable?, Unit> {
	override fun invoke(error: Throwable?) {
		onFailure()
	}
}
