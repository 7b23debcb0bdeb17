/*
 * Holds one zero-score record with its cycle window, state, remark and score details, plus a
 * mutable isSelect flag that defaults to false.
 */
package com.renbevo.moduleintegration.model.result

import com.lorlatra.commonlibrary.model.result.mask.ScoreDetailsListResult

data class ZeroScoreListResult(
    var cycleEndTime: String? = null,
    var cycleStartTime: String? = null,
    var remark: String? = null,
    var state: Int? = null,
    var zeroDate: String? = null,
    var zeroScoreId: Int? = null,
    var isSelect: Boolean = false,
    var scoreDetailsList: ArrayList<ScoreDetailsListResult> = ArrayList()
)
