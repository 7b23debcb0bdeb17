package com.renbevo.modulecoredaily.model.viewmodel.manager

class GetTargetListSecondCheck(
    private val caseModel: CaseDailyModel,
    private val onDone: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Same check as the first step: an unfinished current item leaves modelList before onDone.
        if (!caseModel.isTargetFinished(caseModel.currentItem.dailyTargetDataList, caseModel.currentItem.unfinishedTarget)) {
            caseModel.modelList.remove(caseModel.currentItem)
        }
        onDone()
    }
}
