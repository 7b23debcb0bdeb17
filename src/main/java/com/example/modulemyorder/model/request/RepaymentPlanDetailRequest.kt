/*
 * Carries contract, houses and user IDs together; all three are nullable and set by the
 * constructor.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class RepaymentPlanDetailRequest(
    //合同ID
    var contractId: String?,
    //楼盘ID
    var housesId: String?,
    //用户ID
    var userId: String?
) : BaseRequset()
