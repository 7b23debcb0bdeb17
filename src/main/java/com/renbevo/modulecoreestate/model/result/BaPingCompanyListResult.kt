/*
 * Adapts an organisation entry to BaPingBuildingInterface by exposing orgName as name and id as
 * orgId.
 */
package com.renbevo.modulecoreestate.model.result

import com.renbevo.modulecoreestate.model.bapinginterface.BaPingBuildingInterface

class BaPingCompanyListResult : BaPingBuildingInterface {
    var id: String? = null
    var parentId: String? = null
    var orgName: String? = null
    var level: String? = null
    override val name: String?
        get() = orgName
    override val orgId: String?
        get() = id
    /**
     * Always returns null, because this type has no status field.
     */
    override val buildingStatus: Int? get() {
        return null
    }
}
