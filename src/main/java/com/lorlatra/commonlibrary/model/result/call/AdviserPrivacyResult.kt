/*
 * Plain serializable holder of nullable fields: user and building ids, phoneX, subsId, audit ids
 * and times, bindFlag and a city code.
 */
package com.lorlatra.commonlibrary.model.result.call

import java.io.Serializable

class AdviserPrivacyResult : Serializable {

    var id: Int? = null
    var userId: Int? = null
    var buildingId: Int? = null
    var phoneX: String? = null
    var subsId: String? = null
    /**
     * Boolean? keeps three states: true, false, and null when the value is absent.
     */
    var existence: Boolean? = null
    var createId: Int? = null
    var createTime: String? = null
    var updateId: Int? = null
    var updateTime: String? = null
    var bindFlag: Int? = null
    var city: String? = null //城市code
}
