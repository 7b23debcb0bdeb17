/*
 * Role, user and role type come from the constructor; authId is not a constructor argument and
 * starts null.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class MenuCodeRequest(roleId: String?, userId: String?, roleType: String?) : BaseRequset() {
    var roleId: String? = roleId
    var userId: String? = userId
    var roleType: String? = roleType
    var authId: String? = null
}
