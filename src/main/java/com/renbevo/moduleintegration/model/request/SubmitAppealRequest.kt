/*
 * Stores appealAnnex, appealReason and zeroScoreId from the constructor in mutable nullable fields
 * for an appeal submission.
 */
package com.renbevo.moduleintegration.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 *@FileName:SubmitAppealRequest
 *
 */
class SubmitAppealRequest(appealAnnex: String?, appealReason: String?, zeroScoreId: String?) : BaseRequset() {
    var appealAnnex: String? = appealAnnex
    var appealReason: String? = appealReason
    var zeroScoreId: String? = zeroScoreId
}
