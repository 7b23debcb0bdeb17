/*
 * Carries a room's id and name, plus an optional fragment name.
 */
package com.lorlatra.commonlibrary.model.result

data class RoomSearchResult(
        var roomId: String?,
        var roomName: String?,
        var fragmentName: String? = null,
)
