/*
 * Loads the promotion activity details for one activity and point position into
 * promoteActivityDetails. setBundle must run first: it reads the ids and names from the Bundle and
 * takes buildingId from personal info only when the bundle left it empty. Each page-load request
 * from the base class rebuilds the whole list rather than adding a page. Every returned item is
 * stamped with the pointPositionName from the bundle.
 */
package com.renbevo.modulecoreestate.model.viewmodel.code

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.PromoteActivityDetailsRequest
import com.renbevo.modulecoreestate.model.result.code.PromoteActivityDetailsResult

class CustomerForCodeDetailsModel : BaseObservableViewModel() {
	var activityId: String? = null
	var pointPositionId: String? = null
	var pointPositionName: String? = null
	var buildingId:String?=null
	var promoteActivityDetails: ArrayList<PromoteActivityDetailsResult> = arrayListOf()
	/**
	 * The request carries only pointPositionId and activityId. With nulls the request still goes
	 * out as built.
	 */
	fun loadPromoteActivityDetails() {
		val request = PromoteActivityDetailsRequest().apply {
			pointPositionId = this@CustomerForCodeDetailsModel.pointPositionId
			id = this@CustomerForCodeDetailsModel.activityId
		}
		httpRequest(
			getApiStores().getPromoteActivityDetails(getRequest(request)),
			{
				// Clearing first keeps repeated loads from duplicating rows. A null result leaves
				// the list empty but still calls onFinishLoad(true).
				promoteActivityDetails.clear()
				it?.forEach { its ->
					its.pointPositionName = this@CustomerForCodeDetailsModel.pointPositionName
				}
				if (it != null) {
					promoteActivityDetails.addAll(it)
				}
				onFinishLoad(true)
			},
			{
				onFinishLoad(false)
			},
			{
			},
			object : TypeToken<ArrayList<PromoteActivityDetailsResult>>() {},
			isLoadingFirst()
		)

	}

	/**
	 * pageIndex and pageSize go only to super, so a call for page 2 reloads the same full list.
	 */
	override fun onPageLoader(pageIndex: Int, pageSize: Int) {
		super.onPageLoader(pageIndex, pageSize)
		loadPromoteActivityDetails()
	}

	override fun isPage(): Boolean {
		return true
	}

	override fun setBundle(bundle: Bundle?) {
		super.setBundle(bundle)
		// A key absent from the bundle leaves its field unchanged instead of setting it to null.
		bundle?.apply {
			if (containsKey("activityId"))
				activityId = getString("activityId")
			if (containsKey("pointPositionId"))
				pointPositionId = getString("pointPositionId")
			if (containsKey("pointPositionName"))
				pointPositionName= getString("pointPositionName")
			if (containsKey("buildingId"))
				buildingId= getString("buildingId")
		}
		getPersonalInfo {
			// A buildingId from the bundle takes priority; personal info fills it only when
			// StringUtls.isEmpty reports it empty.
			if (StringUtls.isEmpty(buildingId)){
				buildingId= it?.buildingId
			}
		}
	}
}
