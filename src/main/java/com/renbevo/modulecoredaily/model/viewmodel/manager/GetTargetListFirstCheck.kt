package com.renbevo.modulecoredaily.model.viewmodel.manager

class GetTargetListFirstCheck(
    private val caseModel: CaseDailyModel,
    private val onDone: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Removes the current item from modelList when its targets are unfinished, then continues.
        if (!caseModel.hasTargetData(caseModel.targetData.dailyTargetDataList, caseModel.targetData.unfinishedTarget)) {
            caseModel.dailyList.remove(caseModel.targetData)
        }
        onDone()
    }
}
