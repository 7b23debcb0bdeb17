/*
 * Carries the ids, remark and intention level of a new follow-up entry; the intention level and
 * its name accept any type, and the two follow-up flags default to non-null strings.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class AddFollowRequest(
    var buildingId: String? = null,
    var customerId: String? = null,
    var userCustomerId: String? = null,
    /**
     *创建人id
     */
    var createrId: String? = null,
    var userId: String? = null,
    var remark: String? = null,
    /**
     * 意向级别
     */
    var intentionLevel: Any? = null,
    /**
     * 意向级别名称
     */
    var intentionLevelName: Any? = null,
    /**
     * 跟进方式
     */
    var followUpType: String = "3",
    /**
     * 是否产生跟进
     */
    var followUp: String = "1"
) : BaseRequset()
