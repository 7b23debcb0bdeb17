/*
 * Serializable request with optional user, role and auth ids; deviceType is "android" unless the
 * caller passes another value.
 */
package com.lorlatra.commonlibrary.model.request.login

import com.lorlatra.commonlibrary.common.BaseRequset
import java.io.Serializable

data class OauthInfoRequest(
    var userId:String? = null,
    var roleId:String? = null,
    var authId:String? = null,
    var deviceType:String = "android",
    ): BaseRequset(), Serializable {

}
