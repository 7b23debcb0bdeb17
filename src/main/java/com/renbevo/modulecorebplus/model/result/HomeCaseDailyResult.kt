/*
 * Turns a daily sales-statistics JSON object into the rows the home page shows, as
 * SalesStatisticsChild items carrying an amount, a quantity and an id list. Both row getters read
 * salesStatisticsResult through the three opt helpers, each building its key as a field name plus
 * a suffix. Both also clear and refill the one shared homeSalesList, so a list returned by an
 * earlier call changes when either getter runs again. Set salesStatisticsResult, dailySaleTab and
 * isShowSale before reading the getters; with no JSON set, every value comes back null.
 */
package com.renbevo.modulecorebplus.model.result

import com.lorlatra.commonlibrary.model.result.ChildModelConfig
import com.lorlatra.commonlibrary.model.result.SalesStatisticsChild
import com.lorlatra.commonlibrary.model.result.TargetMsgResult
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls

import java.util.ArrayList

import org.json.JSONObject

class HomeCaseDailyResult {
    var visitorCount: String? = null
    var totalClueCount: String? = null
    var totalClueIds: ArrayList<String?>? = null
    var visitorIds: ArrayList<String?>? = null
    /**
     * Source object for every row; while it is null the opt helpers return null, so rows are still
     * built but hold null amount, quantity and ids.
     */
    var salesStatisticsResult: JSONObject? = null
    /**
     * Configured tabs; only those with hasLock true reach the home list, and they keep this order.
     */
    var dailySaleTab: ArrayList<ChildModelConfig> = ArrayList()
    /**
     * Scratch list, rebuilt from the locked tabs of dailySaleTab on each homeSalesListData read.
     */
    var dailySaleTabList: ArrayList<ChildModelConfig> = ArrayList()
    var salesList: ArrayList<SalesStatisticsChild> = ArrayList()
    /**
     * Single list reused and returned by both getters; callers holding it see its contents
     * replaced in place.
     */
    var homeSalesList: ArrayList<SalesStatisticsChild> = ArrayList()
    /**
     * When true the rows follow the locked tab configuration; when false a fixed five-row set is
     * shown instead.
     */
    var isShowSale = true

    var targetMsgList: ArrayList<TargetMsgResult> = ArrayList()

    //首页认购销售的数据
    val homePerformanceSalesListData: ArrayList<SalesStatisticsChild>
        get() {
            // Clearing first keeps repeated reads from appending duplicates; the four fixed rows
            // always come out in this order, whatever isShowSale or the tabs say.
            homeSalesList!!.clear()

            homeSalesList.add(
                SalesStatisticsChild().apply {
                    dailyConfigShortName = "认购"
                    fieldName = "subscribe"
                    amount = optDetailDouble("subscribeAmount")
                    quantity = optDetailInfo("subscribeQuantity")
                    ids = optDetailList("subscribeOrderIds")
                }
            )
            homeSalesList.add(
                SalesStatisticsChild().apply {
                    dailyConfigShortName = "签约"
                    fieldName = "contract"
                    amount = optDetailDouble("contractAmount")
                    quantity = optDetailInfo("contractQuantity")
                    ids = optDetailList("contractOrderIds")

                }
            )
            homeSalesList.add(
                SalesStatisticsChild().apply {
                    dailyConfigShortName = "累计足未签"
                    fieldName = "cumulateNotContract"
                    amount = optDetailDouble("cumulateNotContractAmount")
                    quantity = optDetailInfo("cumulateNotContractQuantity")
                    ids = optDetailList("cumulateNotContractOrderIds")
                }
            )
            homeSalesList.add(
                SalesStatisticsChild().apply {
                    dailyConfigShortName = "累计未全款"
                    fieldName = "cumulateNotFullPayment"
                    amount = optDetailDouble("cumulateNotFullPaymentAmount")
                    quantity = optDetailInfo("cumulateNotFullPaymentQuantity")
                    ids = optDetailList("cumulateNotFullPaymentOrderIds")
                }
            )
            return homeSalesList
        }

