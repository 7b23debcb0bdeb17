/*
 * Holds a loan plan result; every field is nullable and defaults to null.
 */
package com.renbevo.modulecoreestate.model.result

data class LoanPlanResult(
        var gjj:Gjj?=null,
        var sd:Sd?=null,
        var firstAmount:String?=null,
        var refundType:String?=null,
        var loanType:String?=null,
        var refund:Refund?=null
)
