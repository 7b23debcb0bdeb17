/*
 * Holds one nullable contractId, the only field it adds to BaseRequset.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class RepaymentPlanRequest(
    //合同ID
    var contractId: String?
) : BaseRequset()
