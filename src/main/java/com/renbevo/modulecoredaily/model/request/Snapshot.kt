/*
 * Holds one target entry: its ids, a type and three targets, the first an Int and the other two
 * Doubles.
 */
package com.renbevo.modulecoredaily.model.request

class Snapshot{
    var buildingId: String? = null
    var id: String? = null
    var settingId: String? = null
    var target1: Int? = null
    var target2: Double? = null
    var target3: Double? = null
    var type: Int? = null
    var userId: String? = null
}
