/*
 * Holds three home statistics, each a nullable string count paired with a nullable integer list;
 * the class has no logic.
 */
package com.renbevo.modulecorebplus.model.result

data class HomeStatisticalSopResult(
    var monthZeroPeopleCount: String?,//当月0人数
    var monthZeroPeopleCountParams: ArrayList<Int>?,//当月0人数
    var repeatedlyZeroCount: String?,//屡次0访问次数
    var repeatedlyZeroCountParams: ArrayList<Int>?,//屡次0访问次数
    var yesterdayDeductionPeopleCount: String?,//昨日扣点人数
    var yesterdayDeductionPeopleCountParams: ArrayList<Int>?,//昨日扣点人数
)
