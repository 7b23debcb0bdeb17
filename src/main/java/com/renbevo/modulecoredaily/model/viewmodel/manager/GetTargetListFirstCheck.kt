package com.renbevo.modulecoredaily.model.viewmodel.manager

class GetTargetListFirstCheck(
    private val caseModel: CaseDailyModel,
    private val onDone: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Removes the current item from modelList when its targets are unfinished, then continues.
        if (!caseModel.isTargetFinished(caseModel.currentItem.dailyTargetDataList, caseModel.currentItem.unfinishedTarget)) {
            caseModel.modelList.remove(caseModel.currentItem)
        }
        onDone()
    }
}
