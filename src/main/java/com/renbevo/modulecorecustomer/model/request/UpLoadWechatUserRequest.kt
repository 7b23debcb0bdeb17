/*
 * Request with seven mutable fields that all default to null, so callers set only those they need.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class UpLoadWechatUserRequest : BaseRequset() {
    var customerFeature: String? = null
    var customerName: String? = null
    var customerPhone: String? = null
    var featurePhoto: String? = null
    var intentionLevel: String? = null
    /**
     * The only Boolean here; every other field is a String.
     */
    var didNotVisit: Boolean? = null
    var userCustomerId: String? = null
}
