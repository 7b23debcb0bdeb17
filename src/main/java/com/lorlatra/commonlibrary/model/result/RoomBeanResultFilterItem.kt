/*
 * Holds a product's building units; the selection fields sit in the class body, so data-class
 * equals, copy and toString ignore them.
 */
package com.lorlatra.commonlibrary.model.result

import java.io.Serializable

data class RoomBeanResultFilterItem(
        var buildingUnits: ArrayList<BuildingUnit>? = null,
        var productId: String? = null,
        var productName: String? = null,
        var isCanSelect: Boolean? = null,
) : Serializable {
    var choosedChild: BuildingUnit? = null
    var choseHashMap: HashMap<String, BuildingUnit> = HashMap()

}
