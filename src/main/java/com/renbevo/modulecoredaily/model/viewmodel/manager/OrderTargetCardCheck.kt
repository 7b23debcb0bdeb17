/*
 * Takes the target card out of interfaceList if model.shouldShowTargets rejects its targets and
 * unfinished target, then always calls callback.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

class OrderTargetCardCheck(private val model: CaseDailySummarizeModel, private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        if (!model.shouldShowTargets(model.targetData.dailyTargetDataList, model.targetData.unfinishedTarget)) {
            model.interfaceList.remove(model.targetData)
        }
        callback()
    }
}
