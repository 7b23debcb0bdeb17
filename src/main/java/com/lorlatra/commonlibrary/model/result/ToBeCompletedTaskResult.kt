/*
 * Holds one pending task record as a mutable data class, whose generated equals, hashCode and copy
 * cover every constructor field.
 */
package com.lorlatra.commonlibrary.model.result

/**
 * Each Int field is non-null and has no default, so each must be passed at construction; every
 * String field is nullable and becomes null when left out.
 */
data class ToBeCompletedTaskResult(
    var buildingId: String? = null,
    var businessId: String? = null,
    var contractId: Int,
    var customerId: Int,
    var customerName: String? = null,
    var customerPhone: String? = null,
    var detail: String? = null,
    var gender: String? = null,
    var haoFangTruePhone: String? = null,
    var headPortrait: String? = null,
    var intentionLevel: String? = null,
    var isMaskPhone: Int,
    var orderCode: String? = null,
    var receiptRecordId: Int,
    var remarks: String? = null,
    var repaymentPlanId: Int,
    var room: String? = null,
    var mainSubTaskPeriodTime: String? = null,
    var taskExpiredTime: String? = null,
    var taskId: Int,
    var taskName: String? = null,
    var taskPrimaryKey: Int,
    var taskStatus: Int,
    var userCustomerId: Int,
    var userId: Int,
    var pcContent: String? = null
)
