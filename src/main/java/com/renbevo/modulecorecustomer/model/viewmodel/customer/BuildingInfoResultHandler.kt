/*
 * Handles a building-info response. A non-null result is first passed to the caller's callback,
 * and then its city code and city name are copied into the view model. A null result runs the
 * missing action instead.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.result.EsBuildingInfoResult

internal class BuildingInfoResultHandler(
    private val onMissing: () -> Unit,
    private val onResult: (EsBuildingInfoResult) -> Unit,
    private val model: DTDynamicAddCustomerViewModel
) : (EsBuildingInfoResult?) -> Unit {

    fun handleBuildingInfo(dtBuildingInfo: EsBuildingInfoResult?) {
        dtBuildingInfo?.let {
            onResult.invoke(it)
            // The callback has already run at this point, so it still sees the old area code and
            // remark.
            model.areaCode = it.cityCode.toString()
            model.setRemarkText(it.cityName)
        }
        if (dtBuildingInfo == null) {
            onMissing.invoke()
        }
    }

    override fun invoke(dtBuildingInfo: EsBuildingInfoResult?) {
        handleBuildingInfo(dtBuildingInfo)
    }
}
