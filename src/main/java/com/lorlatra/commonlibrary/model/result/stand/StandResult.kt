/*
 * Holds one configurable form field's settings as nullable strings and derives what an input
 * widget needs from them. fieldKey chooses the behaviour: seven intention keys get a "不限" option
 * with optionId "3" placed first in both option-list methods, and a few contact keys get fixed
 * default lengths in createFilter. createFilter pairs the filter from createTextFilter, picked by
 * fieldTextFormat, with a size filter, and reports any default size it chose through its callback.
 */
package com.lorlatra.commonlibrary.model.result.stand

import android.text.InputFilter
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable

class StandResult : Serializable {
    var fieldKey: String? = null
    var fieldTitle: String? = null
    var inputType: String? = null
    var fieldValue: String? = null
    var infoType: String? = null
    var standingBookBuildingId: String? = null
    var linkageSource: String? = null
    var ifRequired: String? = null
    var ifShow: String? = null
    var ifEdit: String? = null
    var fieldUnit: String? = null
    var fieldTextLength: String? = null
    var validate: String? = null
    var fieldTextFormat: String? = null
    var styleType: String? = null
    var optionVOs: ArrayList<DSelShowList>? = null

    /**
     * For the intention keys this builds a new list of the "不限" entry followed by every entry of
     * optionVOs, unfiltered, or only the "不限" entry when optionVOs is null. Any other key,
     * including null, gets optionVOs itself, which may be null.
     */
    fun getSelList(): ArrayList<DSelShowList>? {
        return when (fieldKey) {
            "intentionTotalPrice",//意向总价
            "intentionRegion",//意向区域
            "intentionSubway",//意向地铁站点
            "intentionAveragePrice",//意向均价
            "intentionLoopLine",//意向环线
            "intentionArea",//意向面积
            "intentionHouseType"//意向户型
            -> {
                val list = ArrayList<DSelShowList>()
                val dSelShowList = DSelShowList("不限")
                dSelShowList.optionId = "3"
                list.add(dSelShowList)
                val vOs = optionVOs ?: return list
                list.addAll(vOs)
                list
            }
            else -> optionVOs
        }
    }

    /**
     * Works like getSelList but keeps only options whose versionNo is "1", and never returns null,
     * so other keys with null optionVOs give an empty list. next runs only for the intention keys,
     * before the list is built.
     */
    fun getRealSelList(next: () -> Unit): ArrayList<DSelShowList>? {
        return when (fieldKey) {
            "intentionTotalPrice",//意向总价
            "intentionRegion",//意向区域
            "intentionSubway",//意向地铁站点
            "intentionAveragePrice",//意向均价
            "intentionLoopLine",//意向环线
            "intentionArea",//意向面积
            "intentionHouseType"//意向户型
            -> {
                next()
                val list = ArrayList<DSelShowList>()
                val dSelShowList = DSelShowList("不限")
                dSelShowList.optionId = "3"
                list.add(dSelShowList)
                val vOs = optionVOs ?: return list
                vOs.forEach {
                    if (it.versionNo == "1") {
                        list.add(it)
                    }
                }
                list
            }
            else -> {
                val list = ArrayList<DSelShowList>()
                optionVOs?.forEach {
                    if (it.versionNo == "1") {
                        list.add(it)
                    }
                }
                list
            }
        }
    }

    /**
     * True only for the exact string "1"; null, "0" or any other value give false.
     */
    fun isMain(): Boolean {
        return ifRequired == "1"
    }

    /**
     * "6" or "3" map to createNum2Filter, "5" or "2" to createNumFilter, and null or any other
     * value to createAllFilter.
     */
    fun createTextFilter(): InputFilter {
        return when (fieldTextFormat) {
            "6", "3" -> {
                StringUtls.createNum2Filter()
            }
            "5", "2" -> {
                StringUtls.createNumFilter()
            }
            else -> {
                StringUtls.createAllFilter()
            }
        }
    }

    /**
     * Returns two filters, the text-format filter first and then the size filter. A blank
     * textLength, or one that StringUtls.stringToInt reads as 0, falls back to a per-key default
     * that is also passed to next; otherwise textLength.toInt() gives the size and next is not
     * called.
     */
    fun createFilter(textLength: String?, next: (size: Int) -> Unit): Array<InputFilter?> {
        return try {
            if (textLength.isNullOrBlank() || StringUtls.stringToInt(textLength) == 0) {
                // Example: with textLength null and fieldKey "customerPhone" the size is 11 and
                // next(11) runs; an unlisted key gets 20 when styleType is "1", otherwise 300.
                val size = when (fieldKey) {
                    "customerPhone" -> {
                        11
                    }
                    "standbyPhone" -> {
                        11
                    }
                    "customerName" -> {
                        20
                    }
                    "wechat" -> {
                        50
                    }
                    else -> {
                        if (styleType == "1") {
                            20
                        } else {
                            300
                        }
                    }
                }
                next(size)
                arrayOf(createTextFilter(), StringUtls.createSizeFilter(size))
            } else {
                arrayOf(createTextFilter(), StringUtls.createSizeFilter(textLength.toInt()))
            }
        } catch (e: Exception) {
            when (fieldKey) {
                "customerPhone" -> {
                    next(20)
                    arrayOf(createTextFilter(), StringUtls.createSizeFilter(20))
                }
                "standbyPhone" -> {
                    next(20)
                    arrayOf(createTextFilter(), StringUtls.createSizeFilter(20))
                }
                "customerName" -> {
                    next(20)
                    arrayOf(createTextFilter(), StringUtls.createSizeFilter(20))
                }
                "wechat" -> {
                    next(50)
                    arrayOf(createTextFilter(), StringUtls.createSizeFilter(50))
                }
                else -> {
                    if (styleType == "1") {
                        next(20)
                        arrayOf(createTextFilter(), StringUtls.createSizeFilter(20))
                    } else {
                        next(300)
                        arrayOf(createTextFilter(), StringUtls.createSizeFilter(300))
                    }
                }
            }
        }
    }
}
