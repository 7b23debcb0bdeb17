/*
 * Holds one customer's home-buying demand as nullable string fields and turns it into an ordered
 * list of label/value rows for display. Three properties (buildingName, intentionHouseType,
 * intentionRegion) rewrite their stored value whenever they are read. getList reads this object,
 * the AllIntention argument and the nested more bean, and passes most values through formatter
 * helpers. Several groups of rows are added only inside getRole lambdas, so which rows appear
 * depends on which lambda getRole runs.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.constant.getRole
import com.lorlatra.commonlibrary.model.result.AllIntention
import com.lorlatra.commonlibrary.model.result.CustomerMoreBean
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.utils.HouseFieldFormatter
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls

/**
 * Every field is nullable and defaults to null, so an instance can be built from partial data. A
 * few are var so they can be replaced after construction. Ranges come both as Min/Max pairs and as
 * combined strings such as totalBudget. getList reads only the combined strings.
 */
data class CustomerHomeDemand(
    val approvePoints: String? = null,
    val buildingId: String? = null,
    val buildingAlias: String? = null,
    val considerFactor: String? = null,
    val contrastCompetition: String? = null,
    val contrastRegion: String? = null,
    val contrastRegionName: String? = null,
    val createTime: String? = null,
    val createrId: String? = null,
    val customerFocus: String? = null,
    val customerId: String? = null,
    val downPaymentBudgetMax: String? = null,
    val downPaymentBudgetMin: String? = null,
    val firstChoiceHouseType: String? = null,
    val housePurchaseCondition: String? = null,
    val housePurchasingPhase: String? = null,
    val intentionAreaMax: String? = null,
    val intentionAreaMin: String? = null,
    val intentionCityCode: String? = null,
    val intentionCityId: String? = null,
    val intentionCityRegion: String? = null,
    var intentionCityRegionName: String? = null,
    val intentionHouseFloor: String? = null,
    var intentionProduct: String? = null,
    val intentionId: String? = null,
    val intentionLoopLine: String? = null,
    val intentionLoopLineName: String? = null,
    val intentionPriceMax: String? = null,
    val intentionPriceMin: String? = null,
    var intentionPurpose: String? = null,
    var intentionTotalPrice: String? = null,
    val intentionSchoolDistrict: String? = null,
    val intentionSet: String? = null,
    val intentionSubway: String? = null,
    val intentionSubwayName: String? = null,

    val loanCondition: String? = null,
    val paymentRatio: String? = null,
    val paymentType: String? = null,
    val remark: String? = null,
    val intentionRemark: String? = null,
    val resistancePoints: String? = null,
    val totalBudgetMax: String? = null,
    val totalBudgetMin: String? = null,
    val unitPriceBudgetMax: String? = null,
    val unitPriceBudgetMin: String? = null,
    val updateTime: String? = null,
    val updaterId: String? = null,

    var totalBudget: String? = null,
    val unitPriceBudget: String? = null,
    val downPaymentBudget: String? = null,
    val intentionArea: String? = null,

    var more: CustomerMoreBean? = null,
    val subscriptionTime: String? = null,
    val subscriptionTotal: String? = null,
    val subscriptionUnitPrice: String? = null,
    val succeededIn: String? = null,
    val customerGrade: String? = null,
) : BaseRequset() {
    // The alias, when present, takes the place of the building name
    var buildingName: String? = null
        get() {
            if (StringUtls.isNotEmpty(buildingAlias)) {
                return buildingAlias
            }
            // Without an alias the stored value is returned, which may be null. While an alias
            // exists, setting buildingName has no visible effect.
            return field
        }

    // "3" is shown as "no limit"
    var intentionHouseType: String? = null
        get() {
            // Only the exact string "3" is replaced. Every other value, null included, passes
            // through unchanged.
            if (field == "3") {
                return "不限"
            }
            return field
        }

    // "3" is shown as "no limit"
    var intentionRegion: String? = null
        get() {
            if (field == "3") {
                return "不限"
            }
            return field
        }

    // Builds a new list on each call, and rows appear in the order they are added. allIntention
    // may be null, in which case its region rows get getFitString of null. Rows inside getRole
    // lambdas are included only when getRole invokes that lambda, so the row count can vary.
    fun getList(allIntention: AllIntention?): ArrayList<TitleContent> {
        var list: ArrayList<TitleContent> = ArrayList()
        list.add(
            TitleContent(
                "置业目的",
                HouseFieldFormatter.formatPurposes(intentionPurpose)
            )
        )
        // The stage row sits in the second lambda, and the first lambda is empty.
        getRole({ }, {
            list.add(
                TitleContent(
                    "置业阶段",
                    HouseFieldFormatter.formatStage(housePurchasingPhase)
                )
            )
        })
        // The region text comes from allIntention, not from the intentionRegion property, so the
        // "3" to 不限 rewrite is not applied to this row.
        list.add(
            TitleContent(
                "意向区域",
                StringUtls.getFitString(allIntention?.intentionRegions)
            )
        )
        // The value is read through the intentionHouseType getter, so a stored "3" reaches
        // formatRoomCount already turned into 不限.
        list.add(
            TitleContent(
                "意向户型",
                HouseFieldFormatter.formatRoomCount(intentionHouseType)
            )
        )

        getRole({ }, {
            list.add(
                TitleContent(
                    "首选户型",
                    HouseFieldFormatter.formatRoomCount(firstChoiceHouseType)
                )
            )
            list.add(
                TitleContent(
                    "意向业态",
                    HouseFieldFormatter.formatBuildingType(intentionProduct)
                )
            )
        })

        // Logs this object's intentionArea field, while the row below reads more?.intentionArea.
        // If more is null, the row gets getFitString of null.
        LogUtil.e("BBB", "intentionArea" + intentionArea)
        list.add(
            TitleContent(
                "意向面积",
                StringUtls.getFitString(more?.intentionArea?.toString())
            )
        )

        // Contrast regions come from the allIntention argument, while competition comes from this
        // object's own field.
        getRole({ }, {
            list.add(
                TitleContent(
                    "对比区域",
                    StringUtls.getFitString(allIntention?.contrastRegions)
                )
            )
            list.add(
                TitleContent(
                    "对比竞品",
                    StringUtls.getFitString(contrastCompetition)
                )
            )
        })

        // The down-payment value goes through getFitString before formatRangeJson, with the unit
        // 万元. Unit price and total price use different formatters and get no getFitString step.
        list.add(
            TitleContent(
                "首付预算",
                FormatUtils.formatRangeJson(StringUtls.getFitString(downPaymentBudget), "万元")
            )
        )
        list.add(
            TitleContent(
                "单价预算",
                HouseFieldFormatter.formatYuanPriceRanges(unitPriceBudget)
            )
        )
        list.add(
            TitleContent(
                "总价预算",
                HouseFieldFormatter.formatRangeWithDash(totalBudget)
            )
        )

        // In this call the rows sit in the first lambda and the second is empty, the opposite of
        // the other getRole calls in this method.
        getRole({
            var loopLine = TitleContent(
                "环线",
                StringUtls.getFitString(intentionLoopLineName)
            )
            // TitleContent.content is mutable, so a null or empty result is overwritten with 不限
            // rather than shown blank. The subway row below follows the same rule.
            if (loopLine.content.isNullOrEmpty()) {
                loopLine.content = "不限"
            }
            list.add(loopLine)

            var subway = TitleContent(
                "地铁",
                StringUtls.getFitString(intentionSubwayName)
            )
            if (subway.content.isNullOrEmpty()) {
                subway.content = "不限"
            }
            list.add(subway)
        }, { })

        // Payment type, payment ratio, approve points and resistance points all go through the
        // second lambda. Both point fields share formatNeighborhoodTags.
        getRole({ }, {
            list.add(
                TitleContent(
                    "付款方式",
                    HouseFieldFormatter.formatPaymentType(paymentType)
                )
            )
            list.add(
                TitleContent(
                    "付款比例",
                    HouseFieldFormatter.formatPercent(paymentRatio)
                )
            )
            list.add(
                TitleContent(
                    "认可点",
                    HouseFieldFormatter.formatNeighborhoodTags(approvePoints)
                )
            )
            list.add(
                TitleContent(
                    "抗性点",
                    HouseFieldFormatter.formatNeighborhoodTags(resistancePoints)
                )
            )
        })
        // Always appended last, whatever getRole does. It uses intentionRemark, not the remark
        // field.
        list.add(
            TitleContent(
                "要点备注",
                StringUtls.getFitString(intentionRemark)
            )
        )
        return list
    }
}
