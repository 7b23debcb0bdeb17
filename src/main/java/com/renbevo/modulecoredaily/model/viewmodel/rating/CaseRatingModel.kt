/*
 * Loads the grade details for one building, for the month chosen by a start time. setBundle must
 * run first so that buildingId and startTime are set before loadBuildingGrade is called.
 */
package com.renbevo.modulecoredaily.model.viewmodel.rating

import android.os.Bundle
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoredaily.base.DailyViewModel
import com.renbevo.modulecoredaily.model.request.BuildingGradeRequest
import com.renbevo.modulecoredaily.model.result.BuildingGradeDetailsResult

class CaseRatingModel : DailyViewModel() {
    var ratingMode = 1

    var startTime: String? = null
    /**
     * Default grade type is "C".
     */
    var gradeType = "C"
    var detailsResult: BuildingGradeDetailsResult? = null
    var buildingId: String? = null
    var buildingName: String? = null

    /**
     * next runs after both success and failure, so callers carry on either way; after a failure,
     * detailsResult keeps its earlier value.
     */
    fun loadBuildingGrade(next: () -> Unit) {
        if (StringUtls.isNotEmpty(buildingId)) {
            val stores = apiStores
            val request = BuildingGradeRequest()
            request.buildingId = buildingId
            // countYm is sent only for a non-empty start time outside the current month; the
            // current month goes out without it.
            if (StringUtls.isNotEmpty(startTime) && !DateUtils.isCurrentMonth(startTime)) {
                // Converts a "yyyy-MM-dd" start time into the "yyyyMM" month key.
                request.countYm = DateUtils.formatTime("yyyyMM", startTime, "yyyy-MM-dd")
            }
            httpRequest(stores.buildingGradeDetails(getRequest(request)), {
                this.detailsResult = it
                next()
            }, {
                next()
            }, {
            }, BuildingGradeDetailsResult::class.java)
        } else {
            // With no building id, only a toast is shown and next is never called.
            toast("楼盘id为空")
        }
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            if (bundle.containsKey("start_time")) {
                startTime = bundle.getString("start_time")
            }
            if (bundle.containsKey("buildingId")) {
                buildingId = bundle.getString("buildingId")
            }
            if (bundle.containsKey("buildingName")) {
                buildingName = bundle.getString("buildingName")
            }
        }
    }


}
