package com.renbevo.modulecorebplus.model.viewmodel

import com.lorlatra.commonlibrary.model.constant.getPermissionType

/**
 * Picks the loader for the selected tab by its label; page and pageSize reach only the
 * loadTaskList calls.
 */
internal class TodoTaskViewModelOnPageLoaderBlock(private val viewModel: TodoTaskViewModel, private val page: Int, private val pageSize: Int) : () -> Unit {
    override fun invoke() {
        // Each branch reads tabs at pageIndex again, so pageIndex must index a tab whenever this
        // runs.
        if (viewModel.tabs[viewModel.pageIndex].getLabel() == "app_upcoming_1_content_share") {
            viewModel.getDailyShare(DailyShareLoadedNoOp)
        } else if (viewModel.tabs[viewModel.pageIndex].getLabel() == "app_upcoming_1_clue_follow") {
            // The three clue tabs share one loader and differ only in the code passed.
            viewModel.getClueTaskList("24", ClueFollowTasksLoadedNoOp)
        } else if (viewModel.tabs[viewModel.pageIndex].getLabel() == "app_upcoming_1_clue_distribute") {
            viewModel.getClueTaskList("23", ClueDistributeTasksLoadedNoOp)
        } else if (viewModel.tabs[viewModel.pageIndex].getLabel() == "app_upcoming_1_marginalia") {
            viewModel.getClueTaskList("12", MarginaliaTasksLoadedNoOp)
        } else if(viewModel.tabs[viewModel.pageIndex].getLabel() == "app_upcoming_1_pc_end_task"){
            // Only permission type "3" loads this tab through loadTaskList with paging; any other
            // value calls getPcTaskList, which takes no page.
            if(getPermissionType()=="3"){
                viewModel.loadTaskList(viewModel.tabs[viewModel.pageIndex].getLabel(),page,pageSize)
            }else{
                viewModel.getPcTaskList(PcTaskListLoadedNoOp)
            }
        }else {
            // Any label not matched above goes to loadTaskList with that label.
            viewModel.loadTaskList(viewModel.tabs[viewModel.pageIndex].getLabel(),page,pageSize)
        }
    }
}
