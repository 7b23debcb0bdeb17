/*
 * Holds pending-task counts per category, plus an overall count, each as a nullable string.
 */
package com.lorlatra.commonlibrary.model.result

/**
 * Every field defaults to null, so a missing count stays null rather than zero; callers must
 * handle null and non-numeric text before doing arithmetic, and allCount is stored on its own
 * rather than computed from the other fields.
 */
data class HomeTaskLabelResult(
    var bePerfectedTaskCount: String? = null,
    var beSendTaskCount: String? = null,
    var followUpTaskCount: String? = null,
    var makeUpAnnexCount: String? = null,
    var payBackTaskCount: String? = null,
    var pendingPaymentCount: String? = null,
    var signUpCheckTaskCount: String? = null,
    var subscriptionCheckTaskCount: String? = null,  // 认购审核

    var accessoryCount: String? = null,// 配件派单
    var customerAnnotationCount: String? = null, // 客户标记
    var dailyShareCount: String? = null, // 每日分享
    var clueAllocationCount: String? = null, // 线索分配
    var clueFollowUpCount: String? = null, // 线索跟进
    var pcTaskCount: String? = null,   // pc待办
    var clueTargetSetCount: String? = null, // 线索目标设定
    var dailyNewspaperMaintainCount: String? = null,  // 日报维护
    var retreatSubscribeCount: String? = null, // 退认购
    var retreatContractCount: String? = null, // 退合同
    var allCount: String? = null // 总待办数量
)
