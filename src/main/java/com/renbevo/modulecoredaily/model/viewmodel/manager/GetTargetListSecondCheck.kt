/*
 * Completion step that removes targetData from dailyList when hasTargetData returns false for its
 * dailyTargetDataList and unfinishedTarget, then calls onDone either way.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

class GetTargetListSecondCheck(
    private val caseModel: CaseDailyModel,
    private val onDone: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (!caseModel.hasTargetData(caseModel.targetData.dailyTargetDataList, caseModel.targetData.unfinishedTarget)) {
            caseModel.dailyList.remove(caseModel.targetData)
        }
        onDone()
    }
}
