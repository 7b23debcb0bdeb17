/*
 * Holds personnel mark counts as nullable strings, each but zeroAuditCount paired with a mutable
 * list of params.
 */
package com.lorlatra.commonlibrary.model.result.home

/**
 * Every property defaults to null, so the class can be built with no arguments.
 */
data class HomeSopPersonnelMarkCountResult(
    /**审核人*/
    var examiner: String? = null,
    var examinerParams: MutableList<String>? = null,
    /**员工为'0'人数*/
    var monthZeroPeopleCount: String? = null,
    var monthZeroPeopleCountParams: MutableList<String>? = null,
    /**年做0的人数*/
    var yearZeroPeopleCount: String? = null,
    var yearZeroPeopleCountParams: MutableList<String>? = null,
    /**昨日扣分人数*/
    var yesterdayDeductionPeopleCount: String? = null,
    var yesterdayDeductionPeopleCountParams: MutableList<String>? = null,
    /**0审累计扣分人数*/
    var zeroAuditCount: String? = null,
)
