/*
 * Holds one building record and adapts it to ListShowIconInterface so a list can show it. The
 * display text, code, status title, row type and icon all come from its own fields. onRecord
 * drives both the title and the row type, so those two always change together.
 */
package com.lorlatra.commonlibrary.model.result.login

import com.lorlatra.commonlibrary.pinterface.ListShowIconInterface
import com.renbevo.module_base_component.utils.StringUtls

open class BuildResult : ListShowIconInterface {


    var areaCode: String? = null
    var areaName: String? = null
    var buildingAlias: String? = null
    var buildingId: String? = null
    var buildingName: String? = null
    var cityCode: String? = null
    var cityName: String? = null
    var createTime: String? = null
    var onRecord: Boolean? = null
    var positionType: String? = null
    var provinceCode: String? = null
    var provinceName: String? = null
    var streetCode: String? = null
    var streetName: String? = null
    var teamId: String? = null
    var teamUserId: String? = null
    var userId: String? = null
    var workNo: String? = null


    /**
     * The icon comes straight from rightIcon, which starts at 0.
     */
    override fun getDisplayIcon(): Int?= rightIcon

    // Prefer the alias; fall back to the building name when the alias is empty
    override fun getDisplayInfo(): String = if (buildingAlias.isNullOrEmpty()) {
        StringUtls.getFitString(buildingName)!!
    } else {
        StringUtls.getFitString(buildingAlias)!!
    }

    /**
     * The display code is the building id passed through getFitString.
     */
    override fun getDisplayCode(): String = StringUtls.getFitString(buildingId)!!


    /**
     * A null onRecord gives an empty title, true gives 在案 and false gives 离案.
     */
    override fun getDisplayTitle() = if (onRecord != null){
        if (onRecord == true) "在案" else "离案"
    }else{
        ""
    }

    /**
     * Either known onRecord value selects the leave-build row type, and only null selects the
     * title-icon type. This matches the empty title shown by getDisplayTitle.
     */
    override fun getItemType() = if (onRecord == null) ListShowIconInterface.view_type_title_icon  else ListShowIconInterface.view_type_leave_build

    /**
     * It is a mutable var, so the icon can be set after construction, and getDisplayIcon returns
     * it unchanged.
     */
    var rightIcon: Int?=0
}
