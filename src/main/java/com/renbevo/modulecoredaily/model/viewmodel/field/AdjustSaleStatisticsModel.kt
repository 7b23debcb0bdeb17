/*
 * Loads the per-channel sales statistics rows for a building and sends them back in a new drag
 * order. findDailySales refills salesResults and then calls next. sortDailySales sends the given
 * list and calls next from the response callback. setBundle fills buildingId from getPersonalInfo.
 */
package com.renbevo.modulecoredaily.model.viewmodel.field

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.FindDailyRequest
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.request.SortDailySalesRequest
import com.renbevo.modulecoredaily.model.result.FindDailySalesResult
import java.util.ArrayList

class AdjustSaleStatisticsModel : DailyViewModel() {

    var startDate: String? = null
    var endDate: String? = null
    var sortField: String? = null
    var sortOrder: Int = 0

    var buildingId: String? = null

    var salesResults = ArrayList<FindDailySalesResult>()

    /**
     * 销售睹统计渠道排序栏查询
     */
    fun findDailySales(next: () -> Unit) {
        // FindDailySalesListToken supplies the generic list type, which a plain class literal
        // cannot express for ArrayList<FindDailySalesResult>.
        httpRequest(apiStores.findDailySales(getRequest(FindDailyRequest().apply {
            buildingId = this@AdjustSaleStatisticsModel.buildingId
        })), {
            // Cleared before the null check, so a null body leaves the list empty rather than
            // stale.
            salesResults.clear()
            it?.run {
                salesResults.addAll(it)
            }
            next()
        }, {}, {}, FindDailySalesListToken())
    }

    /**
     * 销售睹统计渠道拖拽排序接口
     */
    fun sortDailySales(list: ArrayList<FindDailySalesResult>?, next: () -> Unit) {
        httpRequest(
            apiStores.sortDailySales(getRequest(SortDailySalesRequest().apply {
                dailySalesReqList = list
            })), {
                next()
            }, {}, {}, String::class.java
        )
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo { this.buildingId = it?.buildingId }
    }

}
