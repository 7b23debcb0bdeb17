package com.renbevo.modulecorecustomer.model.result.cusdetail

import com.renbevo.module_base_component.utils.StringUtls

/**
 * buildingName sits outside the constructor, so equals, hashCode, copy and toString ignore it.
 */
data class MoreProgressResult(
    var buildingCity: String? = null,//"北京市",
    var buildingDistricrt: String? = null,//"海淀区",
    var buildingAlias: String? = null,
    var customerPhone: String? = null,//"00000",
    var schedule: String? = null,//"1",
    var userName: String? = null//"空"
) {
    // The alias takes precedence over the stored name when present
    var buildingName: String? = null
        get() {
            if (StringUtls.isNotEmpty(buildingAlias)) return buildingAlias
            // The setter still stores the name, so clearing the alias exposes it again.
            return field
        }
}
