/*
 * Passes the task label result to the view model's applyTaskHintLabel, along with a follow-up
 * action that reports hint visibility to the callback as a string.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.lorlatra.commonlibrary.model.result.HomeTaskLabelResult

/**
 * 显示任务提示 判断
 */

class ShowTaskHintLabelCallback(
    private val viewModel: WorkBenchViewModel,
    private val callback: (String?) -> Unit
) : Function1<HomeTaskLabelResult?, Unit> {

    override fun invoke(result: HomeTaskLabelResult?) {
        // The callback fires only if applyTaskHintLabel invokes the action it is given.
        viewModel.applyTaskHintLabel(result, ShowTaskHintStringAction(viewModel, callback))
    }
}
