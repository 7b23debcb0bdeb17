/*
 * Gathers user, building, organisation and role details into one object; all sixteen fields are
 * nullable strings that stay null until a caller assigns them.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class JSBaseRequest : BaseRequset() {
    var userId: String? = null
    /**
     * Kept as a plain mutable string, like every other field here.
     */
    var authorization: String? = null
    var buildingId: String? = null
    var orgId: String? = null
    var phone: String? = null
    var port: String? = null
    var roleType:String?=null
    var origin:String?=null
    var userName:String?=null
    var userAvatarUrl:String?=null
    var buildingName:String?=null
    var orgLevel:String?=null
    var permissionType:String?=null
    var workNo:String?=null
    var authId:String?=null
    var roleId:String?=null
}
