/*
 * Holds one nullable field, named paymentPlanId rather than repaymentPlanId.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ManagerRepaymentRequest(
    var paymentPlanId: String?
) : BaseRequset()
