/*
 * Serializable building record with id, name, units and selectable flag, all defaulting to null.
 */
package com.lorlatra.commonlibrary.model.result

import java.io.Serializable

data class BuildingUnit(
        var buildingId: String? = null,
        var buildingName: String? = null,
        var unitS: ArrayList<UnitS>? = null,
        var isCanSelect: Boolean? = null) : Serializable {

}
