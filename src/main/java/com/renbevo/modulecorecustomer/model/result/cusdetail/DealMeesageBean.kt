/*
 * Holds one deal's fields and turns them into display data. getDealTypeList reads type and builds
 * dealStatusList: one DealStatusBean per step of the deal, then one entry holding the buyers. It
 * also sets shopStatus, statusBackColor and textColor to match that step. Until it runs,
 * dealStatusList is empty and those fields keep their defaults, so it must be called after type
 * and the other fields are filled, and again after they change. buildingName prefers buildingAlias
 * over its own stored value.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.R

data class DealMeesageBean(
    var building: String?,
    var dealType: String?,
) {
    var area: String? = null
    var buildingAlias: String? = null
    var depositDate: String? = null
    var houseNum: String? = null
    var opeateName: String? = null
    var opeateTime: String? = null
    var signDate: String? = null
    var signedId: String? = null
    var signedType: String? = null
    var signedTotal: String? = null
    var signedUnit: String? = null
    var subscriptionId: String? = null
    var subscriptionTotal: String? = null
    var subscriptionType: String? = null
    var subscriptionUnit: String? = null
    /**
     * Chooses the branch in getDealTypeList, "1" to "4". Any other value, including null, adds no
     * status rows and leaves shopStatus and both colours at their current values. The dealType
     * constructor field is not consulted there.
     */
    var type: String? = null
    /**
     * Copied into a single entry at the end of dealStatusList by getDealTypeList; null or empty
     * adds no entry.
     */
    var buyers: ArrayList<BuyierBean>? = null
    /**
     * Replaced with a new list, not appended to, each time getDealTypeList runs.
     */
    var dealStatusList: ArrayList<DealStatusBean> = ArrayList()
    /**房例状态*/
    var shopStatus: String? = null
    /**背景色*/
    var statusBackColor: Int = R.drawable.clib_shape_rec_e7faea_r4
    /**文本颜色*/
    var textColor: Int = R.color.clib_color_1BB636
    /**
     * The getter returns buildingAlias whenever StringUtls.isNotEmpty accepts it, otherwise the
     * stored value. Setting this property changes only the stored value, so a non-empty alias
     * still wins.
     */
    var buildingName: String?=null
        get() {
            if (StringUtls.isNotEmpty(buildingAlias)) {
                return buildingAlias
            }
            return field
        }

    /**
     * Rebuilds dealStatusList from type, the dates, the prices and buyers. Example: type "4" with
     * two buyers gives four entries (subscription, signing, signing withdrawal, then one buyer
     * entry holding both buyers), and shopStatus becomes 已退签.
     */
    fun getDealTypeList() {
        var list = ArrayList<DealStatusBean>()
        when (type) {

            "1" -> {
                // Type "1" has only the subscription step, with unit and total price taken from
                // subscriptionUnit and subscriptionTotal at two decimals.
                list.add(
                    DealStatusBean(
                        1,
                        "认购",
                        StringUtls.getFitString(depositDate),
                        "${StringUtls.getFitStringDecimal(subscriptionUnit, 2)}万/m²",
                        "总价${StringUtls.getFitStringDecimal(subscriptionTotal, 2)}万"
                    )
                )
                // Type "1" shares the fill_fff2ed background and FF824B text colour with type "3".
                shopStatus = "已认购"
                statusBackColor = R.drawable.clib_shape_rec_fill_fff2ed_r4
                textColor = R.color.clib_color_FF824B
            }

            "2" -> {
                list.add(
                    DealStatusBean(
                        1,
                        "认购",
                        StringUtls.getFitString(depositDate),
                        "${StringUtls.getFitStringDecimal(subscriptionUnit, 2)}万/m²",
                        "总价${StringUtls.getFitStringDecimal(subscriptionTotal, 2)}万"
                    )
                )
                // The withdrawal row takes opeateTime and opeateName instead of prices. It passes
                // empty strings in both price slots and the operator text as a sixth argument.
                list.add(
                    DealStatusBean(
                        1,
                        "退购",
                        "${StringUtls.getFitString(opeateTime)}",
                        "",
                        "",
                        "操作人：${StringUtls.getFitString(opeateName)}"
                    )
                )
                // Withdrawn states use the 1BB636 text colour, which is also the default, and the
                // fill_e7faea background resource.
                shopStatus = "已退购"
                statusBackColor = R.drawable.clib_shape_rec_fill_e7faea_r4
                textColor = R.color.clib_color_1BB636
            }

            "3" -> {
                list.add(
                    DealStatusBean(
                        1,
                        "认购",
                        StringUtls.getFitString(depositDate),
                        "${StringUtls.getFitStringDecimal(subscriptionUnit, 2)}万/m²",
                        "总价${StringUtls.getFitStringDecimal(subscriptionTotal, 2)}万"
                    )
                )
                // Type "3" adds the signing step after the subscription step, priced from
                // signedUnit and signedTotal.
                list.add(
                    DealStatusBean(
                        1,
                        "签约",
                        StringUtls.getFitString(signDate),
                        "${StringUtls.getFitStringDecimal(signedUnit, 2)}万/m²",
                        "总价${StringUtls.getFitStringDecimal(signedTotal, 2)}万"
                    )
                )
                shopStatus = "已签约"
                textColor = R.color.clib_color_FF824B
                statusBackColor = R.drawable.clib_shape_rec_fill_fff2ed_r4
            }

            "4" -> {
                list.add(
                    DealStatusBean(
                        1,
                        "认购",
                        StringUtls.getFitString(depositDate),
                        "${StringUtls.getFitStringDecimal(subscriptionUnit, 2)}万/m²",
                        "总价${StringUtls.getFitStringDecimal(subscriptionTotal, 2)}万"
                    )
                )
                list.add(
                    DealStatusBean(
                        1,
                        "签约",
                        StringUtls.getFitString(signDate),
                        "${StringUtls.getFitStringDecimal(signedUnit, 2)}万/m²",
                        "总价${StringUtls.getFitStringDecimal(signedTotal, 2)}万"
                    )
                )
                // Type "4" repeats both steps of type "3" and appends a signing withdrawal row
                // built like the withdrawal row in type "2".
                list.add(
                    DealStatusBean(
                        1, "退签", "${StringUtls.getFitString(opeateTime)}", "", "", "操作人：${StringUtls.getFitString(opeateName)}"
                    )
                )
                shopStatus = "已退签"
                statusBackColor = R.drawable.clib_shape_rec_fill_e7faea_r4
                textColor = R.color.clib_color_1BB636
            }
        }
        // The buyer entry uses 2 as its first argument and an empty title, and collects every
        // buyer in its buyList. It always comes after the status rows.
        if (buyers != null && buyers!!.isNotEmpty()) {
            val l = DealStatusBean(2, "")
            buyers?.let {
                l.buyList.addAll(it)

            }
            list.add(l)
        }
        // Swapping in the new list drops any entries left from an earlier call.
        dealStatusList = list
    }


}
