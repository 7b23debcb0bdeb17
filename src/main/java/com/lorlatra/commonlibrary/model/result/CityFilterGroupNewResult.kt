/*
 * One selectable filter option whose numeric range lives in a nested CityFilterResult and whose
 * unit depends on type. getDisplayCode yields a code string for the option and getDisplayInfo a
 * readable label; both read paramValues and return an empty string when it is null. type is set by
 * CityFilterGroupAllResult.getChooseList. Without it, the label falls back to a plain start-end
 * join.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import com.renbevo.module_base_component.utils.StringUtls

import java.io.Serializable

//接口中数据
class CityFilterGroupNewResult :
    TagChooseInterface, Serializable,ListShowInterface {
    var searchParamId: String? = null
    var paramValues
            : CityFilterResult? = null
    var type //类型: 1 均价  2 总价 3 面积
            : String? = null
    override var isSelect //是否被选择 默认未选择
            = false

    /**
     * For area (type "3") the code is searchParamId passed through StringUtls.getFitString; for
     * any other type it is a JSON-like {"start":..,"end":..} string built by concatenation, so a
     * null start or end appears as the text null.
     */
    override fun getDisplayCode(): String {
        if (paramValues != null) {
            return if (type == "3") {
                StringUtls.getFitString(searchParamId)
            } else "{\"start\":\"" + paramValues!!.start + "\",\"end\":\"" + paramValues!!.end + "\"}"
        }
        return ""
    }

    /**
     * Builds a label from the range: a zero start means open below, an end equal to
     * paramValues.maxNum means open above, and both together give 不限. Numbers are formatted by
     * paramValues.getNumWithSize.
     */
    override fun getDisplayInfo(): String {
        var s = ""
        if (paramValues != null) {
            if (type != null) {
                // Types 1, 2 and 3 append the units 元, 万 and ㎡. Type 4, any other value and a null
                // type instead join start and end with a dash via StringUtls.getFitString.
                when (type) {
                    "1" -> {
                        val buffer1 = StringBuilder("")
                        val sStart = StringUtls.stringToDouble(paramValues!!.start)
                        // Example for type 1: start "0" and end "5000" give the formatted 5000
                        // followed by 元以下, while start "0" with end equal to maxNum gives 不限.
                        if (sStart == 0.0) {
                            val sEnd = StringUtls.stringToDouble(paramValues!!.end)
                            if (sEnd == paramValues!!.maxNum) buffer1.append("不限") else {
                                buffer1.append(paramValues!!.getNumWithSize(sEnd))
                                buffer1.append("元以下")
                            }
                        } else {
                            // Nonzero start: start "2000" and end "5000" give formatted 2000, a
                            // dash, formatted 5000 and 元; an end equal to maxNum gives formatted
                            // 2000 followed by 元以上.
                            buffer1.append(paramValues!!.getNumWithSize(sStart))
                            val sEnd = StringUtls.stringToDouble(paramValues!!.end)
                            if (sEnd == paramValues!!.maxNum) {
                                buffer1.append("元以上")
                            } else {
                                buffer1.append("-")
                                buffer1.append(paramValues!!.getNumWithSize(sEnd))
                                buffer1.append("元")
                            }
                        }
                        s = buffer1.toString()
                    }
                    "2" -> {
                        val buffer2 = StringBuilder("")
                        val sStart = StringUtls.stringToDouble(paramValues!!.start)
                        if (sStart == 0.0) {
                            val sEnd = StringUtls.stringToDouble(paramValues!!.end)
                            if (sEnd == paramValues!!.maxNum) buffer2.append("不限") else {
                                buffer2.append(paramValues!!.getNumWithSize(sEnd))
                                buffer2.append("万以下")
                            }
                        } else {
                            buffer2.append(paramValues!!.getNumWithSize(sStart))
                            val sEnd = StringUtls.stringToDouble(paramValues!!.end)
                            // This open-above test compares end with the fixed value 999999999.0
                            // rather than paramValues.maxNum; the two agree only while maxNum
                            // keeps its default.
                            if (sEnd == 999999999.0) {
                                buffer2.append("万以上")
                            } else {
                                buffer2.append("-")
                                buffer2.append(paramValues!!.getNumWithSize(sEnd))
                                buffer2.append("万")
                            }
                        }
                        s = buffer2.toString()
                    }
                    "3" -> {
                        val buffer3 = StringBuilder("")
                        val sStart = StringUtls.stringToDouble(paramValues!!.start)
                        if (sStart == 0.0) {
                            val sEnd = StringUtls.stringToDouble(paramValues!!.end)
                            if (sEnd == paramValues!!.maxNum) buffer3.append("不限") else {
                                buffer3.append(paramValues!!.getNumWithSize(sEnd))
                                buffer3.append("㎡以下")
                            }
                        } else {
                            buffer3.append(paramValues!!.getNumWithSize(sStart))
                            val sEnd = StringUtls.stringToDouble(paramValues!!.end)
                            if (sEnd == paramValues!!.maxNum) {
                                buffer3.append("㎡以上")
                            } else {
                                buffer3.append("-")
                                buffer3.append(paramValues!!.getNumWithSize(sEnd))
                                buffer3.append("㎡")
                            }
                        }
                        s = buffer3.toString()
                    }
                    "4" -> return StringUtls.getFitString(paramValues!!.start, "-", paramValues!!.end).toString()
                    else -> return StringUtls.getFitString(paramValues!!.start, "-", paramValues!!.end).toString()
                }
            } else return StringUtls.getFitString(paramValues!!.start, "-", paramValues!!.end).toString()
        }
        // Holds the built label for types 1 to 3, or an empty string when paramValues is null.
        return s
    }
}
