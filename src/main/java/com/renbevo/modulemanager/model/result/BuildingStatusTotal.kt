/*
 * Carries one building's name, type, flags, room count and per-status totals, all nullable and
 * mutable.
 */
package com.renbevo.modulemanager.model.result

import java.io.Serializable

/**
 * Java serialization of a non-null list needs StatusTotalX to be serializable too.
 */
class BuildingStatusTotal : Serializable {
    var bindBatch: Boolean? = null
    var buildingId: String? = null
    var buildingType: String? = null
    var isSellControl: Boolean? = null
    var name: String? = null
    var statusTotals: List<StatusTotalX>? = null
    var sumRoom: Int? = null
}
