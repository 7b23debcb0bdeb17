/*
 * Mutable holder for task progress text, a status and two chart series, with every field nullable
 * and unset by default.
 */
package com.renbevo.modulecorebplus.model.result

import java.util.ArrayList

class DailyShareResult {
    var chartTitle: String? = null
    var curComplete: String? = null
    var date: String? = null
    var expiredHint: String? = null
    var monthlyStatisticsChart: ArrayList<MonthlyStatisticsChart>? = null
    var needComplete: String? = null
    var taskName: String? = null
    var taskStatus: Int? = null
    var weekStatisticsChart: ArrayList<MonthlyStatisticsChart>? = null

    /**
     * Builds a new list of three default charts on each read and ignores both chart fields, so
     * changes made to the returned list are lost.
     */
    val list: ArrayList<MonthlyStatisticsChart>?
        get() {
            val list = ArrayList<MonthlyStatisticsChart>()
            list.add(MonthlyStatisticsChart())
            list.add(MonthlyStatisticsChart())
            list.add(MonthlyStatisticsChart())
            return list
        }
}
