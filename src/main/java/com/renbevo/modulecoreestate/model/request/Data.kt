package com.renbevo.modulecoreestate.model.request

/**
 * When state is omitted it is "2"; state and buildingId both take part in equality.
 */
data class Data(
    var state: String = "2",
    var buildingId : String? = null
) {
    // Not part of equals/hashCode/copy
    var dominateScreen : Int =1
}
