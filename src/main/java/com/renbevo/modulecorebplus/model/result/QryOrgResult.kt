/*
 * Holds one node of a nested tree parsed from JSON by Gson, shown both as a list row through
 * ListShowIconInterface and as a ThreeLevel node whose children come from childList. A node with a
 * null or blank level is shown through its building fields, and any other node through orgId and
 * name.
 */
package com.renbevo.modulecorebplus.model.result

import com.google.gson.annotations.SerializedName
import com.lorlatra.commonlibrary.model.result.threelevel.ThreeLevel
import com.lorlatra.commonlibrary.pinterface.ListShowIconInterface
import com.renbevo.module_base_component.utils.StringUtls

data class QryOrgResult(
    var authId: String?=null,
    var areaCode: String?=null,
    var areaName: String?=null,
    var buildingAlias: String?=null,
    var buildingId: String?=null,
    var buildingName: String?=null,
    // The JSON "child" list; read through ThreeLevel's child (getChild()) as ThreeLevel nodes.
    @SerializedName("child")
    var childList: List<QryOrgResult>?=null,
    var cityCode: String?=null,
    var cityName: String?=null,
    var createTime: Any?=null,
    var defaultCaseFlag: String?=null,
    var level: String?=null,
    var name: String?=null,
    var positionType: String?=null,
    var onRecord: Boolean?=null,
    var orgId: String?=null,
    var provinceCode: String?=null,
    var provinceName: String?=null,
    var streetCode: Any?=null,
    var streetName: String?=null,
    var teamId: String?=null,
    var teamUserId: String?=null,
    var userId: String?=null,
    var workNo: String?=null,
    var rightIcon: Int?=0,
    var cooperationMode: String?=null,
    var sheardName:String?=null

    ) :ListShowIconInterface,ThreeLevel{
    override fun getDisplayCode(): String {
       // A null or blank level selects buildingId. For example, level "" gives buildingId and
       // level "1" gives orgId.
       return if (level.isNullOrBlank()) StringUtls.getFitString(buildingId)else StringUtls.getFitString(orgId)
    }

    override fun getDisplayIcon(): Int? {
        return rightIcon
    }

    override fun getDisplayInfo(): String {
        return if (level.isNullOrBlank()) {
            // The alias wins when it is non-empty, so an alias of " " is still used, unlike the
            // isNullOrBlank test on level.
            if (buildingAlias.isNullOrEmpty()) StringUtls.getFitString(buildingName) else StringUtls.getFitString(buildingAlias)
        } else {
            StringUtls.getFitString(name)
        }
    }

    override fun getDisplayTitle(): String {
       // A null onRecord gives an empty title. True and false map to two fixed labels, and the !!
       // runs only after the null check.
       return if(onRecord==null) "" else if (onRecord!!) "在案" else "离案"
    }

    override fun getItemType(): Int {
       // Like getDisplayTitle, this picks the title-icon type only when onRecord is null.
       return if(onRecord==null) ListShowIconInterface.view_type_title_icon else ListShowIconInterface.view_type_leave_build
    }

    override fun isSelected(): Boolean {
        return false
    }
    override fun getChild(): ArrayList<ThreeLevel> {
        // Builds a new list on each call, so adding to the result leaves childList unchanged. A
        // null childList gives an empty list.
        val list= arrayListOf<ThreeLevel>()
        if (childList!=null){
            list.addAll(childList!!)
        }
        return list
    }
}