    //首页销售的数据
    val homeSalesListData: ArrayList<SalesStatisticsChild>
        get() {
            homeSalesList!!.clear()
            dailySaleTabList.clear()
            // Rebuilds the locked subset on each read, so tabs whose hasLock is false or null are
            // dropped.
            for (i in dailySaleTab.indices) {
                dailySaleTab[i].let {
                    if (it.hasLock == true) {
                        dailySaleTabList.add(it)
                    }
                }
            }
            if (isShowSale) {
                for (i in dailySaleTabList.indices) {
                    // Only the first five locked tabs produce rows; with seven locked tabs,
                    // indices 5 and 6 are skipped.
                    if (i < 5) {
                        dailySaleTabList[i].let {
                            homeSalesList.add(
                                SalesStatisticsChild().apply {
                                    dailyConfigShortName = it.dailyConfigShortName
                                    fieldName = it.fieldName
                                    // Keys come from the field name, e.g. fieldName "contract"
                                    // reads contractAmount and contractQuantity.
                                    amount = optDetailDouble(it.fieldName + "Amount")
                                    quantity = optDetailInfo(it.fieldName + "Quantity")
                                    // Buyback fields store their ids under a plain Ids suffix:
                                    // buyback reads buybackIds, while subscribe reads
                                    // subscribeOrderIds.
                                    if (it.fieldName == "buyback" ||
                                        it.fieldName == "cumulateBuyback"
                                    ) {
                                        ids = optDetailList(it.fieldName + "Ids")
                                    } else {
                                        ids = optDetailList(it.fieldName + "OrderIds")
                                    }
                                }
                            )
                        }
                    }
                }
            } else {
                // Fixed fallback: the same rows as homePerformanceSalesListData, plus fullPayment
                // between contract and cumulateNotContract.
                homeSalesList.add(
                    SalesStatisticsChild().apply {
                        dailyConfigShortName = "认购"
                        fieldName = "subscribe"
                        amount = optDetailDouble("subscribeAmount")
                        quantity = optDetailInfo("subscribeQuantity")
                        ids = optDetailList("subscribeOrderIds")
                    }
                )
                homeSalesList.add(
                    SalesStatisticsChild().apply {
                        dailyConfigShortName = "签约"
                        fieldName = "contract"
                        amount = optDetailDouble("contractAmount")
                        quantity = optDetailInfo("contractQuantity")
                        ids = optDetailList("contractOrderIds")
                    }
                )
                homeSalesList.add(
                    SalesStatisticsChild().apply {
                        dailyConfigShortName = "已全款"
                        fieldName = "fullPayment"
                        amount = optDetailDouble("fullPaymentAmount")
                        quantity = optDetailInfo("fullPaymentQuantity")
                        ids = optDetailList("fullPaymentOrderIds")
                    }
                )
                homeSalesList.add(
                    SalesStatisticsChild().apply {
                        dailyConfigShortName = "累计足未签"
                        fieldName = "cumulateNotContract"
                        amount = optDetailDouble("cumulateNotContractAmount")
                        quantity = optDetailInfo("cumulateNotContractQuantity")
                        ids = optDetailList("cumulateNotContractOrderIds")
                    }
                )
                homeSalesList.add(
                    SalesStatisticsChild().apply {
                        dailyConfigShortName = "累计未全款"
                        fieldName = "cumulateNotFullPayment"
                        amount = optDetailDouble("cumulateNotFullPaymentAmount")
                        quantity = optDetailInfo("cumulateNotFullPaymentQuantity")
                        ids = optDetailList("cumulateNotFullPaymentOrderIds")
                    }
                )
            }

            return homeSalesList
        }

    /**
     * Returns null for a null key or missing JSON; otherwise optDouble gives NaN when the key is
     * absent or not convertible, and that NaN still goes through getFitDouble.
     */
    fun optDetailDouble(key: String?): Double? {
        if (key == null) return null
        salesStatisticsResult?.let {
            return StringUtls.getFitDouble(it.optDouble(key))
        }
        return null
    }

    /**
     * Same null rules as optDetailDouble; optString yields an empty string for an absent key, and
     * that string is still passed to getFitString.
     */
    fun optDetailInfo(key: String?): String? {
        if (key == null) return null
        salesStatisticsResult?.let {
            return StringUtls.getFitString(it.optString(key))
        }
        return null
    }

    /**
     * Reads a JSON array and converts it through its string form; a null key, null JSON or any
     * exception during logging or conversion gives null.
     */
    fun optDetailList(key: String?): ArrayList<String>? {
        if (key != null) {
            try {
                salesStatisticsResult?.let {
                    // Logs the key and the raw array under tag fff on every call.
                    LogUtil.e("fff", "optJSONArray(key)" + key + "  " + it.optJSONArray(key))

                    return StringUtls.jsonToList(it.optJSONArray(key).toString())
                }
            } catch (e: Exception) {
            }
        }
        return null
    }
}
