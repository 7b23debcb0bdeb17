/*
 * Fills clue and comer rows from one JSON object of customer statistics. Each getter walks its
 * preset row list and sets count from the JSON value under the row's fieldName. It sets ids from
 * the array under that name with "Count" replaced by "Ids", then returns the same list with the
 * rows changed in place.
 */
package com.renbevo.modulecoredaily.model.pinterface

import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import org.json.JSONObject

/**
 *    desc  : 客户填报详情 item
 */

class DailyCustomerStatisticsResult : DailyBaseResult() {
    var isShowClue = true
    var isShowCome = true
    var customerStatisticsResult: JSONObject? = null
    var clueList: ArrayList<CustomerStatisticsChild> = arrayListOf()
    var comerList: ArrayList<CustomerStatisticsChild> = arrayListOf()

    override fun getItemType(): Int {
        return 2
    }

    fun getCustomerClueList(): ArrayList<CustomerStatisticsChild> {
        clueList.forEach {
            it.count = optDetailInfo(it.fieldName)
            // For example, fieldName "clueCount" reads the array at "clueIds"; a null fieldName
            // gives null ids.
            it.ids = optDetailList(it.fieldName?.replace("Count", "Ids"))
            LogUtil.e("fff", "${it.fieldName?.replace("Count", "Ids")}child.ids=" + it.ids)
        }
        return clueList
    }

    fun getCustomerComerList(): ArrayList<CustomerStatisticsChild> {
        comerList.forEach {
            it.count = optDetailInfo(it.fieldName)
            it.ids = optDetailList(it.fieldName?.replace("Count", "Ids"))
        }
        return comerList
    }

    fun optDetailInfo(key: String?): String? {
        // Returns null when either the key or the JSON object is absent.
        return if (key != null && customerStatisticsResult != null) StringUtls.getFitString(
            customerStatisticsResult?.optString(key)
        ) else null
    }

    fun optDetailList(key: String?): ArrayList<String>? {
        return try {
            // a missing array throws here and yields null
            if (key != null)
                customerStatisticsResult?.let { StringUtls.jsonToList(it.optJSONArray(key).toString()) }
            else null
        } catch (e: Exception) {
            null
        }
    }
}
