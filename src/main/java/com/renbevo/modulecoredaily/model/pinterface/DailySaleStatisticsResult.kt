/*
 * Builds sales statistic rows for a dashboard card of item type 4. The tabs in dailySaleTab are
 * filtered by hasLock into dailySaleTabList. For each kept tab, values are read from
 * salesStatisticsResult under keys formed from the tab's fieldName plus a suffix.
 * getHomeSalesListData keeps the first five rows and getSalesListData keeps all of them. Both
 * builders clear and refill shared lists held as fields, so lists returned earlier change on the
 * next call.
 */
package com.renbevo.modulecoredaily.model.pinterface

import com.alibaba.fastjson.JSONObject
import com.lorlatra.commonlibrary.model.result.ChildModelConfig
import com.lorlatra.commonlibrary.model.result.SalesStatisticsChild
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls

class DailySaleStatisticsResult : DailyBaseResult() {
    var isShowAll: Boolean = false
    /**
     * JSON source for the amounts, quantities and id lists; when it is null, every opt method
     * returns null.
     */
    var salesStatisticsResult: JSONObject? = null
    var dailySaleTab: ArrayList<ChildModelConfig> = arrayListOf()
    /**
     * Scratch list that both builders rebuild; only tabs whose hasLock is exactly TRUE go in, so
     * null or false drops the tab.
     */
    var dailySaleTabList: ArrayList<ChildModelConfig> = arrayListOf()
    var salesList: ArrayList<SalesStatisticsChild> = arrayListOf()
    var homeSalesList: ArrayList<SalesStatisticsChild> = arrayListOf()
    var isShow: Boolean = true

    override fun getItemType(): Int = 4


    /**
     * Counts only the tabs in dailySaleTab that pass the hasLock filter used by both list builders.
     */
    override fun isShowMoreBtn(): Boolean = dailySaleTab.count { java.lang.Boolean.TRUE == it.hasLock } > 5

    /**
     * Returns the homeSalesList field itself. Calling this again, or calling getSalesListData,
     * rebuilds dailySaleTabList under any caller still holding the result.
     */
    fun getHomeSalesListData(): ArrayList<SalesStatisticsChild> {
        homeSalesList.clear()
        dailySaleTabList.clear()
        for (item: ChildModelConfig in dailySaleTab) {
            if (java.lang.Boolean.TRUE == item.hasLock){
                dailySaleTabList.add(item)
            }
        }
        // Only indices 0 to 4 of the filtered tabs become rows; for 7 kept tabs, 5 rows are built.
        for (item in dailySaleTabList.withIndex()) {
            if (item.index < 5) {
                val salesStatisticsChild = SalesStatisticsChild()
                salesStatisticsChild.dailyConfigShortName = item.value.dailyConfigShortName
                salesStatisticsChild.fieldName = item.value.fieldName
                // Keys come from the fieldName, so fieldName "buyback" reads "buybackAmount" and
                // "buybackQuantity".
                salesStatisticsChild.amount = optDetailDouble(item.value.fieldName + "Amount");
                salesStatisticsChild.quantity = optDetailInfo(item.value.fieldName + "Quantity")
                // Only these two field names read their ids from "<fieldName>Ids"; every other
                // name reads "<fieldName>OrderIds", such as "xOrderIds" for "x".
                if (item.value.fieldName.equals("buyback") ||
                    item.value.fieldName.equals("cumulateBuyback")
                ) {
                    salesStatisticsChild.ids = optDetailList(item.value.fieldName + "Ids")
                } else {
                    salesStatisticsChild.ids = optDetailList(item.value.fieldName + "OrderIds")
                }
                homeSalesList.add(salesStatisticsChild)
            }
        }
        return homeSalesList
    }

    /**
     * Same row building as the home list, with no five-row cap, filling the salesList field in
     * place.
     */
    fun getSalesListData(): ArrayList<SalesStatisticsChild> {
        salesList.clear()
        dailySaleTabList.clear()
        for (item: ChildModelConfig in dailySaleTab) {
            if (java.lang.Boolean.TRUE == item.hasLock){
                dailySaleTabList.add(item)
            }
        }
        for (item: ChildModelConfig in dailySaleTabList) {
            val salesStatisticsChild = SalesStatisticsChild()
            salesStatisticsChild.dailyConfigShortName = item.dailyConfigShortName
            salesStatisticsChild.fieldName = item.fieldName
            salesStatisticsChild.amount = optDetailDouble(item.fieldName + "Amount");
            salesStatisticsChild.quantity = optDetailInfo(item.fieldName + "Quantity")
            if (item.fieldName.equals("buyback") ||
                item.fieldName.equals("cumulateBuyback")) {
                salesStatisticsChild.ids = optDetailList(item.fieldName + "Ids")
            } else {
                salesStatisticsChild.ids = optDetailList(item.fieldName + "OrderIds")
            }
            salesList.add(salesStatisticsChild)
        }
        return salesList
    }

    //销售统计对应的字段详细金额
    fun optDetailDouble(key: String?): Double? {
        try {
            if (key != null && salesStatisticsResult != null)
                return StringUtls.getFitDouble(salesStatisticsResult!!.getDouble(key))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    //销售统计对应的字段详细信息
    fun optDetailInfo(key: String?): String? {
        // Same null-and-catch rule as optDetailDouble, but it reads the value as a string before
        // passing it on.
        try {
            if (key != null && salesStatisticsResult != null)
                return StringUtls.getFitString(salesStatisticsResult!!.getString(key))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    //销售统计对应的字段详细信息
    fun optDetailList(key: String?): ArrayList<String>? {
        // Reads a JSON array, turns it to its text form and parses that into a string list; any
        // exception along the way yields null.
        try {
            if (key != null && salesStatisticsResult != null) {
                LogUtil.e("fff", "optJSONArray(key)" + key + "  " + salesStatisticsResult!!.getJSONArray(key))
                return StringUtls.jsonToList(salesStatisticsResult!!.getJSONArray(key).toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
