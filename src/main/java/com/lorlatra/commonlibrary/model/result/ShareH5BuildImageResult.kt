/*
 * Groups nullable Building, User, qrcode and sn values into one result.
 */
package com.lorlatra.commonlibrary.model.result

data class ShareH5BuildImageResult(
    var building: Building? = null,
    var qrcode: String? = null,
    var sn: String? = null,
    var user: User? = null
)
