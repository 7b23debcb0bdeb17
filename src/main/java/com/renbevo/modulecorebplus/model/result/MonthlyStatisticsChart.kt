/*
 * Holds one day of a monthly chart: its date, weekday, status and week of the month, each null
 * until set.
 */
package com.renbevo.modulecorebplus.model.result

class MonthlyStatisticsChart {
    /**
     * 当前时间
     */
    var date:String?=null
    /**
     * 周几
     */
    var day:String?=null
    /**
     * 当天状态
     */
    var status:Int?=null
    /**
     * 当前月份第几周
     */
    var week:Int?=null
}
