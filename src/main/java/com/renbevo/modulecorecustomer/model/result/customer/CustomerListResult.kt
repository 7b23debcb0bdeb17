/*
 * Holds one customer row from a list response and derives two display values from it.
 * displayContent joins the non-blank intention fields with "、", reading the four intention
 * properties through getters that show the raw value "3" as "不限". getTagList builds the status and
 * channel tags on its first call and keeps them in tags. Later calls return that same list, so
 * changes to statusName or channelName are not reflected unless tags is set back to null.
 */
package com.renbevo.modulecorecustomer.model.result.customer

import com.lorlatra.commonlibrary.model.result.CustomerMoreBean
import com.lorlatra.commonlibrary.model.result.TagBean
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls

/**
 * Describe: 客户列表result
 */
class CustomerListResult(
    var buildingReceptionFlag: String? = null,
    var joinStatus: String? = null,

    var createTime: String? = null,
    var followDate: String? = null,

    var gender: String? = null,
    var intentionLevel: String? = null,
    var name: String? = null,
    var customerName: String? = null,
    var orgId: String? = null,
    var orgName: String? = null,
    var customerPhone: String? = null,
    var phone: String? = null,
    var remark: String? = null,
    var sourceId: String? = null,
    var sourceIdName: String? = null,
    var channelSource: String? = null,
    var channelSourceName: String? = null,
    var userCustomerId: String? = null,
    var userId: String? = null,
    var userName: String? = null,
    var customerId: String? = null,
    var headPortrait: String? = null,
    var intentionSubwayName: String? = null,
    var intentionCityRegionName: String? = null,
    var intentionLoopLineName: String? = null,
    var intentionPurpose: String? = null,//意向物业类型
    var totalBudget: String? = null,
    var intentionTotalPrice: String? = null,
    var status: String? = null,//状态代码
    var more: CustomerMoreBean? = null,
    var infoFlag: Int? = null,
    var followRecord: String? = null,

    var channelName: String? = null,//渠道
    var statusName: String? = null,//是否到访 未到访
    var historyInfoId: String? = null,
    var hasJoinOtherBuilding: Boolean? = null,
    var hasNewDynamic: Boolean? = null, // 是否有最新动态
    var customerFeature: String? = null // 客户标签

) {
    // Cache for getTagList; null means the tags have not been built yet.
    var tags: ArrayList<TagBean>? = null


    val displayContent: String
        get() {

            // Each present part is appended with a trailing "、". For example, intentionPurpose
            // "住宅" and intentionHouseType "3", with the rest blank, gives "住宅、不限、" here and
            // "住宅、不限" after the final trim.
            val contentStr = StringBuilder()
            if (intentionPurpose.isNullOrBlank().not()) {
                contentStr.append(intentionPurpose).append("、")
            }

            if (customerName?.equals("这种") == true){
                LogUtil.e("TAG","$customerName  intentionPurpose$intentionPurpose  "+
                "\nmore?.intentionTotalPrice${more?.intentionTotalPrice}"+
                "   intentionHouseType$intentionHouseType  $intentionRegion"+
                "intentionRegion   intentionSubway$intentionSubway  intentionLoopLine$intentionLoopLine")

            }
            // The price is read from more, not from this class's own intentionTotalPrice or
            // totalBudget fields.
            if (StringUtls.isNotEmpty(more?.intentionTotalPrice)) {
                contentStr.append(more?.intentionTotalPrice).append("、")
            }
            // These reads go through the custom getters below, so a stored "3" shows up as "不限" in
            // the summary.
            if (intentionHouseType.isNullOrBlank().not()) {
                contentStr.append(intentionHouseType).append("、")
            }
            if (intentionRegion.isNullOrBlank().not()) {
                contentStr.append(intentionRegion).append("、")
            }
            if (intentionSubway.isNullOrBlank().not()) {
                contentStr.append(intentionSubway).append("、")
            }
            if (intentionLoopLine.isNullOrBlank().not()) {
                contentStr.append(intentionLoopLine).append("、")
            }
            // Removes the single trailing "、", which is one character long. When nothing was
            // appended, the builder stays empty and the result is "".
            if (contentStr.isNotEmpty()) {
                contentStr.deleteCharAt(contentStr.length - 1)
            }

            return contentStr.toString()
        }


    // Returns a non-null list after the first call, even when both statusName and channelName are
    // empty; in that case the list is empty.
    fun getTagList(): ArrayList<TagBean>? {
        if (tags == null) {
            tags = ArrayList()
            if (StringUtls.isNotEmpty(statusName)) {
                // Only the exact text "未到访" gets the grey style. Any other non-empty status gets
                // the first-visit style.
                when (statusName) {
                    "未到访" -> tags?.run {
                        add(
                            TagBean(
                                statusName,
                                R.color.clib_color_999999,
                                R.drawable.clib_sel_rec_fill_f2f2f4_r2
                            )
                        )
                    }
                    else -> tags?.run {
                        add(
                            TagBean(
                                statusName,
                                R.color.clib_tag_frist_visit,
                                R.drawable.clib_shape_tag_frist_visit_bg
                            )
                        )
                    }
                }
            }

            // The channel tag is added after any status tag, so the list holds at most two
            // entries, in that order.
            if (StringUtls.isNotEmpty(channelName)) {
                tags?.add(TagBean(channelName, R.color.clib_tag_source, R.drawable.clib_shape_tag_source_bg))
            }
        }
        return tags
    }


    // 处理附加业务逻辑："3" 显示为 "不限"
    var intentionHouseType: String? = null
        get() = if ("3" == field) "不限" else field
    // The setter stores the raw value, and only the getter maps "3" to "不限". Setting "3" reads
    // back as "不限", while any other value, including null, is returned unchanged.
    var intentionRegion: String? = null
        get() = if ("3" == field) "不限" else field
    var intentionSubway: String? = null
        get() = if ("3" == field) "不限" else field
    var intentionLoopLine: String? = null
        get() = if ("3" == field) "不限" else field

}
