package com.renbevo.modulecoredaily.model.viewmodel.manager

class GetTargetListFirstCheck(
    private val caseModel: CaseDailyModel,
    private val onDone: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Takes the target card out of dailyList when it holds no target data, then continues.
        if (!caseModel.hasTargetData(caseModel.targetData.dailyTargetDataList, caseModel.targetData.unfinishedTarget)) {
            caseModel.dailyList.remove(caseModel.targetData)
        }
        onDone()
    }
}
