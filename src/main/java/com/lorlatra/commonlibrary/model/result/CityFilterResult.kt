/*
 * One numeric range option, with start and end held as strings, that renders itself as a code
 * string and a readable label. getDisplayCode always yields JSON-like {"start":..,"end":..} text.
 * getDisplayInfo uses searchType to choose the unit and maxNum as the value that marks an open
 * upper end. CityFilterGroupNewResult reads maxNum and calls getNumWithSize on the instance it
 * wraps.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.pinterface.TagChooseInterface
import com.renbevo.module_base_component.utils.StringUtls

import java.io.Serializable

class CityFilterResult : TagChooseInterface, Serializable,ListShowInterface  {
    var start //开始
            : String? = null
    var end //结束
            : String? = null
    var searchType
            : String? = null
    /**
     * Marks an unbounded end: an end exactly equal to this value renders as 不限 or with 以上 instead
     * of as a number.
     */
    var maxNum = 999999999.0
    override var isSelect //是否被选择 默认未选择
            = false

    /**
     * Start and end are inserted without escaping, so a null value shows as the text null.
     */
    override fun getDisplayCode(): String {
        return "{\"start\":\"$start\",\"end\":\"$end\"}"
    }

    /**
     * A zero start means open below, and an end equal to maxNum means open above; both together
     * give 不限. Example with searchType "3": start "50" and end "90" give formatted 50, a dash,
     * formatted 90 and ㎡, while start "0" and end "90" give formatted 90 followed by ㎡以下.
     */
    override fun getDisplayInfo(): String {
        var s = ""
        // Type 4, unknown types and a null searchType skip unit formatting and join start and end
        // with a dash through StringUtls.getFitString.
        if (searchType != null) {
            when (searchType) {
                "1" -> {
                    val buffer1 = StringBuilder("")
                    val sStart = StringUtls.stringToDouble(start)
                    if (sStart == 0.0) {
                        val sEnd = StringUtls.stringToDouble(end)
                        if (sEnd == maxNum) buffer1.append("不限") else {
                            buffer1.append(getNumWithSize(sEnd))
                            buffer1.append("元以下")
                        }
                    } else {
                        buffer1.append(getNumWithSize(sStart))
                        val sEnd = StringUtls.stringToDouble(end)
                        if (sEnd == maxNum) {
                            buffer1.append("元以上")
                        } else {
                            buffer1.append("-")
                            buffer1.append(getNumWithSize(sEnd))
                            buffer1.append("元")
                        }
                    }
                    s = buffer1.toString()
                }
                "2" -> {
                    val buffer2 = StringBuilder("")
                    val sStart = StringUtls.stringToDouble(start)
                    if (sStart == 0.0) {
                        val sEnd = StringUtls.stringToDouble(end)
                        if (sEnd == maxNum) buffer2.append("不限") else {
                            buffer2.append(getNumWithSize(sEnd))
                            buffer2.append("万以下")
                        }
                    } else {
                        buffer2.append(getNumWithSize(sStart))
                        val sEnd = StringUtls.stringToDouble(end)
                        // Compares with the fixed 999999999.0 rather than maxNum, so the two match
                        // only while maxNum keeps its default.
                        if (sEnd == 999999999.0) {
                            buffer2.append("万以上")
                        } else {
                            buffer2.append("-")
                            buffer2.append(getNumWithSize(sEnd))
                            buffer2.append("万")
                        }
                    }
                    s = buffer2.toString()
                }
                "3" -> {
                    val buffer3 = StringBuilder("")
                    val sStart = StringUtls.stringToDouble(start)
                    if (sStart == 0.0) {
                        val sEnd = StringUtls.stringToDouble(end)
                        if (sEnd == maxNum) buffer3.append("不限") else {
                            buffer3.append(getNumWithSize(sEnd))
                            buffer3.append("㎡以下")
                        }
                    } else {
                        buffer3.append(getNumWithSize(sStart))
                        val sEnd = StringUtls.stringToDouble(end)
                        if (sEnd == maxNum) {
                            buffer3.append("㎡以上")
                        } else {
                            buffer3.append("-")
                            buffer3.append(getNumWithSize(sEnd))
                            buffer3.append("㎡")
                        }
                    }
                    s = buffer3.toString()
                }
                "4" -> return StringUtls.getFitString(start, "-", end).toString()
                else -> return StringUtls.getFitString(start, "-", end).toString()
            }
        } else return StringUtls.getFitString(start, "-", end).toString()
        // Holds the built label for types 1 to 3.
        return s
    }

    /**
     * Delegates to StringUtls.getNumWithSize with a fixed second argument of 2;
     * CityFilterGroupNewResult also calls it for its labels.
     */
    fun getNumWithSize(number: Double): String {
        return StringUtls.getNumWithSize(number, 2)
    }
}
