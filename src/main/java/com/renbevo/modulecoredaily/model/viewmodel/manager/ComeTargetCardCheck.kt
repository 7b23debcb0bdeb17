/*
 * Removes the target card when model.shouldShowTargets rejects the current target list and
 * unfinished target, then always continues with callback.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

class ComeTargetCardCheck(private val model: CaseDailySummarizeModel, private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        if (!model.shouldShowTargets(model.targetData.dailyTargetDataList, model.targetData.unfinishedTarget)) {
            model.interfaceList.remove(model.targetData)
        }
        callback()
    }
}
