/*
 * Wraps one nullable repaymentPlanId in a BaseRequset subclass, with no other fields.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ChoosePlanRequest(
    //回款计划id
    var repaymentPlanId: String?
) : BaseRequset()
