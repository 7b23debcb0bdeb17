/*
 * Holds one task entry of a clue task list as a Kotlin data class, so equality, hashCode, toString
 * and copy are generated from all its constructor fields, and every field is a mutable var.
 */
package com.renbevo.modulecorebplus.model.result

/**
 * Only isMaskPhone, haoFangTruePhone, userName, buildingName and mTag are nullable and have
 * defaults, so every other field must be passed at construction; mTag defaults to a fixed tag
 * string rather than null.
 */
data class ClueTaskListResult(
        var buildingId: String,
        var businessId: String,

        /**
         * 合同id
         */
        var contractId: Int,
        var customerId: String,
        var customerName: String,
        var customerPhone: String,
        var detail: String,
        var gender: String,
        var headPortrait: String,
        var intentionLevel: String,
        var orderCode: String,

        /**
         * 打款记录id
         */
        var receiptRecordId: Int,
        var remarks: String,

        /**
         * 回款计划id
         */
        var repaymentPlanId: Int,
        var room: String,
        var taskExpiredTime: String,

        /**
         * 任务id
         */
        var taskId: Int,
        var taskPrimaryKey: Int,
        var taskStatus: Int,
        var userCustomerId: String,
        var userId: Int,
        var isMaskPhone: Int? = null,
        var haoFangTruePhone: String? = null,
        var userName: String? = null,
        var buildingName: String? = null,
        var taskName: String,
        var pcContent: String,
        var mTag: String? = "app_daily_1_newspaper_maintain"
)
