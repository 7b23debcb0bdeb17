/*
 * Holds the inputs for creating a plan and submits it. setBundle copies buildingId, reportId and
 * the ids of houses already in a plan from the bundle, each only when its key is present, so the
 * defaults stay otherwise. It also takes userId from the personal info. createProgramme then posts
 * the request.
 */
package com.renbevo.modulecoreestate.model.viewmodel.report

import android.os.Bundle

import com.example.modulemyorder.model.result.RoomDTOS
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.CreateProgrammeRequest
import com.renbevo.modulecoreestate.model.result.HouseTypeInfo
import com.renbevo.modulecoreestate.model.result.LoanPlanResult

import java.util.ArrayList

class EsAddPlanViewModel : BaseObservableViewModel() {
    var loanPlan: LoanPlanResult? = null

    // 房源信息
    var room: RoomDTOS? = null

    // 房型信息
    var houseTypeInfo: HouseTypeInfo? = null

    var programmeName: String? = null

    // 已经加入方案的房源id集合
    var lastPlanHouseIds = ArrayList<Int>()

    // 报告信息
    var reportId: String? = ""
    /**
     * Set inside setBundle from the personal info, and only when the bundle is non-null; otherwise
     * it keeps its empty-string default.
     */
    var userId: String? = ""
    var buildingId: String? = ""

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            if (it.containsKey("buildingId"))
                buildingId = it.getString("buildingId")
            if (it.containsKey("reportId"))
                reportId = it.getString("reportId")
            if (it.containsKey("lastPlanHouseId"))
                lastPlanHouseIds = it.getIntegerArrayList("lastPlanHouseId") as ArrayList<Int>

            getPersonalInfo {
                userId = it?.userId
            }
        }
    }

    /**
     * Wraps the request with getRequest and calls next only when the call succeeds; the error and
     * other callbacks do nothing.
     */
    fun createProgramme(request: CreateProgrammeRequest, next: () -> Unit) {
        getApiStores()
            .createProgramme(request.let { getRequest(it) })
            .httpRequest(
                { next() },
                {},
                {},
                String::class.java
            )
    }
}
