/*
 * Pairs optional sales and customer statistics in one mutable holder; either may stay null.
 */
package com.renbevo.modulecorebplus.model.result

import com.lorlatra.commonlibrary.model.result.CustomerStatisticsResult
import com.lorlatra.commonlibrary.model.result.SalesStatisticsResult

class HomeDailyDetails {
    var sales: SalesStatisticsResult? = null
    var customer: CustomerStatisticsResult? = null
}
