/*
 * Mutable repayment-plan detail record in which every field is a nullable string defaulting to
 * null.
 */
package com.example.modulemyorder.model.result

data class ManagerRepaymentDetailResult(
    var area: String? = null,
    var customerName: String? = null,
    var message: String? = null,
    var receipType: String? = null,
    var repaymentAmount: String? = null,
    var repaymentPlanAmount: String? = null,
    var repaymentPlanDate: String? = null,
    var repaymentPlanId: String? = null,
    var room: String? = null,
    var userName: String? = null
)
