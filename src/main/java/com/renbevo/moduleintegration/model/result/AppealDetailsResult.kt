/*
 * Groups an appeal's node list, reason, user info and deduction detail into one mutable
 * Serializable value; Java serialization succeeds only if every held object is also serializable.
 */
package com.renbevo.moduleintegration.model.result

import java.io.Serializable

data class AppealDetailsResult(
    var appealNodeList: List<AppealNode>,
    var appealReason: AppealReason,
    var appealUserInfo: AppealUserInfo,
    var deductionDetail: DeductionDetail
) : Serializable
