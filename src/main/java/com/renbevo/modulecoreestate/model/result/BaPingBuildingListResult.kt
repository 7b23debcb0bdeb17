/*
 * Adapts a building list entry to BaPingBuildingInterface by exposing buildingName as name and id
 * as orgId.
 */
package com.renbevo.modulecoreestate.model.result

import com.renbevo.modulecoreestate.model.bapinginterface.BaPingBuildingInterface

class BaPingBuildingListResult:BaPingBuildingInterface{
    var id: String? = null
    var buildingName: String? = null
    var status:Int?=null
    var count: Int? = null
    override val name: String?
        get() = buildingName
    override val orgId: String?
        get() = id

    /**
     * Passes status through unchanged, so this is null when status is unset.
     */
    override val buildingStatus: Int? get() {
        return status
    }
}
