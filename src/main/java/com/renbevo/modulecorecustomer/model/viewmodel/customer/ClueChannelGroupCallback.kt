package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.renbevo.modulecorecustomer.model.result.customer.ChannelGroupResult
import com.renbevo.modulecorecustomer.model.result.customer.ClueChannelGroupResult

/**
 * Passes a loaded clue channel group on, with no channel group.
 */
class ClueChannelGroupCallback(private val onResult: (ChannelGroupResult?, ClueChannelGroupResult?) -> Unit) {
    fun onClueChannelGroup(result: ClueChannelGroupResult?) {
        // The first argument is always null here; a null result leaves both arguments null.
        onResult(null, result)
    }
}
