/*
 * Holds a customer's home-purchase requirements as nullable strings and turns the filled-in ones
 * into two parallel maps. The buildingName getter prefers the alias over the stored name.
 * changeNeedInfo writes into maps owned by the caller, using the same key for a field in both
 * maps: the raw code goes to codeMap and readable text goes to nameMap. Fields that are null or
 * empty are skipped, so they add no key and leave any existing entry under that key unchanged.
 */
package com.renbevo.modulecorecustomer.model.result.customer

import android.text.TextUtils
import com.lorlatra.commonlibrary.utils.HouseFieldFormatter
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 描述:购房需求
 */
data class DtCustomerInfoTwoResult(
    /**
     * 拿证节点
     */
    var approvePoints: String? = null,
    /**
     * 楼盘id
     */
    var buildingId: String? = null,
    /**
     * 楼盘别名
     */
    var buildingAlias: String? = null,
    /**
     * 购房的主要出发点
     */
    var considerFactor: String? = null,
    /**
     * 比对竞品
     */
    var contrastCompetition: String? = null,
    /**
     * 比对板块
     */
    var contrastRegion: String? = null,
    /**
     * 比对板块名称
     */
    var contrastRegionName: String? = null,
    /**
     * 客户关注点
     */
    var customerFocus: String? = null,
    /**
     * 第一选择户型
     */
    var firstChoiceHouseType: String? = null,
    var housePurchaseCondition: String? =null, //购房条件
    /**
     * 首次置业形式
     */
    var housePurchasingPhase: String? = null,
    /**
     * 意向城市编码
     */
    var intentionCityCode: String? = null,
    /**
     *
     * 意向城市id
     */
    var intentionCityId: String? = null,
    /**
     * 意向区域
     */
    var intentionCityRegion: String? = null,
    /**
     * 意向区域名字
     */
    var intentionCityRegionName: String? = null,
    /**
     * 意向楼层
     */
    var intentionHouseFloor: String? = null,
    /**
     * 意向户型
     */
    var intentionHouseType: String? = null,
    /**
     *
     * 意向购房id
     */
    var intentionId: String? = null,
    /**
     * 片区
     */
    var intentionLoopLine: String? = null,
    /**
     * 片区名字
     */
    var intentionLoopLineName: String? = null,
    var intentionPrice: String? = null,
    /**
     * 购房目的
     */
    var intentionPurpose: String? = null,
    /**
     * 轨道线
     */
    var intentionSubway: String? = null,
    /**
     * 轨道线名字
     */
    var intentionSubwayName: String? = null,
    /**
     * 付款比例
     */
    var paymentRatio: String? = null,
    /**
     * 付款方式
     */
    var paymentType: String? = null,
    /**
     * 其他备注
     */
    var remark: String? = null,
    /**
     * 抗点情况
     */
    var resistancePoints: String? = null,
    /**
     * 客户购房预算单价
     */
    var unitPriceBudget: String? = null,
    /**
     * 意向面积
     */
    var intentionArea: String? = null,
    /**
     * 客户购房总预算
     */
    var totalBudget: String? = null,
    /**
     * 客户购房首付预算
     */
    var downPaymentBudget: String? = null
) {
    /**
     * 楼盘名称，有别名时返回别名
     */
    var buildingName: String? = null
        get() {
            // The backing field is returned only when buildingAlias is null or empty, so setting
            // buildingName while an alias exists does not change what reads return.
            return if (StringUtls.isNotEmpty(buildingAlias)) {
                buildingAlias
            } else {
                field
            }
        }

    /**
     * Both maps are changed in place and nothing is returned; each present field overwrites any
     * value already stored under its key. Only eight of the fields are copied, and the rest never
     * reach either map.
     */
    fun changeNeedInfo(
        codeMap: HashMap<String, Any>,
        nameMap: HashMap<String, String>
    ) {
        if (!TextUtils.isEmpty(intentionCityRegion)) {
            codeMap["intentionCityRegion"] = intentionCityRegion!!
            // Comma-separated names are shown with the Chinese enumeration comma, so "A,B" becomes
            // "A、B". A null name still stores "", so in these three region blocks nameMap gets a
            // key whenever codeMap does.
            val intentionCityRegionName: String =
                this.intentionCityRegionName?.replace(",", "、") ?: ""
            nameMap["intentionCityRegion"] = intentionCityRegionName
        }
        if (!TextUtils.isEmpty(intentionLoopLine)) {
            codeMap["intentionLoopLine"] = intentionLoopLine!!
            val intentionLoopLineName: String =
                this.intentionLoopLineName?.replace(",", "、") ?: ""
            nameMap["intentionLoopLine"] = intentionLoopLineName
        }
        if (!TextUtils.isEmpty(intentionSubway)) {
            codeMap["intentionSubway"] = intentionSubway!!
            val intentionSubwayName: String =
                this.intentionSubwayName?.replace(",", "、") ?: ""
            nameMap["intentionSubway"] = intentionSubwayName
        }
        // The budget, area and room values are passed unchanged to HouseFieldFormatter, and its
        // output becomes the display text, while codeMap keeps the original string.
        if (!TextUtils.isEmpty(totalBudget)) {
            codeMap["totalBudget"] = totalBudget!!
            nameMap["totalBudget"] = HouseFieldFormatter.formatRangeWithDash(
                totalBudget
            )
        }
        if (!TextUtils.isEmpty(unitPriceBudget)) {
            codeMap["unitPriceBudget"] = unitPriceBudget!!
            nameMap["unitPriceBudget"] = HouseFieldFormatter.formatYuanPriceRanges(
                unitPriceBudget
            )
        }
        if (!TextUtils.isEmpty(downPaymentBudget)) {
            codeMap["downPaymentBudget"] = downPaymentBudget!!
            nameMap["downPaymentBudget"] = HouseFieldFormatter.formatTotalPriceRanges(
                downPaymentBudget
            )
        }
        if (!TextUtils.isEmpty(intentionArea)) {
            codeMap["intentionArea"] = intentionArea!!
            nameMap["intentionArea"] = HouseFieldFormatter.formatAreaRanges(intentionArea)
        }
        // The same pattern applies here: the code stored is the raw intentionHouseType, and the
        // label comes from formatRoomCount.
        if (!TextUtils.isEmpty(intentionHouseType)) {
            codeMap["intentionHouseType"] = intentionHouseType!!
            nameMap["intentionHouseType"] =
                HouseFieldFormatter.formatRoomCount(intentionHouseType )
        }
    }
}
