package com.renbevo.modulecorebplus.ui.activity

/**
 * Holds the activity until run. keyword is the text at posting time, and it is compared with
 * searchKeyword once the 500 ms delay ends.
 */
internal class SearchRunnable(private val activity: StatisticalMemberMarkActivity, private val keyword: String) : Runnable {
    override fun run() {
        // only search if the input has not changed since this was posted
        if (activity.searchKeyword.equals(keyword)) {
            activity.viewModel?.setUserNameAndReload(keyword)
        }
    }
}
