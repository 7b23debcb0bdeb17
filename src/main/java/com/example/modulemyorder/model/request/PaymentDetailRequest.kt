/*
 * Holds a single nullable contractId and adds nothing else to BaseRequset.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class PaymentDetailRequest(
    //合同ID
    var contractId: String?
) : BaseRequset()
