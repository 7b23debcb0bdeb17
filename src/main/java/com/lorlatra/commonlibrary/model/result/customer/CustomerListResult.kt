/*
 * Holds one row of a customer list as a Serializable bean of nullable server fields, plus a few
 * derived display properties. The four intention getters turn the stored value "3" into "不限", and
 * displayContent reads them through those getters. tagList builds an ordered list of TagBean
 * labels from attention, WeChat binding, the current permission type, record status, intention
 * level, status, channel, visit and overdue fields. That list is cached in tags on first read, so
 * later changes to those fields are not reflected until tags is set back to null.
 */
package com.lorlatra.commonlibrary.model.result.customer

import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.lorlatra.commonlibrary.model.result.CustomerMoreBean
import com.lorlatra.commonlibrary.model.result.TagBean
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable

/**
 * 客户列表结果
 */
class CustomerListResult(
    var acquisitionMethod: String? = null,
    var buildingId: String? = null,
    var channelName: String? = null,
    var channelSource: String? = null,
    var checkInDate: String? = null,
    var clueDynamics: String? = null,
    var clueSourceChannel: String? = null,
    var createDate: String? = null,
    var customerFeature: String? = null,
    var customerId: String? = null,
    var customerNews: String? = null,
    var customerType: String? = null,
    var followDate: String? = null,
    var followRecord: String? = null,
    var gender: String? = null,
    var haoFangTruePhone: String? = null,
    var hasAttention: String? = null,
    var hasBindingWeChat: Int? = null,
    var hasCustomer: Boolean? = null,
    var hasJoinOtherBuilding: Boolean? = null,
    var hasMask: String? = null,
    var hasNewDynamic: Boolean? = null,
    var hasRead: String? = null,
    var hasRegard: String? = null,
    var hasVisit: Boolean? = null,
    var headPortrait: String? = null,
    var hereto: String? = null,
    var highLight: Int? = null,
    var historyInfoId: String? = null,
    var infoFlag: Int? = null,
    var intentionLevel: String? = null,
    var isEffective: String? = null,
    var isMaskPhone: Int? = null,
    var isPrivacy: Int? = null,
    var maintainType: Int? = null,
    var matchType: String? = null,
    var name: String? = null,
    var networkCustomer: String? = null,
    var newsDate: String? = null,
    var onRecord: String? = null,
    var orderDate: String? = null,
    var phone: String? = null,
    var relationClueChannel: Int? = null,
    var remark: String? = null,
    var standbyPhone: String? = null,
    var status: String? = null,
    var statusName: String? = null,
    var tipsContent: String? = null,
    var userAvatarUrl: String? = null,
    var userCustomerId: String? = null,
    var userId: String? = null,
    var userName: String? = null,
    var visitDate: String? = null,
    var wechat: String? = null,
    var hasGray: Int? = null,
    var buildingReceptionFlag: String? = null,
    var joinStatus: String? = null,
    var createTime: String? = null,
    var customerName: String? = null,
    var orgId: String? = null,
    var orgName: String? = null,
    var customerPhone: String? = null,
    var sourceId: String? = null,
    var sourceIdName: String? = null,
    var channelSourceName: String? = null,
    var intentionSubwayName: String? = null,
    var intentionCityRegionName: String? = null,
    var intentionLoopLineName: String? = null,
    var intentionPurpose: String? = null,
    var totalBudget: String? = null,
    var intentionTotalPrice: String? = null,
    var more: CustomerMoreBean? = null,
    var permissionType: String? = null,
    var isChannel: String? = null,
    var attributionConsultant: String? = null,
    var customerPublicId: String? = null,
    var bindingUserCustomerId: String? = null,
    var bindingCustomerId: String? = null,
    var tag: String? = null,
    var overdueStatusName: String? = null,
    var overdueStatus: String? = null
) : Serializable{

    // The getter returns "不限" whenever the stored value is "3" and otherwise returns it unchanged;
    // the backing field itself keeps "3". The next three properties follow the same rule.
    var intentionHouseType: String? = null
        get() = if (field == "3") "不限" else field

    var intentionRegion: String? = null
        get() = if (field == "3") "不限" else field

    var intentionSubway: String? = null
        get() = if (field == "3") "不限" else field
    var intentionLoopLine: String? = null
        get() = if (field == "3") "不限" else field

    // Declared in the class body rather than the constructor, so every instance starts with false
    // and callers must set it themselves.
    var isSelected: Boolean = false

    // Cache behind tagList: null means the tags have not been built yet, so assigning null forces
    // the next tagList read to rebuild them.
    var tags: ArrayList<TagBean>? = null

    val tagList: ArrayList<TagBean>?
        get() {
            // The list is only built while tags is null, so each later read returns the same list
            // without rechecking any field.
            if (tags == null) {
                tags = arrayListOf()
                // The star icon is added only for the exact string "1"; null or any other value
                // adds nothing.
                if (hasAttention == "1") {
                    tags!!.add(TagBean("", R.color.white, R.mipmap.clib_icon_star_sel_small))
                }
                // Only the value 1 adds the WeChat icon; null and any other number are skipped.
                if (hasBindingWeChat != null && hasBindingWeChat == 1) {
                    tags!!.add(
                        TagBean(
                            "",
                            R.color.white,
                            R.mipmap.custome_listr_wx_item
                        )
                    )
                }

                // This local shadows the permissionType property, so the check uses
                // getPermissionType() and ignores the field. The name tag is added only when that
                // result is "2" or "3" and userName is not empty.
                var permissionType = getPermissionType()
                if ((permissionType == "2"
                            || permissionType == "3") && StringUtls.isNotEmpty(userName)
                ) {
                    // onRecord "1" gives a blue name tag. Any other value, null included, gives a
                    // grey tag with "(离案)" appended, so a userName of "A" becomes "A(离案)".
                    if (onRecord == "1") {
                        tags!!.add(
                            TagBean(
                                userName,
                                R.color.clib_color_196dff,
                                R.drawable.clib_shape_tag_f2f7ff_r2
                            )
                        )
                    } else {
                        tags!!.add(
                            TagBean(
                                "$userName(离案)",
                                R.color.clib_color_999999,
                                R.drawable.clib_sel_rec_fill_f2f2f4_r2
                            )
                        )
                    }
                }
                // The literal "无效" gets the grey style, and any other non-empty level is shown
                // as-is with the source style.
                if (StringUtls.isNotEmpty(intentionLevel)) {
                    if (intentionLevel == "无效") {
                        tags!!.add(
                            TagBean(
                                "无效",
                                R.color.clib_color_999999,
                                R.drawable.clib_sel_rec_fill_f2f2f4_r2
                            )
                        )
                    } else {
                        tags!!.add(
                            TagBean(
                                intentionLevel,
                                R.color.clib_tag_source,
                                R.drawable.clib_shape_tag_fff6efe5_r2
                            )
                        )
                    }
                }
                // statusName is shown only when hasCustomer is exactly true; both null and false
                // skip it.
                if (hasCustomer == true) {
                    if (StringUtls.isNotEmpty(statusName)) {
                        tags!!.add(
                            TagBean(
                                statusName,
                                R.color.clib_tag_source,
                                R.drawable.clib_shape_tag_fff4ee_r2_bg
                            )
                        )
                    }
                }
                if (StringUtls.isNotEmpty(channelName)) {
                    tags!!.add(
                        TagBean(
                            channelName,
                            R.color.clib_tag_source,
                            R.drawable.clib_shape_tag_fff6efe5_r2
                        )
                    )
                }
                // Both "2" and "3" produce the same fixed visited tag.
                if (hereto == "2" || hereto == "3") {
                    tags!!.add(TagBean("已到访", R.color.clib_white, R.drawable.clib_shape_tag_4a6ddb))
                }
                // Added last, so the overdue tag always follows every other tag; the order of
                // these checks is the display order of the list.
                if (StringUtls.isNotEmpty(overdueStatusName)) {
                    tags!!.add(TagBean(overdueStatusName, R.color.clib_color_fd6e19, R.drawable.clib_shape_tag_fff4ed_r2_bg))
                }

            }

            // Returns the cached list, which is either the one built above or one assigned earlier
            // through tags.
            return tags
        }

    val displayContent: String
        get() {
            val result = StringBuilder()
            // Each present part is appended followed by a "、" separator, and the trailing
            // separator is removed at the end.
            if (!intentionPurpose.isNullOrBlank()) {
                result.append(intentionPurpose).append("、")
            }
            // Logging only, for that one literal customerName; it does not change the result.
            if (customerName == "这种"){
                LogUtil.e("TAG","$customerName  intentionPurpose"+intentionPurpose+"  \n" +
                        "more?.intentionTotalPrice"+more?.intentionTotalPrice+   "   intentionHouseType"+intentionHouseType+"  "+intentionRegion+"intentionRegion   intentionSubway"+intentionSubway+"  intentionLoopLine"+intentionLoopLine)
            }
            // The total price comes from the nested more object, so it is skipped when more is
            // null or its price is empty.
            if(StringUtls.isNotEmpty(more?.intentionTotalPrice)){
                result.append(more?.intentionTotalPrice).append("、")
            }
            // These reads go through the getters, so a stored "3" is shown as "不限".
            if (!intentionHouseType.isNullOrBlank()) {
                result.append(intentionHouseType).append("、")
            }
            if (!intentionRegion.isNullOrBlank()) {
                result.append(intentionRegion).append("、")
            }
            if (!intentionSubway.isNullOrBlank()) {
                result.append(intentionSubway).append("、")
            }
            if (!intentionLoopLine.isNullOrBlank()) {
                result.append(intentionLoopLine).append("、")
            }

            // Removes the trailing "、". For example, purpose "住宅" with a stored house type of "3"
            // builds "住宅、不限、" and returns "住宅、不限". When every part is blank the result is an empty
            // string.
            if (result.isNotEmpty()) {
                result.deleteCharAt(result.length - 1)
            }
            return result.toString()
        }

}
