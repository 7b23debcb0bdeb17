/*
 * Saves loaded case mark records into the model's SOP execute object, then calls onDone.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.lorlatra.commonlibrary.model.result.home.HomeSopCaseMarkListResult

internal class CaseMarkListLoadedCallback(
	private val onDone: () -> Unit,
	private val model: WorkBenchViewModel
) : Function1<HomeSopCaseMarkListResult?, Unit> {

	override fun invoke(result: HomeSopCaseMarkListResult?) {
		// A null result or null records leave the stored list as it is, and onDone still runs.
		result?.records?.let { records ->
			model.getSopExecute().homeSopCaseMarkResultList = records
		}
		onDone()
	}
}
