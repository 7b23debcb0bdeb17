/*
 * Holds one plan record for a property: its room counts, layout image and name, price and monthly
 * payment, the commercial and provident-fund loan settings, and free-text labels. getHouseType
 * joins the four room counts into one layout string in a fixed order. getTagList turns the lable
 * strings into TagBean objects for display and keeps them in tagsList. That list is rebuilt only
 * while it is empty, so the first call that produces tags fixes its contents.
 */
package com.renbevo.modulecoreestate.model.result

import com.lorlatra.commonlibrary.model.result.TagBean
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls

/**
 * Every parameter has a default, so Gson builds it with the no-argument constructor. houseNumber
 * and tagsList are declared in the body, so equals, hashCode, toString and copy ignore them.
 * houseNumber reads unitNumber while its own value is null or empty.
 */
data class EsPlanInfo(
        /**
         * 厕所
         */
        var bathroom: String? = null,
         /**
         * 卧室
         */
        var bedroom: String? = null,
         /**
         * 大厅
         */
        var parlor: String? = null,
         /**
         * 厨房
         */
        var kitchen: String? = null,
         /**
         * 户型图
         */
        var houseTypeImg: String? = null,
         /**
         * 户型名称
         */
        var houseTypeName: String? = null,
         /**
         * 幢名称
         */
        var buildingNumber: String? = null,
         /**
         * 内容
         */
        var content: String? = null,
         /**
         * 创造时间
         */
        var createTime: String? = null,
         /**
         * 创作人id
         */
        var createrId: String? = null,
         /**
         * 首付
         */
        var firstPay: String? = null,
         /**
         * 面积
         */
        var houseArea: String? = null,
         /**
         * 房源id
         */
        var houseId: String? = null,
         /**
         * 总价
         */
        var houseTotalPrice: Double?= null,
         /**
         * 户型id
         */
        var houseTypeId: Int? = null,
         /**
         * 月供
         */
        var mouthPay: Double? = null,
         /**
         * id
         */
        var recommendationId: String? = null,
         /**
         * 编号
         */
        var recommendationNum: String? = null,
         /**
         * 报告id
         */
        var reportId: String? = null,
         /**
         * 更新时间
         */
        var updateTime: String? = null,
         /**
         * 更新人id
         */
        var updaterId: String? = null,

        var loanPlanShow: String? = null,
         /**
         * 房号
         */
         var unitNumber: String? = null,
         /**
         * 商贷-还款方式: 0等额本金 1等额本息
         */
         var repayType: String? = null,
         /*
         公积金-环比月递减
         */
         var monthDecline: String? = null,
         /*
         公积金-公积金额度M
         */
         var accumulationFundAmount: String? = null,
         /*
         公积金-公积金利率N
         */
         var accumulationFundRate: String? = null,
         /*
         公积金-贷款年限Y
         */
         var accumulationFundYear: String? = null,
         /*
           商贷-商贷总额M
           */
         var businessAmount: String? = null,
         /*
         商贷-商贷利率N
         */
         var businessRate: String? = null,
         /*
         商贷-贷款年限Y
         */
         var businessYear: String? = null,
         /*
           标签
          */
         var lable: List<String> = ArrayList(),
         /*
       商贷-贷款类型: 0商业  1公积金 2组合
       */
         var loanType: String? = null,
         /*
       户型
       */
         var pattern: String? = null,
         /*
       楼层
       */
         var storyHeight: String? = null,
         /*
       0-商铺 1-住宅
       */
         var type: String? = null
) {
    /**
     * 房号，为空时取 unitNumber
     */
    var houseNumber: String? = null
        get() = if (field.isNullOrEmpty()) unitNumber else field

    // Raw bathroom count; getHouseType reads it through this getter.
    fun getBathroomValue(): String? {
        return bathroom;
    }

    // Raw bedroom count; getHouseType reads it through this getter.
    fun getBedroomValue(): String? {
        return bedroom;
    }

    // Appends bedroom, parlor, kitchen and bathroom counts in that fixed order, each followed by
    // its unit character 室, 厅, 厨 or 卫. A count that StringUtls.isNotEmpty rejects is dropped
    // together with its character. For example, bedroom "3", parlor "2", kitchen "1" and bathroom
    // "2" give "3室2厅1厨2卫". If all four counts are rejected, the result is an empty string, never
    // null.
    fun getHouseType(): String {
        val buffer = StringBuffer();
        val bedroomValue = getBedroomValue();
        if (StringUtls.isNotEmpty(bedroomValue)) {
            buffer.append(bedroomValue)
            buffer.append("室");
        }
        val parlorValue = getParlorValue();
        if (StringUtls.isNotEmpty(parlorValue)) {
            buffer.append(parlorValue);
            buffer.append("厅")
        }
        val kitchenValue = getKitchenValue();
        if (StringUtls.isNotEmpty(kitchenValue)) {
            buffer.append(kitchenValue)
            buffer.append("厨")
        }
        val bathroomValue = getBathroomValue();
        if (StringUtls.isNotEmpty(bathroomValue)) {
            buffer.append(bathroomValue)
            buffer.append("卫")
        }
        return buffer.toString();
    }

    fun getHouseTypeImgs(): String? {
        return houseTypeImg;
    }

    fun getHuseTypeName(): String? {
        return houseTypeName;
    }

    fun getKitchenValue(): String? {
        return kitchen;
    }

    fun getParlorValue(): String? {
        return parlor;
    }

    // Cache filled by getTagList. Because it is a public var, a caller can assign it directly, and
    // a non-empty assignment is then returned as is without looking at lable.
    var tagsList: ArrayList<TagInterface> = arrayListOf();

    fun getTagList(): ArrayList<TagInterface> {
        // The list is rebuilt only while it is empty, so changes to lable after tags exist never
        // show up. If lable yields no tags, the conversion runs again on every call.
        if (tagsList.isEmpty()) {
            // Replaces the empty list with a new instance, so a list object obtained from an
            // earlier call does not receive the tags added below.
            tagsList = arrayListOf();
            if (lable.isNotEmpty()) {
                lable.forEach {
                    if (StringUtls.isNotEmpty(it)) {
                        // Every tag gets the same white text color and the same background
                        // drawable; only the text differs.
                        val bean = TagBean(it, R.color.white, R.drawable.clib_shape_tag_060606_r11_tran50)
                        tagsList.add(bean)
                    }
                }
            }
        }
        // The cached list itself is returned, not a copy, so a caller that adds or removes items
        // changes what later calls return.
        return tagsList;
    }
}
