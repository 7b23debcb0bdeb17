/*
 * Builds the house type options for a building: setBundle reads the building id and previously
 * chosen ids from the bundle, then wraps each dictionary entry under "houseType" in a
 * HouseTypeResult.
 */
package com.renbevo.modulecoreestate.model.viewmodel.report

import android.os.Bundle
import com.lorlatra.commonlibrary.model.result.DirectionaryHelper
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.result.report.HouseTypeResult

class HouseTypeViewModel : BaseObservableViewModel() {
    var houseTypes: ArrayList<HouseTypeResult> = ArrayList()
    var buildingId: String? = ""
    var lastPlanHouseIds = ArrayList<Int>()
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.apply {
            if (containsKey("buildingId")) {
                buildingId = getString("buildingId")
            }
            if (containsKey("lastPlanHouseId")) {
                lastPlanHouseIds = getIntegerArrayList("lastPlanHouseId") as ArrayList<Int>
            }
        }
        // Dictionary entries are looked up with the activity held by the base class, and a null
        // list adds nothing.
        val houseTypes = DirectionaryHelper.getDirectionaryInfoList(
            activity?.get(),
            "houseType"
        )
        // houseTypes is never cleared here, so each setBundle call appends another full set of
        // entries.
        houseTypes?.forEach { item ->
            HouseTypeResult().apply {
                dictionaryBean = item
            }.also {
                // The qualified this targets the field, since the local val above shadows it.
                this.houseTypes.add(it)
            }
        }
    }
}
