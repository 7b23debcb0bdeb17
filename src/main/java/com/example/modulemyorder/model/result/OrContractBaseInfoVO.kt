/*
 * Holds one contract's basic details, from counselor and customer to room and status.
 */
package com.example.modulemyorder.model.result

/**
 * All fields default to null, so a no-argument instance can be created.
 */
data class OrContractBaseInfoVO(
    var contractCode: String? = null,
    var contractDate: String? = null,
    var counselorName: String? = null,
    var headPortrait: String? = null,
    var customerName: String? = null,
    var roomName: String? = null,
    var status: String? = null,
    var statusName: String? = null,
    var workNo: String? = null,
    var customerId: String? = null,
    var userCustomerId: String? = null
)
