/*
 * Pages through the getTokerList records for one activity and gathers them in promoteActivities.
 * setBundle reads the activity id, name, start time and buildingId from the Bundle, then takes the
 * user fields from personal info. buildingId falls back to personal info only when it is empty.
 * Page 1 replaces the list and later pages append to it. Every record is stamped with the bundle's
 * activityName and start time before it is added.
 */
package com.renbevo.modulecoreestate.model.viewmodel.code

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.MaterialListRequest
import com.renbevo.modulecoreestate.model.result.code.PromoteActivityListResult
import com.renbevo.modulecoreestate.model.result.code.PromoteActivityResult

class PointDetailsModel : BaseObservableViewModel() {
	var buildingId: String? = null
	var workNo: String? = null
	var userId: String? = null
	var activityId: String? = null
	var activityName: String? = null
	var startTime: String? = null
	var promoteActivities: ArrayList<PromoteActivityResult> = arrayListOf()
	/**
	 * A non-null copy of userId, set to "" when personal info or its userId is null.
	 */
	var userIdOrEmpty: String = ""

	private fun loadTokerListPage(pageIndex: Int, pageSize: Int) {
		val request = MaterialListRequest(buildingId, pageIndex.toString(), pageSize.toString())
		// On top of the building and paging fields, the request narrows the records to activityId.
		request.activityId = activityId
		httpRequest(
			getApiStores().getTokerList(getRequest(request)),
			{ data ->
				if (pageIndex == 1) {
					promoteActivities.clear()
				}
				// Each record's activityName and createTime is replaced with the bundle values, so
				// every row shows the same name and time.
				data?.records?.forEach {
					it.activityName = activityName
					it.createTime = startTime
				}
				data?.records?.apply {
					promoteActivities.addAll(this)
				}
				// Passes true once the accumulated count reaches total. For example, with total
				// "12" and pages of 10, page 1 gives 12 <= 10, which is false, and page 2 gives 12
				// <= 12, which is true.
				mIPage?.setLoadStatus(StringUtls.stringToInt(data?.total) <= promoteActivities.size)
				onFinishLoad(true)
			},
			{
				onFinishLoad(false)
			},
			{

			},
			PromoteActivityListResult::class.java,
			isLoadingFirst()
		)
	}

	override fun onPageLoader(pageIndex: Int, pageSize: Int) {
		super.onPageLoader(pageIndex, pageSize)
		loadTokerListPage(pageIndex, pageSize)
	}

	override fun isPage(): Boolean {
		return true
	}

	override fun setBundle(bundle: Bundle?) {
		super.setBundle(bundle)
		bundle?.apply {
			if (containsKey("activityId"))
				activityId = getString("activityId")
			if (containsKey("activityName"))
				activityName = getString("activityName")
			// Unlike the other keys, this one uses the snake_case name "start_time", so callers
			// must put exactly that key.
			if (containsKey("start_time"))
				startTime = getString("start_time")
			if (containsKey("buildingId"))
				buildingId = getString("buildingId")
		}
		getPersonalInfo {
			this.userId = it?.userId
			this.userIdOrEmpty = it?.userId ?: ""
			this.workNo = it?.workNo
			// A buildingId from the bundle takes priority; personal info fills it only when
			// StringUtls.isEmpty reports it empty.
			if (StringUtls.isEmpty(buildingId)) {
				this.buildingId = it?.buildingId
			}
		}
	}
}
