/*
 * Request whose fields all start null and are filled by assignment after the no-argument
 * constructor.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * @Description: 实体类
 */

class GiveMePublicCustomerRequest : BaseRequset() {
    /**
     * Nullable Boolean, so an unset value stays distinct from false.
     */
    var isCheckIn: Boolean? = null
    var didNotVisit: Boolean? = null
    var userCustomerId: String? = null
    var userId: String? = null
    var wechat: String? = null
}
