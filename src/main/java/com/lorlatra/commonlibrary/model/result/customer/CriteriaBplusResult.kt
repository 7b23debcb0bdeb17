/*
 * Represents one B+ search option. It shows itself through the tag-choice and list interfaces, and
 * isSelect carries whether it is chosen. paramValues holds either plain text or a JSON object with
 * "start" and "end". getDisplayInfo parses it with getJson and renders a range label according to
 * searchType. For "1", raw values are divided by 10000 to get 万. For "2", the values are already
 * in 万. For "3", they are shown as ㎡. If the JSON cannot be parsed, or the type is anything else,
 * the raw paramValues text is shown instead.
 */
package com.lorlatra.commonlibrary.model.result.customer

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable
import org.json.JSONObject

/**
 * b+ 获取客户
 */
class CriteriaBplusResult : TagChooseInterface, Serializable, ListShowInterface {






    var searchParamId: String? = null

    var paramValues: String? = null

    var status: String? = null

    var searchType: String? = null


    override var isSelect: Boolean = false

    /**
     * For types "1" and "2" the code is the raw paramValues text; any other type, including null,
     * falls back to searchParamId.
     */
    override fun getDisplayCode(): String {

        searchType?.let {
            when (it) {
                "1" -> {
                    return StringUtls.getFitString(paramValues)
                }
                "2" -> {
                    return StringUtls.getFitString(paramValues)
                }
                else -> {}
            }
        }
        return StringUtls.getFitString(searchParamId)!!
    }

    /**
     * Ranges follow one pattern. A start of 0.0 combined with an end of exactly 999999999.0 gives
     * "不限". A start of 0.0 alone gives "end以下". An end of 999999999.0 alone gives "start以上".
     * Anything else gives "start-end".
     */
    override fun getDisplayInfo(): String {

        // An empty paramValues returns an empty label before any parsing or type check is done.
        if (StringUtls.isEmpty(paramValues)) {
            return ""
        }

        searchType?.let {
            when (it) {
                "1" -> {
                    // If parsing fails, the raw text is shown. This covers plain-text parameters
                    // stored under a range type.
                    val json = getJson() ?: return StringUtls.getFitString(paramValues)!!
                    val stval = json.optString("start")
                    val edval = json.optString("end")
                    val buffer = StringBuilder("")

                    if (StringUtls.stringToDouble(stval) == 0.0) {
                        if (StringUtls.stringToDouble(edval) == 999999999.0) {
                            buffer.append("不限")
                        } else {
                            // Example: start "0" and end "5000000" gives 5000000 / 10000 = 500, so
                            // the label reads 500 formatted by getNumWithSize, followed by "万以下".
                            buffer.append(getNumWithSize(StringUtls.stringToDouble(edval) / 10000))
                            buffer.append("万以下")
                        }

                    } else {
                        buffer.append(getNumWithSize(StringUtls.stringToDouble(stval) / 10000))
                        if (StringUtls.stringToDouble(edval) == 999999999.0) {
                            buffer.append("万以上")
                        } else {
                            buffer.append("-")
                            buffer.append(getNumWithSize(StringUtls.stringToDouble(edval) / 10000))
                            buffer.append("万")
                        }
                    }
                    return buffer.toString()
                }
                "2" -> {
                    val json = getJson() ?: return StringUtls.getFitString(paramValues)!!
                    val stval = json.optString("start")
                    val edval = json.optString("end")
                    val buffer = StringBuilder("")

                    if (StringUtls.stringToDouble(stval) == 0.0) {
                        if (StringUtls.stringToDouble(edval) == 999999999.0) {
                            buffer.append("不限")
                        } else {
                            // Unlike type "1", there is no division here. For example, start "0"
                            // and end "100" gives 100 followed by "万以下".
                            buffer.append(getNumWithSize(StringUtls.stringToDouble(edval)))
                            buffer.append("万以下")
                        }

                    } else {
                        buffer.append(getNumWithSize(StringUtls.stringToDouble(stval)))
                        if (StringUtls.stringToDouble(edval) == 999999999.0) {
                            buffer.append("万以上")
                        } else {
                            buffer.append("-")
                            buffer.append(getNumWithSize(StringUtls.stringToDouble(edval)))
                            buffer.append("万")
                        }
                    }
                    return buffer.toString()
                }

                "3" -> {
                    val json = getJson() ?: return StringUtls.getFitString(paramValues)!!
                    val stval = json.optString("start")
                    val edval = json.optString("end")
                    val buffer = StringBuilder("")

                    if (StringUtls.stringToDouble(stval) == 0.0) {
                        if (StringUtls.stringToDouble(edval) == 999999999.0) {
                            buffer.append("不限")
                        } else {
                            // Area values are used unscaled and labelled in ㎡. For example, start
                            // "50" and end "90" gives 50 and 90 in the "50-90㎡" form.
                            buffer.append(getNumWithSize(StringUtls.stringToDouble(edval)))
                            buffer.append("㎡以下")
                        }

                    } else {
                        buffer.append(getNumWithSize(StringUtls.stringToDouble(stval)))
                        if (StringUtls.stringToDouble(edval) == 999999999.0) {
                            buffer.append("㎡以上")
                        } else {

                            buffer.append("-")
                            buffer.append(getNumWithSize(StringUtls.stringToDouble(edval)))
                            buffer.append("㎡")
                        }
                    }
                    return buffer.toString()
                }
                else -> {
                }
            }


        }
        // Reached for a null or unknown searchType; the raw parameter text is then the label.
        return StringUtls.getFitString(paramValues)!!
    }

    /**
     * Any exception while building the JSON object is swallowed and turned into null. Callers
     * treat null as meaning paramValues is not JSON.
     */
    fun getJson(): JSONObject? {
        try {
            return JSONObject(paramValues)
        } catch (e: Exception) {


        }
        return null
    }

    /**
     * All range numbers go through this single formatter, so changing the precision argument
     * affects every range label.
     */
    fun getNumWithSize(number: Double) = StringUtls.getNumWithSize(number, 2)
}
