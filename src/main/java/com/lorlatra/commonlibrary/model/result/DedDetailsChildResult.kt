/*
 * Holds one deduction detail row and maps its scoreType to a list item type from 1 to 4, matching
 * the deduct_marks_type constants in DedDetailsResult, so a multi-item adapter can choose a layout
 * per row.
 */
package com.lorlatra.commonlibrary.model.result

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlatra.commonlibrary.model.enum_.ScoreTypeEnum

data class DedDetailsChildResult(
    var customerName: String? = null,
    var userCustomerId: String? = null,
    var taskStatusName: String? = null,
    var customerPhone: String? = null,
    var date: String? = null,
    var userInfo: String? = null,
    var buildingName: String? = null,
    var roleName: String? = null,
    var zeroCount: String? = null,
    var scoreType: Int? = null,
    var articleTitle: String? = null,
    var createTime: String? = null
) : MultiItemEntity {

    override fun getItemType(): Int {

        return if (scoreType == ScoreTypeEnum.BaPingCountFive.type) {
            3
        } else if (scoreType == ScoreTypeEnum.ClueFollowUp.type || scoreType == ScoreTypeEnum.ClueDistribute.type || scoreType == ScoreTypeEnum.CustomerAnnotation.type) {
            2
        } else if (scoreType == ScoreTypeEnum.ContentShare.type) {
            4
        } else if (scoreType == ScoreTypeEnum.CaseQualified.type) {
            1
        } else {
            // Score types not listed above share type 4 with ContentShare, so they use the same
            // layout as share rows.
            4
        }
    }
}
