/*
 * Holds a customer's profile as nullable strings and turns it into an ordered list of label and
 * value rows through getList. Each row's text comes from a formatter call: StringUtls.getFitString
 * for free text, HouseFieldFormatter for coded fields and FormatUtils.formatPriceRange for income
 * ranges. Some rows are added inside blocks handed to getRole, so which of them appear depends on
 * which block getRole runs. The remaining rows are added on every call.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

import com.lorlatra.commonlibrary.model.constant.getRole
import com.lorlatra.commonlibrary.model.result.CustomerMoreBean
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.utils.HouseFieldFormatter
import com.renbevo.module_base_component.utils.StringUtls

/**
 * Every property is mutable and defaults to null, so an instance with no data can still be built;
 * the min and max income fields are the ones that feed the range rows.
 */
data class CustomerPortraintBean(
    var astrict: String? = null,
    var buyHouseQualification: String? = null,
    var card: String? = null,
    var cashCondition: String? = null,
    var channle: String? = null,
    var createTime: String? = null,
    var createrId: String? = null,
    var customerId: String? = null,
    var customerIncome: String? = null,
    var estimateAge: String? = null,
    var familyIncome: String? = null,
    var familyStructure: String? = null,
    var financeCondition: String? = null,
    var houseNum: String? = null,
    var loansQualification: String? = null,
    var nowHouseType: String? = null,
    var nowLiveArea: String? = null,
    var nowLiveAreaName: String? = null,
    var nowLiveHouse: String? = null,
    var nowLiveSource: String? = null,
    var occupation: String? = null,
    var profession: String? = null,
    var portrayalId: String? = null,
    var post: String? = null,
    var realAge: String? = null,
    var age: String? = null,
    var updateTime: String? = null,
    var updaterId: String? = null,
    var userId: String? = null,
    var workArea: String? = null,
    var workAreaName: String? = null,
    var customerIncomeMax: String? = null,
    var customerIncomeMin: String? = null,
    var familyIncomeMax: String? = null,
    var familyIncomeMin: String? = null,
    var more: CustomerMoreBean? = null,
    var workingArea: String? = null
) {
    /**
     * Builds a new list on each call, with rows in the order added here: the first getRole block's
     * rows, family structure, the second getRole block's rows, then purchase and loan
     * qualification.
     */
    fun getList(): ArrayList<TitleContent> {
        val list = arrayListOf<TitleContent>()
        // getRole is given an empty first block and this second block; the up to ten rows below
        // are added only if getRole invokes the second block, and none of them are added if it
        // runs the first.
        getRole({}, {
            list.add(
                TitleContent(
                    "职业",
                    StringUtls.getFitString(profession)
                )
            )
            list.add(
                TitleContent(
                    "估算年龄",
                    HouseFieldFormatter.formatAge(estimateAge)
                )
            )
            // The ID card and real age rows are the only conditional ones: a null or empty value
            // drops the row entirely rather than passing it to the formatter.
            if (!card.isNullOrEmpty()) list.add(
                TitleContent(
                    "身份证号",
                    StringUtls.getFitString(card)
                )
            )
            if (!age.isNullOrEmpty()) list.add(
                TitleContent(
                    "实际年龄",
                    StringUtls.getFitString(age)
                )
            )
            // Working and living area text is read from the nested more bean, not from this bean's
            // own area fields; when more is null, null is what gets passed to getFitString.
            list.add(
                TitleContent(
                    "工作区域",
                    StringUtls.getFitString(more?.workingArea)
                )
            )
            list.add(
                TitleContent(
                    "名下房产",
                    HouseFieldFormatter.formatHouseCount(houseNum)
                )
            )
            list.add(
                TitleContent(
                    "现居住区域",
                    StringUtls.getFitString(more?.livingArea)
                )
            )
            list.add(
                TitleContent(
                    "现居住小区",
                    StringUtls.getFitString(nowLiveHouse)
                )
            )
            list.add(
                TitleContent(
                    "现居所来源",
                    HouseFieldFormatter.formatHousingSource(nowLiveSource)
                )
            )
            list.add(
                TitleContent(
                    "现居所格局",
                    HouseFieldFormatter.formatLayout(nowHouseType)
                )
            )
        })
        // Added outside any getRole block, so family structure appears whatever getRole does.
        list.add(
            TitleContent(
                "家庭结构",
                HouseFieldFormatter.formatFamilyType(familyStructure)
            )
        )
        // A second getRole call with the same shape gates the two income rows and the
        // purchase-restriction row.
        getRole({}, {
            list.add(
                TitleContent(
                    "个人年收入",
                    FormatUtils.formatPriceRange(customerIncomeMin, customerIncomeMax, "万元")
                )
            )
            list.add(
                TitleContent(
                    "家庭年收入",
                    FormatUtils.formatPriceRange(familyIncomeMin, familyIncomeMax, "万元")
                )
            )
            list.add(
                TitleContent(
                    "是否限购",
                    HouseFieldFormatter.toYesNoText(astrict)
                )
            )
        })
        // Both qualification rows close the list and are added on every call.
        list.add(
            TitleContent(
                "购房资格",
                HouseFieldFormatter.formatHasOrNot(buyHouseQualification)
            )
        )
        list.add(
            TitleContent(
                "贷款资格",
                HouseFieldFormatter.formatHouseOwnership(loansQualification)
            )
        )
        return list
    }
}
