package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.renbevo.modulecorecustomer.model.result.customer.ChannelGroupResult
import com.renbevo.modulecorecustomer.model.result.customer.ClueChannelGroupResult

/**
 * Passes a loaded channel group on, with no clue channel group.
 */
class ChannelGroupCallback(private val onResult: (ChannelGroupResult?, ClueChannelGroupResult?) -> Unit) {
    fun onChannelGroup(result: ChannelGroupResult?) {
        // The second argument is always null here, so only the first can be set.
        onResult(result, null)
    }
}
