/*
 * Holds four nullable flags for whether each task kind exists; each flag is null until set.
 */
package com.renbevo.modulecorebplus.model.result

data class HomeTastTabResult(
    var isHaveFollowUpTask: Boolean? = null,

    var isHaveToBePerfectedTask: Boolean? = null,

    var isHaveToBeSendTask: Boolean? = null,

    var isHavePendingPayment: Boolean? = null
)
