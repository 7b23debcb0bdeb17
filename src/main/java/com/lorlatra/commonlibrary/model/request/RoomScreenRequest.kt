/*
 * Request holding a building id, a room name filter and paging values.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class RoomScreenRequest(
    var buildingId: String?,
    var roomName: String?,
    var page: Int?,
    var rows: Int?
) : BaseRequset()
