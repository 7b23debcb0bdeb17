/*
 * Request body with an optional role id plus a fixed client type and two fixed permission-type
 * codes.
 */
package com.lorlatra.commonlibrary.model.request.home

import com.lorlatra.commonlibrary.common.BaseRequset

class HomePermissionRequest(
    var roleId: String? = null
) : BaseRequset() {
    var clientType = "2"
    var permissionTypes = arrayListOf("2001", "2002")
}
