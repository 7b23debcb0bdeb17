/*
 * Carries two nullable string flags, each null until a value is assigned.
 */
package com.renbevo.houseaide.model.result

class CheckForBubblesResult {

    // 是否有待办
    var upcomingFlag:String? = null

    // 是否有未读消息
    var readFlag:String? = null
}
