/*
 * Holds one score record; every constructor parameter defaults to null, so callers may pass any
 * subset.
 */
package com.renbevo.modulecorebplus.model.result

class Record(
    var actionDate: String? = null,
    var actionTime: String? = null,
    var buildingId: String? = null,
    var detail: Detail? = null,
    var id: String? = null,
    var score: String? = null,
    var scoreStatus: String? = null,
    var scoreType: String? = null,
    var userId: String? = null
)
