/*
 * Pairs a code with a user id; both stay null until assigned.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class DouYinAuthRequest : BaseRequset() {
    var code: String? = null
    var userId: String? = null
}
