/*
 * Takes the three groups, stores the criteria group in the view model, then either builds the
 * standing book form or abandons the screen. On success, the four stand group lists each go
 * through changeList. Then the book is filled, the title reset and onComplete called. Otherwise
 * the user sees an empty-book toast and the activity finishes.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.renbevo.modulecorecustomer.model.result.customer.ChannelGroupResult
import com.renbevo.modulecorecustomer.model.result.customer.ClueChannelGroupResult
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaGroupResult

private class StandInfoGroupsHandler(
    private val viewModel: DTDynamicAddCustomerViewModel,
    private val standGroup: StandGroupResult,
    private val onComplete: () -> Unit,
) : (ChannelGroupResult?, ClueChannelGroupResult?, CriteriaGroupResult?) -> Unit {
    override fun invoke(
        channelGroup: ChannelGroupResult?,
        clueGroup: ClueChannelGroupResult?,
        criteriaGroup: CriteriaGroupResult?,
    ) {
        viewModel.setCriteriaGroup(criteriaGroup)
        // Tests the view model's getter rather than the argument, so the outcome depends on what
        // setCriteriaGroup stored.
        if (viewModel.getCriteriaGroupResult() != null) {
            // Each list gets its own tag, "1" through "4", and the same channel and clue groups.
            viewModel.changeList(standGroup.baseInfoVos, "1", channelGroup, clueGroup)
            viewModel.changeList(standGroup.buyDemandVos, "2", channelGroup, clueGroup)
            viewModel.changeList(standGroup.serviceInfoVos, "3", channelGroup, clueGroup)
            viewModel.changeList(standGroup.customerInfoVos, "4", channelGroup, clueGroup)
            viewModel.fillStandingBook()
            viewModel.resetTitleOldStr()
            onComplete()
        }
        // When this branch runs, onComplete is not called, so callers waiting on it see no
        // completion.
        if (viewModel.getCriteriaGroupResult() == null) {
            viewModel.toast("台账为空，请联系管理员添加")
            viewModel.finishActivity()
        }
    }
}
