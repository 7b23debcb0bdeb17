/*
 * Groups three nullable phone strings for a call-info request, all starting null.
 */
package com.lorlatra.commonlibrary.model.request.call

import com.lorlatra.commonlibrary.common.BaseRequset

class CallInfoRequest : BaseRequset() {
    var phoneNoX: String? = null
    var customerPhone: String? = null
    var phone: String? = null
}
