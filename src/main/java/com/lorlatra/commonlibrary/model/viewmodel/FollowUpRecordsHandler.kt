/*
 * Stores the follow-up records from a result in the CommonViewModel's shared followRecords list.
 * It then hands that list to the callback and calls onFinishLoad(true) on the view model.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import com.lorlatra.commonlibrary.model.result.DataFollowRecordResult
import com.lorlatra.commonlibrary.model.result.FollowRecordBean
import com.renbevo.module_base_component.commom.base.CoreViewModel

internal class FollowUpRecordsHandler(
    private val callback: (list: ArrayList<FollowRecordBean>) -> Unit,
    private val model: CommonViewModel,
    private val view: CoreViewModel<*>
) : (DataFollowRecordResult?) -> Unit {
    override fun invoke(result: DataFollowRecordResult?) {
        handleFollowUpRecords(result)
    }

    fun handleFollowUpRecords(result: DataFollowRecordResult?) {
        // The list is cleared and refilled only when both result and records are non-null. A null
        // leaves the earlier contents in place, and they are passed on as they are.
        result?.records?.let {
            model.followRecords.clear()
            model.followRecords.addAll(it)
        }
        // The callback receives model.followRecords itself, and no copy is made here. Loading is
        // then marked finished with true even when nothing was replaced.
        callback(model.followRecords)
        view.onFinishLoad(true)
    };
}
