/*
 * Stores the fetched personnel mark records on the view model's SOP execute state, then calls the
 * completion callback.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.lorlatra.commonlibrary.model.result.home.HomeSopPersonnelMarkListResult

class PersonnelMarkListCallback(
    private val callback: () -> Unit,
    private val viewModel: WorkBenchViewModel
) : Function1<HomeSopPersonnelMarkListResult?, Unit> {

    override fun invoke(result: HomeSopPersonnelMarkListResult?) {
        // 设置人员标记列表
        result?.records?.let { viewModel.getSopExecute().homeSopPersonnelMarkResultList = it }
        // This still runs when the result or its records are null, and the previous list is kept
        // in that case.
        callback()
    }
}
