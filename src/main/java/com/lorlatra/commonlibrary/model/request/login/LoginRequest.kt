/*
 * Serializable login payload, which TokenRequest nests as bAppLoginReq.
 */
package com.lorlatra.commonlibrary.model.request.login

import com.lorlatra.commonlibrary.common.BaseRequset
import java.io.Serializable

data class LoginRequest(
    var type:String?,
    var searchKey:String?,
    var code: String?,
    var pwd: String?,
    var uuid: String?,

):BaseRequset(), Serializable {
    /**
     * These body properties sit outside the data-class constructor, so equals, hashCode, toString
     * and copy ignore them.
     */
    var authId:String? = null
    var roleId:String? = null
}
