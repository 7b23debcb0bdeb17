/*
 * Holds one attachment record with its audit outcome, its creation and update stamps, and the
 * related order, house, room and contact values.
 */
package com.example.modulemyorder.model.result

/**
 * Every property defaults to null, so an instance can be built with no arguments; delFlag is the
 * only non-String field, a nullable Boolean.
 */
data class AnnexDetailsResult(
    var annexId: String? = null,
    var attachAddress: String? = null,
    var attachType: String? = null,
    var auditId: String? = null,
    var auditResults: String? = null,
    var auditTime: String? = null,
    var createId: String? = null,
    var createTime: String? = null,
    var delFlag: Boolean? = null,
    var housesId: String? = null,
    var isTask: String? = null,
    var orderCode: String? = null,
    var orderId: String? = null,
    var orderType: String? = null,
    var rejectedReason: String? = null,
    var updateId: String? = null,
    var updateTime: String? = null,
    var name: String? = null,
    var phone: String? = null,
    var room: String? = null
)
