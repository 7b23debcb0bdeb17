/*
 * Backs a room-number search. searchAssociate sends the typed text and the current buildingId as a
 * room screen request, keeps the returned list in searchResults and reports the outcome through
 * onFinishLoad. setBundle fills buildingId and fragmentName before searches run.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import android.os.Bundle
import app.network.api.ApiService
import com.lorlatra.commonlibrary.model.base.ClibViewModel
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.RoomScreenRequest
import com.lorlatra.commonlibrary.model.result.RoomSearchResult
import com.lorlatra.commonlibrary.model.result.SearchAssociateResult

class OlderRoomNumSearchModel : ClibViewModel() {

    var roomName = ""
    var fragmentName: String? = null
    var searchResults: ArrayList<RoomSearchResult>? = null
    var buildingId: String? = null

    override fun isPage() = true

    fun searchAssociate(roomName: String) {
        this.roomName = roomName
        // Always asks for page 1 with 20 rows; a null result leaves searchResults unchanged and
        // calls no onFinishLoad.
        httpRequest(
            getApiStores().getRoomScreen(
                getRequest(
                    RoomScreenRequest(
                        buildingId,
                        roomName,
                        1,
                        20
                    )
                )
            ), {
                it?.run {
                    searchResults = list
                    onFinishLoad(true)
                }
            }, {
                onFinishLoad(false)
            }, {}, SearchAssociateResult::class.java
        )
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // The bundle's buildingId is assigned after this lookup starts; if the callback runs
        // later, it overwrites that value, even with null.
        getPersonalInfo(this) {
            buildingId = it?.buildingId
        }

        bundle?.apply {
            if (containsKey("fragmentName")) {
                fragmentName = getString("fragmentName")
            }
            if (containsKey("buildingId")) {
                buildingId = getString("buildingId")
            }
        }

    }
}
