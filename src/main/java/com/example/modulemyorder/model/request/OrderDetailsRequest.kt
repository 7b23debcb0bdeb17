/*
 * Holds a single nullable orderId and adds nothing else to BaseRequset.
 */
package com.example.modulemyorder.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class OrderDetailsRequest(
    //订单ID
    var orderId: String?
) : BaseRequset()
