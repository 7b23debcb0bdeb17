/*
 * Holds one nullable repaymentPlanId, the same field shape as ChoosePlanRequest.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class HomeRepaymentRequest(
    //回款计划id
    var repaymentPlanId: String?
) : BaseRequset()
