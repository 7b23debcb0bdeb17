/*
 * Removes the target card when model.shouldShowTargets rejects its target list and unfinished
 * target, then always runs callback.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

class TargetCardCheck(private val model: CaseDailySummarizeModel, private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        if (!model.shouldShowTargets(model.targetData.dailyTargetDataList, model.targetData.unfinishedTarget)) {
            model.interfaceList.remove(model.targetData)
        }
        callback()
    }
}
