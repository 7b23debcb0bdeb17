/*
 * Renders a saved unit-price search parameter for list display. paramValues holds a JSON object
 * with start and end; getJson parses it and getDisplayInfo turns the bounds into a price label,
 * falling back to the raw text when parsing fails.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.StringUtls
import org.json.JSONObject

/**
 * 单价需求
 */
class IntentionPriceResult : ListShowInterface {

    var cityCode: String? = null
    var paramValues: String? = null
    var platform: String? = null
    var searchParamId: String? = null
    var searchType: String? = null
    var status: String? = null

    /**
     * Null or malformed paramValues both yield null, as every exception here is caught.
     */
    fun getJson(): JSONObject? {
        return try {
            JSONObject(paramValues)
        } catch (e: Exception) {
            null
        }
    }


    override fun getDisplayInfo(): String {
        val json = getJson()
        if (json == null) return StringUtls.getFitString(paramValues)!!
        val start = json.optString("start")
        val end = json.optString("end")
        val sbPrice = StringBuilder("")
        val s1 = StringUtls.stringToDouble(start)
        // Start 0: end 999999999 gives the no-limit label, else the formatted end plus the below
        // suffix.
        if (s1 == 0.00) {
            val e1 = StringUtls.stringToDouble(end)
            if (e1 == 999999999.00) {
                sbPrice.append("不限")
            } else {
                sbPrice.append(getNumWithSize(e1)).append("万以下")
            }
        } else {
            sbPrice.append(getNumWithSize(s1))
            // E.g. start 50, end 100 gives formatted 50, a dash, formatted 100 and the unit; end
            // 999999999 gives the above suffix instead.
            val e1 = StringUtls.stringToDouble(end)
            if (e1 == 999999999.00) {
                sbPrice.append("万以上")
            } else {
                sbPrice.append("-").append(getNumWithSize(e1))
                sbPrice.append("万")
            }
        }
        return sbPrice.toString()
    }

    override fun getDisplayCode(): String {
        return ""
    }

    fun getNumWithSize(number: Double): String {
        return StringUtls.getNumWithSize(number, 2)
    }

}
