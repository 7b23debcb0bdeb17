/*
 * Groups a date's score detail entries with an optional dynamic and statistics; score details
 * default to an empty list.
 */
package com.lorlatra.commonlibrary.model.result.mask

import com.lorlatra.commonlibrary.model.result.IntegrationDetailsChildResult

data class ScoreDetailsListResult(
    var date: String?=null,
    var dynamic: Dynamic?=null,
    var scoreDetails: List<IntegrationDetailsChildResult> = mutableListOf(),
    var statistics: Statistics?=null
)
