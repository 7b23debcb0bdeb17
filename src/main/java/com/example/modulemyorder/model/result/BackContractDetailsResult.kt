/*
 * Holds a flat, mutable set of nullable audit, return, creator, contract and customer fields as
 * one result object.
 */
package com.example.modulemyorder.model.result

/**
 * All 23 properties default to null, so an instance can be built with no arguments and any unset
 * field reads as null; generated equals, hashCode and copy cover all 23.
 */
data class BackContractDetailsResult(
    var annexList: String? = null,
    var auditDate: String? = null,
    var auditId: Int? = null,
    var auditName: String? = null,
    var auditRejectReason: String? = null,
    var backCode: String? = null,
    var backId: Int? = null,
    var backReason: String? = null,
    var businessId: String? = null,
    var businessResult: Int? = null,
    var businessResultName: String? = null,
    var createId: Int? = null,
    var createName: String? = null,
    var createTime: String? = null,
    var counselorName: String? = null,
    var headPortrait: String? = null,
    var contractCode: String? = null,
    var contractId: String? = null,
    var productName: String? = null,
    var customerName: String? = null,
    var roomName: String? = null,
    var customerId: String? = null,
    var userCustomerId: String? = null
)
