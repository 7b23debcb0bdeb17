/*
 * Carries one page of customer results, where each CustomerInfo is a serializable record of
 * nullable strings with getters that swap in display values on read. getDisplayContent joins a
 * formatted purpose, the price from more and the four intention getters into one "、"-separated
 * line. getTagList builds its tags once, from getStatusName and channelSourceName, and keeps them
 * in tagsList, so later calls return the same list.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.lorlatra.commonlibrary.utils.HouseFieldFormatter
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable

class CustomerResult {
    data class CustomerInfo(
        var category: String? = null,
        var createTime: String? = null,
        var customerId: String? = null,

        /**
         * 类型
         */
        var customerType: String? = null,
        /**
         * 跟进时间
         */
        var followDate: String? = null,
        /**
         * 跟进方式
         */
        var followType: String? = null,
        /**
         * 头像
         */
        var headPortrait: String? = null,

        var intentionCityRegion: String? = null,
        /**
         * 意向城市
         */
        var intentionCityRegionName: String? = null,
        /**
         * 意向级别
         */
        var intentionLevel: String? = null,
        var intentionLoopLineName: String? = null,
        /**
         * 意向用途
         */
        var intentionPurpose: String? = null,
        var intentionSubwayName: String? = null,
        var name: String? = null,
        /**
         * 客户名称
         */
        var customerName: String? = null,
        /**
         * 客户电话
         */
        var phone: String? = null,
        /**
         * 客户来源
         */
        var sourceId: String? = null,

        var sourceIdName: String? = null,

        /**
         * 客户状态
         *
         * 1 未到访
         * 2 首访
         * 3 回笼
         * 4 验资
         * 5 认筹
         * 6 意向金
         * 7 认购
         * 8 签约
         * 9 回款
         * 10 交房
         * 11 互动
         * 12 留资
         * 13 到访
         * 14 认购
         * 15 签约
         * 16 退购
         * 17 退签
         *
         */
        var status: String? = null,
        /**
         * 总预算
         */
        var totalBudget: String? = null,
        /**
         * 用户客户ID
         */
        var userCustomerId: String? = null,
        /**
         * 用户ID
         */
        var userId: String? = null,

        var gender: String? = null,
        var channelSourceName: String? = null,

        var more: CustomerMoreBean? = null,

        ) : Serializable {

        // 为空时使用 phone
        var customerPhone: String? = null
            get() {
                // A null or empty stored value falls back to phone, so setting customerPhone to ""
                // still reads back the phone.
                return if (field.isNullOrEmpty()) {
                    phone
                } else {
                    field
                }
            }

        // 取值 "3" 显示为“不限”
        var intentionHouseType: String? = null
            get() {
                // Only the exact string "3" is replaced; null and every other value pass through
                // unchanged, and the stored field itself keeps "3".
                return if (field == "3") "不限" else field
            }

        /**
         * Follows the same "3" to "不限" rule as intentionHouseType, so getDisplayContent sees the
         * substituted text.
         */
        var intentionRegion: String? = null
            get() {
                return if (field == "3") "不限" else field
            }

        var intentionLoopLine: String? = null
            get() {
                return if (field == "3") "不限" else field
            }

        var intentionSubway: String? = null
            get() {
                return if (field == "3") "不限" else field
            }

        /**
         * Doubles as a cache for getTagList, which fills it only while it is empty.
         */
        var tagsList: ArrayList<TagInterface> = arrayListOf()

        /**
         * A null sourceIdName gives an empty string instead of the text "null".
         */
        private fun getSourceTypeName() = "${sourceIdName ?: ""}"

        fun getDisplayContent(): String {
            // Each part is appended with a trailing "、", for example house type "3" and region "A"
            // give "不限、A、" before the last separator is trimmed to "不限、A".
            val stringBuilder = StringBuilder()
            val formatPurposes = HouseFieldFormatter.formatPurposes(intentionPurpose)
            if (formatPurposes.isNotEmpty()) {
                stringBuilder.append(formatPurposes).append("、")
            }
            // With no more object the price part is skipped.
            more?.apply {
                if (StringUtls.isNotEmpty(intentionTotalPrice)) {
                    stringBuilder.append(intentionTotalPrice).append("、")
                }
            }

            // The check reads the getter, so a stored "3" is tested and appended as "不限", while
            // blank strings are left out.
            if (!intentionHouseType.isNullOrBlank()) {
                stringBuilder.append(intentionHouseType).append("、")
            }
            if (!intentionRegion.isNullOrBlank()) {
                stringBuilder.append(intentionRegion).append("、")
            }

            if (!intentionSubway.isNullOrBlank()) {
                stringBuilder.append(intentionSubway).append("、")
            }

            if (!intentionLoopLine.isNullOrBlank()) {
                stringBuilder.append(intentionLoopLine).append("、")
            }
            if (stringBuilder.isNotEmpty()) {
                // Removing one character works because every append ends with the one-character
                // "、"; an empty builder is left as is and returns "".
                stringBuilder.deleteCharAt(stringBuilder.length - 1)
            }
            return stringBuilder.toString()
        }


        fun getStatusName(): String {
            // The when reads status directly; null or any code outside "1"–"17" yields "", and
            // codes 7/14 and 8/15 map to the same labels.
            status.apply {
                return when (status) {
                    "1" -> "未到访"
                    "2" -> "首访"
                    "3" -> "回笼"
                    "4" -> "验资"
                    "5" -> "认筹"
                    "6" -> "意向金"
                    "7" -> "认购"
                    "8" -> "签约"
                    "9" -> "回款"
                    "10" -> "交房"
                    "11" -> "互动"
                    "12" -> "留资"
                    "13" -> "到访"
                    "14" -> "认购"
                    "15" -> "签约"
                    "16" -> "退购"
                    "17" -> "退签"
                    else -> ""
                }
            }
        }


        fun getTagList(): ArrayList<TagInterface> {
            // Building happens only on an empty list, and the status tag is always added, even
            // with an empty label, so after the first call the list keeps its tags and later
            // changes to status or channelSourceName do not show.
            if (tagsList.isEmpty()) {
                tagsList = arrayListOf()
                tagsList.add(
                    TagBean(
                        getStatusName(),
                        R.color.clib_tag_frist_visit,
                        R.drawable.clib_shape_rec_fill_fff2ed_r2
                    )
                )

                // The source tag is added only when StringUtls reports channelSourceName as
                // non-empty.
                if (StringUtls.isNotEmpty(channelSourceName)) {
                    tagsList.add(
                        TagBean(
                            channelSourceName,
                            R.color.clib_tag_source,
                            R.drawable.clib_shape_rec_fill_f6efe5_r2
                        )
                    )
                }
            }
            return tagsList
        }
    }

    /**
     * Paging values are kept as the strings received, and list is null when the response has none.
     */
    var list: List<CustomerInfo>? = null
    var pageNum: String? = null
    var pageSize: String? = null
    var pages: String? = null
    var size: String? = null
    var total: String? = null
}
