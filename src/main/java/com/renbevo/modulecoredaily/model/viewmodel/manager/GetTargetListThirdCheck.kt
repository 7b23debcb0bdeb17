/*
 * Runs the same check: targetData leaves dailyList if hasTargetData rejects its target list and
 * unfinished target, and onDone runs afterwards regardless.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

class GetTargetListThirdCheck(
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
