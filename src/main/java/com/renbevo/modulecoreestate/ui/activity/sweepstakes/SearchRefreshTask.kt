/*
 * Delayed search check that reloads houses by keyword only when the activity's searchKeyword still
 * equals the captured one.
 */
package com.renbevo.modulecoreestate.ui.activity.sweepstakes

class SearchRefreshTask(
    private val activity: ManageSweepstakesListActivity,
    private val keyword: String
) : Runnable {

    override fun run() {
        // 输入停止后关键字未变化才发起搜索
        if (activity.searchKeyword.equals(keyword)) {
            activity.viewModel?.setHousesNameAndLoad(keyword)
        }
    }

}
