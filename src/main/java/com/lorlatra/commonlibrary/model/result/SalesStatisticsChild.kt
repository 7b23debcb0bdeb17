/*
 * Sales statistic entry: quantity is text, amount is a Double, and every field stays null until
 * set.
 */
package com.lorlatra.commonlibrary.model.result

class SalesStatisticsChild {
    var quantity: String? = null
    var amount: Double? = null//金额
    var dailyConfigShortName: String? = null
    var fieldName: String? = null
    var ids: ArrayList<String>? = null
}
