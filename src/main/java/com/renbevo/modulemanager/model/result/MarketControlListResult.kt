/*
 * Serializable holder of totals; every field is nullable and stays null until assigned, so readers
 * must check each one.
 */
package com.renbevo.modulemanager.model.result

import java.io.Serializable
import java.util.ArrayList

class MarketControlListResult : Serializable {
    var statusTotals: List<StatusTotalX>? = null
    var sumRoom: Int? = null
    var buildingStatusTotals: ArrayList<BuildingStatusTotal>? = null

}
