/*
 * Plain holder that does not extend BaseRequset; only position must be non-null.
 */
package com.renbevo.modulecoreestate.model.request

class BaPingBuildingEventRequest(
    var position : Int,
    var name : String?,
    var orgId : String?,
    var type : Int?,
)
