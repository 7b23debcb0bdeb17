/*
 * Appends a non-null record list to caseModel.readRecordList, then calls onDone; a null list
 * appends nothing but still completes.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import com.renbevo.modulecoredaily.model.result.ReadRecordListResult

class SelectListHandler(
    private val onDone: () -> Unit,
    private val caseModel: CaseDailyModel,
) : (ArrayList<ReadRecordListResult>?) -> Unit {
    override fun invoke(list: ArrayList<ReadRecordListResult>?) {
        list?.let { caseModel.readRecordList.addAll(it) }
        onDone()
    }
}
