/*
 * Serializable read-only contract exposing a nullable name, integer status and org id.
 */
package com.renbevo.modulecoreestate.model.bapinginterface

import java.io.Serializable

interface BaPingBuildingInterface : Serializable {
    val name: String?
    val buildingStatus: Int?
    val orgId: String?
}
