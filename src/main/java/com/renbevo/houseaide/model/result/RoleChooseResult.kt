/*
 * Describes a selectable role. Gson maps the JSON key roleType onto type, and getTitleName passes
 * roleName through StringUtls.getFitString for display.
 */
package com.renbevo.houseaide.model.result

import com.google.gson.annotations.SerializedName
import com.renbevo.module_base_component.utils.StringUtls

class RoleChooseResult(var roleId: String?, var roleName: String?, @SerializedName("roleType") var type: String?) {
    /**
     * 处理的名字展示
     */
    fun getTitleName() = StringUtls.getFitString(roleName)
}
