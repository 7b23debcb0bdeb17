/*
 * Carries one promotion activity's detail row, with counts such as visits, sign-ups and new clues
 * held as nullable strings.
 */
package com.renbevo.modulecoreestate.model.result.code

/**
 * Every field has a default, so an instance can be built from partial data; isSelect starts false
 * and is the only non-null field.
 */
data class PromoteActivityDetailsResult(
    var activityId: String ?= null,
    var activityName: String ?= null,
    var channelName: String ?= null,
    var createTime: String ?= null,
    var joinUserNum: String ?= null,
    var newClues: String ?= null,
    var promoteCodeId: String ?= null,
    var roleId: String ?= null,
    var roleName: String ?= null,
    var signCustomer: String ?= null,
    var userId: String ?= null,
    var userName: String ?= null,
    var visitCustomer: String ?= null,
    var visitsNum: String ?= null,
    var workNo: String ?= null,

    var isSelect:Boolean = false,//是否选中

    var pointPositionName: String ?= null,
)
