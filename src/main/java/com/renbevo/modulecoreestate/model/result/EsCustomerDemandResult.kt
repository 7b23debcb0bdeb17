/*
 * Holds one reported customer's house-purchase demand as nullable string fields covering budgets,
 * areas, prices and intended locations, plus a nested CustomerMoreBean. A few properties in the
 * class body change their stored value on read: the building name prefers the alias, and four
 * intention fields turn the code "3" into "不限". displayContent reads these getters, the purpose
 * and the nested total price to build one summary string joined by "、". The body properties sit
 * outside the primary constructor, so the data class's equals, hashCode, copy and toString ignore
 * them.
 */
package com.renbevo.modulecoreestate.model.result

import com.lorlatra.commonlibrary.model.result.CustomerMoreBean
import com.renbevo.module_base_component.utils.StringUtls

/**
 * describe：报备客户购房管理
 */
data class EsCustomerDemandResult(
        /**
         * 应用id
         */
        var appId: String? = null,
        var approvePoints: String? = null,
        var buildingId: String? = null,
        var buildingAlias: String? = null,
        var considerFactor: String? = null,
        var contrastCompetition: String? = null,
        var contrastRegion: String? = null,
        var contrastRegionName: String? = null,
        var createTime: String? = null,
        var createrId: String? = null,
        var customerFocus: String? = null,

        /**
         * 客户ID
         */
        var customerId: String? = null,

        /**
         * 首付预算
         */
        var downPaymentBudget: String? = null,

        /**
         * 首付预算最大值
         */
        var downPaymentBudgetMax: String? = null,

        /**
         * 首付预算最小值
         */
        var downPaymentBudgetMin: String? = null,

        /**
         * 第一选择
         */
        var firstChoiceHouseType: String? = null,

        /**
         * 购房条件或报告
         */
        var housePurchaseCondition: String? = null,

        /**
         * 购房阶段
         */
        var housePurchasingPhase: String? = null,

        /**
         * 意向面积
         */
        var intentionArea: String? = null,

        /**
         * 意向面积最大值
         */
        var intentionAreaMax: String? = null,

        /**
         * 意向面积最小值
         */
        var intentionAreaMin: String? = null,

        /**
         * 意向城市
         */
        var intentionCityCode: String? = null,

        /**
         * 意向城市
         */
        var intentionCityId: String? = null,

        /**
         * 意向区域
         */
        var intentionCityRegion: String? = null,

        /**
         * 意向区域
         */
        var intentionCityRegionName: String? = null,

        /**
         * 意向楼层
         */
        var intentionHouseFloor: String? = null,

        /**
         * 意向需求ID
         */
        var intentionId: String? = null,

        /**
         * 意向环线
         */
        var intentionLoopLineName: String? = null,

        /**
         * 意向总价
         */
        var intentionPrice: String? = null,

        /**
         * 意向总价
         */
        var intentionPriceMax: String? = null,

        /**
         * 意向总价
         */
        var intentionPriceMin: String? = null,

        /**
         * 购房用途
         */
        var intentionPurpose: String? = null,

        /**
         * 意向客户学区
         */
        var intentionSchoolDistrict: String? = null,

        /**
         * 意向户型
         */
        var intentionSet: String? = null,

        /**
         * 意向地铁
         */
        var intentionSubwayName: String? = null,

        /**
         * 贷款条件或报告
         */
        var loanCondition: String? = null,

        /**
         * 首付比例
         */
        var paymentRatio: String? = null,

        /**
         * 付款方式
         */
        var paymentType: String? = null,
        var remark: String? = null,

        /**
         * 购房抗性点
         */
        var resistancePoints: String? = null,

        /**
         * 购房总预算
         */
        var totalBudget: String? = null,

        /**
         * 购房总预算最大值
         */
        var totalBudgetMax: String? = null,

        /**
         * 购房总预算最小值
         */
        var totalBudgetMin: String? = null,

        /**
         * 购房单价预算
         */
        var unitPriceBudget: String? = null,

        /**
         * 购房单价预算最大值
         */
        var unitPriceBudgetMax: String? = null,

        /**
         * 购房单价预算最小值
         */
        var unitPriceBudgetMin: String? = null,
        var updateTime: String? = null,
        var updaterId: String? = null,
        var status: String? = null,
        var more: CustomerMoreBean? = null
) {
        /**
         * 楼盘名称
         */
        var buildingName: String? = null
                get() {
                        // Only the getter looks at the alias, and the setter still writes the
                        // backing field. So after setting buildingName, reading it back returns
                        // buildingAlias whenever StringUtls.isNotEmpty accepts the alias.
                        if (StringUtls.isNotEmpty(buildingAlias))
                                return buildingAlias
                        return field
                }

        // 值为 "3" 时显示为不限
        var intentionHouseType: String? = null
                get() {
                        // The check compares the raw backing field, so only the exact string "3"
                        // is replaced and null passes through unchanged. The setter stores the raw
                        // value, which means setting "3" reads back as "不限".
                        if (field == "3")
                                return "不限"
                        return field
                }

        // 值为 "3" 时显示为不限
        var intentionLoopLine: String? = null
                get() {
                        // This uses the same rule as intentionHouseType. displayContent reads this
                        // getter, so the summary shows "不限" here, never the stored "3".
                        if (field == "3")
                                return "不限"
                        return field
                }

        // 值为 "3" 时显示为不限
        var intentionRegion: String? = null
                get() {
                        // This is the same "3" to "不限" mapping, applied on every read of
                        // intentionRegion, including the read inside displayContent.
                        if (field == "3")
                                return "不限"
                        return field
                }

        // 值为 "3" 时显示为不限
        var intentionSubway: String? = null
                get() {
                        // This is the same "3" to "不限" mapping. Note that intentionSubwayName in
                        // the constructor is a separate field and is not mapped.
                        if (field == "3")
                                return "不限"
                        return field
                }

        // displayContent has no backing field, so it is rebuilt from the current property values
        // on every read.
        val displayContent: String
                get() {

                        // This local shadows the constructor property of the same name, so every
                        // later use of intentionPurpose in this getter reads this local.
                        var intentionPurpose: String? = intentionPurpose
                        return StringBuilder().apply {

                                // The order of these checks sets the order of the summary:
                                // purpose, total price, house type, region, subway, loop line.
                                // Blank values are skipped, so no empty segment appears between
                                // separators.
                                if (!intentionPurpose.isNullOrBlank()) {
                                        append(intentionPurpose).append("、")
                                }
                                // The total price comes from the nested more bean. When more is
                                // null, the safe call hands null to StringUtls.isNotEmpty and to
                                // append.
                                if (StringUtls.isNotEmpty(more?.intentionTotalPrice)) {
                                        append(more?.intentionTotalPrice).append("、")
                                }
                                // This reads the mapping getter, so a stored "3" appears as "不限"
                                // in the summary.
                                if (!intentionHouseType.isNullOrBlank()) {
                                        append(intentionHouseType).append("、")
                                }
                                if (!intentionRegion.isNullOrBlank()) {
                                        append(intentionRegion).append("、")
                                }
                                if (!intentionSubway.isNullOrBlank()) {
                                        append(intentionSubway).append("、")
                                }
                                if (!intentionLoopLine.isNullOrBlank()) {
                                        append(intentionLoopLine).append("、")
                                }

                                // Every appended segment ends with "、", so deleting the last
                                // character removes only the trailing separator. For example,
                                // purpose "自住" plus house type "3" builds "自住、不限、", which becomes
                                // "自住、不限". When nothing was appended, the guard avoids
                                // deleteCharAt(-1), which would throw, and the result is an empty
                                // string.
                                if (isNotEmpty())
                                        deleteCharAt(length - 1)
                        }.toString()
                }

}
