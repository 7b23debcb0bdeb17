/*
 * Request with a required non-null phone and a nullable type.
 */
package com.lorlatra.commonlibrary.model.request.login

import com.lorlatra.commonlibrary.common.BaseRequset

class PostCodeRequest(
    var phone: String,
    var type: String?,
    ) : BaseRequset() {
}
