package com.renbevo.modulecoreestate.ui.activity.manager

// Only searches when the keyword has not changed during the delay
internal class SearchCityTask(
    private val activity: ManagerPushVideoActivity,
    private val keyword: String
) : Runnable {
    override fun run() {
        // This is an exact string match, so text typed back to the same value before the delay
        // ends reloads once per pending task.
        if (activity.searchKeyword == keyword)
            activity.viewModel?.setHousesNameAndReload(keyword)
    }
}
