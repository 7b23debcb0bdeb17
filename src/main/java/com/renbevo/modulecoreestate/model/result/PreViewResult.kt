/*
 * A mutable, Serializable preview record whose nullable fields all start null.
 */
package com.renbevo.modulecoreestate.model.result

import java.io.Serializable

class PreViewResult:Serializable{
    var buildingId: String? = null //楼栋ID
    var buildingName: String? = null //楼栋名称
    var type: Int? = null
    var shareId:String?=null//分享ID
}
