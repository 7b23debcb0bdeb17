/*
 * Holds the state for a screen that shows one building's units, room status totals and rooms, and
 * loads them from the API. setBundle picks the building from a passed list. getUnitList then
 * chooses unitId, which getRoomStatusTotal and getRoomDetail both send with buildingId, so it has
 * to finish before they run. Each request passes its result on through a callback, and the next
 * step runs only after the field it reads has been set. After exitRoomState saves a room edit, the
 * totals and then the rooms are reloaded in that order.
 */
package com.renbevo.modulemanager.model.viewmodel

import android.os.Bundle
import com.example.modulemyorder.model.result.ChooseRoomResult
import com.example.modulemyorder.model.result.FloorDTOS
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.result.SortResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.request.BuildingRoomBuildingRoomRequset
import com.renbevo.modulemanager.model.result.BuildingStatusTotal
import com.renbevo.modulemanager.model.result.BuildingUnitResult
import com.renbevo.modulemanager.model.result.MarketControlListResult
import com.renbevo.modulemanager.model.result.RoomEditVOSResult

class MarketControlManagerDetailViewModel : ApiStoreViewModel() {
    override fun isPage(): Boolean {
        return true
    }

    /**
     * Index into buildingStatusTotals for the building to show; null is treated as 0.
     */
    var productIndex: Int? = null

    var floorDTOS = ArrayList<FloorDTOS>()

    var buildingId: String? = null

    var personalBuildingId: String? = null


    var buildingDisplayName: String? = null

    var buildingName: String? = null

    var unitId: String? = null

    var sortResults = ArrayList<SortResult>()

    var userId: String? = null

    var roomStatusTotal: MarketControlListResult? = null

    var buildingStatusTotals: ArrayList<BuildingStatusTotal>? = null

    var buildingType: String? = null

    var commonViewModel: CommonViewModel = CommonViewModel(this)

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // userId and personalBuildingId become null when no personal info is passed to the
        // callback.
        getPersonalInfo {
            this.userId = it?.userId
            this.personalBuildingId = it?.buildingId
        }
        bundle?.let {
            if (it.containsKey("buildingName"))
                this.buildingName = it.getString("buildingName")
            // Read before productList so the chosen index is known when the building list is
            // indexed below.
            if (it.containsKey("productIndex"))
                this.productIndex = it.getInt("productIndex")
            if (it.containsKey("productList")) {
                val result = it.getSerializable("productList") as MarketControlListResult
                buildingStatusTotals = result.buildingStatusTotals
                // The index must lie within the list; for example, productIndex 2 takes the third
                // building's id, display name and type.
                buildingStatusTotals?.let { list ->
                    buildingId = list.get(productIndex ?: 0).buildingId
                    buildingDisplayName = list.get(productIndex ?: 0).name
                    buildingType = list.get(productIndex ?: 0).buildingType
                }
            }
        }
    }


    fun getUnitList(next: () -> Unit) {
        httpRequest(
            apiStores.getUnitList(getRequest(BuildingRoomBuildingRoomRequset(null, buildingId))),
            {
                sortResults.clear()
                it?.forEach {
                    sortResults.add(SortResult().apply {
                        sortCode = it.unitId
                        sortName = it.unitName
                    })
                }
                // Reversing makes last() the first unit the server returned: units A, B, C become
                // C, B, A, so unitId becomes A.
                sortResults.reverse()
                // With no units, last() throws; the catch still calls next, and unitId keeps its
                // previous value.
                try {
                    unitId = sortResults.last().sortCode
                    next()
                } catch (e: Exception) {
                    next()
                }

            },
            {
            },
            {
            },
            BuildingUnitResult::class.java
        )
    }

    fun getRoomStatusTotal(next: () -> Unit) {
        httpRequest(
            apiStores.getRoomStatusTotal(FormatUtils.toFieldMap(BuildingRoomBuildingRoomRequset(unitId, buildingId))),
            {
                roomStatusTotal = it
                next()
            },
            {
            },
            {
            },
            MarketControlListResult::class.java
        )
    }

    fun getRoomDetail() {
        httpRequest(
            apiStores.getRoomByBuildingId(
                getRequest(BuildingRoomBuildingRoomRequset(unitId, buildingId))
            ),
            {
                try {
                    floorDTOS.clear()
                    // Takes the floors of the last unit in the result; if any part is null, the
                    // list just cleared stays empty.
                    floorDTOS = it?.unitDTOS?.last()?.floorDTOS?:floorDTOS
                    onFinshLoad()
                }catch (e:Exception){

                    // Loading is finished even when reading the result fails, so the page does not
                    // wait on it.
                    onFinshLoad()
                }
            },
            {

            },
            {

            },
            ChooseRoomResult::class.java
        )
    }

    fun exitRoomState(vos: RoomEditVOSResult) {
        httpRequest(
            apiStores.editBuildingRoom(getRequest(vos)),
            {
                // The totals load first, and the rooms reload only once roomStatusTotal holds the
                // new counts.
                getRoomStatusTotal {
                    getRoomDetail()
                }
            },
            {

            },
            {
            },
            String::class.java
        )
    }

}
