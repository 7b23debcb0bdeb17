/*
 * Curries a three-argument callback. The channel and clue groups are fixed at construction, and
 * the criteria result supplied on invocation completes the call.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.renbevo.modulecorecustomer.model.result.customer.ChannelGroupResult
import com.renbevo.modulecorecustomer.model.result.customer.ClueChannelGroupResult
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaGroupResult

private class SelectAggregationCriteriaCallback(
    private val onSelected: (ChannelGroupResult?, ClueChannelGroupResult?, CriteriaGroupResult?) -> Unit,
    private val channelGroup: ChannelGroupResult?,
    private val clueGroup: ClueChannelGroupResult?,
) : (CriteriaGroupResult?) -> Unit {
    override fun invoke(result: CriteriaGroupResult?) {
        // Any of the three values may be null; they are passed through unchanged without checks.
        onSelected(channelGroup, clueGroup, result)
    }
}
