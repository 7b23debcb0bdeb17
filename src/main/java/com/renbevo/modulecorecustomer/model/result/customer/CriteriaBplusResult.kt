/*
 * Models one search criterion whose paramValues is either plain text or a JSON object with start
 * and end keys, and turns it into tag and list labels. searchType picks the format: "1" is a price
 * divided by 10000 to show in 万, "2" a total already in 万, and "3" an area in ㎡. Any other type,
 * or text that does not parse as JSON, falls back to the raw paramValues. A start of 0 means no
 * lower bound and an end of 999999999 means no upper bound.
 */
package com.renbevo.modulecorecustomer.model.result.customer

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable
import org.json.JSONObject

/**
 * 情况描述：标签列表
 *
 *
 */
class CriteriaBplusResult : TagChooseInterface, Serializable, ListShowInterface {
    /**
     * Selection state for TagChooseInterface.
     */
    override var isSelect = false

    var searchParamId: String? = null
    var paramValues: String? = null
    /**
     * When limiting, CriteriaBplusGroupResult.getShowList shows only criteria whose status is "1".
     */
    var status: String? = null
    var searchType: String? = null

    override fun getDisplayCode(): String {
        // The three range types use the raw paramValues as their code; all other types use
        // searchParamId.
        when (searchType) {
            "1" -> {
                return StringUtls.getFitString(paramValues)!!
            }
            "2" -> {
                return StringUtls.getFitString(paramValues)!!
            }
            "3" -> {
                return StringUtls.getFitString(paramValues)!!
            }
        }
        return StringUtls.getFitString(searchParamId)!!
    }

    override fun getDisplayInfo(): String {
        // Empty paramValues yields an empty label before searchType is checked.
        if (StringUtls.isEmpty(paramValues)) {
            return ""
        }
        when (searchType) {
            "1" -> {// 价格
                // If paramValues is not JSON, the raw text is the label.
                var json = getJson() ?: return StringUtls.getFitString(paramValues)!!
                var start = json.optString("start")
                var end = json.optString("end")
                var builder = StringBuilder("")
                // A start of 0 leaves the lower end open, so the label shows only the upper limit,
                // or 不限 when both ends are open.
                if (0.0 == StringUtls.stringToDouble(start)) {//0-价格
                    val endPrice = StringUtls.stringToDouble(end)
                    if (endPrice == 999999999.0) {
                        builder.append("不限")
                    } else {
                        // Example: end 3000000 gives 3000000 / 10000 = 300, followed by 万以下.
                        builder.append( getNumWithSize(endPrice / 10000))
                        builder.append("万以下")
                    }
                } else {
                    var startPrice = StringUtls.stringToDouble(start)
                    // Example: start 2000000 and end 5000000 give 200 and 500, joined as 200-500万.
                    builder.append( getNumWithSize(startPrice / 10000 ))
                    val endPrice = StringUtls.stringToDouble(end)
                    if (endPrice == 999999999.0) {
                        builder.append("万以上")
                    } else {
                        builder.append("-")
                        builder.append(getNumWithSize(endPrice / 10000))
                        builder.append("万")
                    }
                }
                return builder.toString()
            }
            "2" -> {//客户 总价
                // Uses the same bound rules as type 1 but without dividing by 10000, so start 200
                // and end 500 give 200-500万.
                var json = getJson() ?: return StringUtls.getFitString(paramValues)!!
                var start = json.optString("start")
                var end = json.optString("end")
                var builder = StringBuilder("")
                if (0.0 == StringUtls.stringToDouble(start)) {//0-价格
                    val endPrice = StringUtls.stringToDouble(end)
                    if (endPrice == 999999999.0) {
                        builder.append("不限")
                    } else {
                        builder.append(getNumWithSize(endPrice))
                        builder.append("万以下")
                    }
                } else {
                    var startPrice = StringUtls.stringToDouble(start)
                    builder.append(getNumWithSize(startPrice))
                    val endPrice = StringUtls.stringToDouble(end)
                    if (endPrice == 999999999.0) {
                        builder.append("万以上")
                    } else {
                        builder.append("-")
                        builder.append(getNumWithSize(endPrice))
                        builder.append("万")
                    }
                }
                return builder.toString()
            }
            "3" -> {//客户 面积
                // Area follows the same bound rules with ㎡ suffixes and no scaling, so start 0 and
                // end 90 give 90㎡以下.
                var json = getJson() ?: return StringUtls.getFitString(paramValues)!!
                var start = json.optString("start")
                var end = json.optString("end")
                var builder = StringBuilder("")
                if (0.0 == StringUtls.stringToDouble(start)) {
                    val endPrice = StringUtls.stringToDouble(end)
                    if (endPrice == 999999999.0) {
                        builder.append("不限")
                    } else {
                        builder.append(
                            getNumWithSize(
                                endPrice
                            )
                        )
                        builder.append("㎡以下")
                    }
                } else {
                    builder.append(
                        getNumWithSize(
                            StringUtls.stringToDouble(
                                start
                            )
                        )
                    )
                    val endPrice = StringUtls.stringToDouble(
                        end)
                    if (endPrice == 999999999.0) {
                        builder.append("㎡以上")
                    } else {
                        builder.append("-")
                        builder.append(getNumWithSize(endPrice))
                        builder.append("㎡")
                    }
                }
                return builder.toString()
            }
        }
        // Unrecognised search types show paramValues unchanged.
        return StringUtls.getFitString(paramValues)!!
    }

    /**
     * Every number in a label passes through here with the same fixed argument of 2.
     */
    fun getNumWithSize(number: Double): String {
        return StringUtls.getNumWithSize(number, 2)
    }

    /**
     * Returns null whenever the constructor throws, for example on text that is not a JSON object;
     * the label code then shows the raw text.
     */
    fun getJson(): JSONObject? {
        var json: JSONObject? = null
        try {
            json = JSONObject(paramValues)
        } catch (e: Exception) {
        }
        return json
    }
}
