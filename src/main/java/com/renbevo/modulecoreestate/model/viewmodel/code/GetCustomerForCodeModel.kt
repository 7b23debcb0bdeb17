/*
 * Pages through the promotion activity list for the current user's building and gathers the rows
 * in promoteActivities. setBundle ignores the Bundle's contents and fills userId, workNo and
 * buildingId from personal info. Each onPageLoader call requests one page. Page 1 replaces the
 * list and later pages append to it, after which the load status is set by comparing the
 * accumulated count with the server's total.
 */
package com.renbevo.modulecoreestate.model.viewmodel.code

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.MaterialListRequest
import com.renbevo.modulecoreestate.model.result.code.PromoteActivityListResult
import com.renbevo.modulecoreestate.model.result.code.PromoteActivityResult

class GetCustomerForCodeModel : BaseObservableViewModel() {
	var buildingId: String? = null
	var workNo: String? = null
	var userId: String? = null
	var promoteActivities: ArrayList<PromoteActivityResult> = arrayListOf()
	/**
	 * A non-null copy of userId, set to "" when personal info or its userId is null.
	 */
	var userIdOrEmpty: String = ""

	private fun loadPromoteActivityPage(pageIndex: Int, pageSize: Int) {
		// The page number and page size are sent as strings.
		val request = MaterialListRequest(buildingId, pageIndex.toString(), pageSize.toString())
		httpRequest(
			getApiStores().getPromoteActivityList(getRequest(request)),
			{ data ->
				if (pageIndex == 1) {
					promoteActivities.clear()
				}
				data?.records?.apply {
					promoteActivities.addAll(this)
				}
				// Passes true once the accumulated count reaches total. For example, with total
				// "25" and pages of 10, page 2 gives 25 <= 20, which is false, and page 3 gives 25
				// <= 25, which is true.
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
		loadPromoteActivityPage(pageIndex, pageSize)
	}

	override fun isPage(): Boolean {
		return true
	}

	override fun setBundle(bundle: Bundle?) {

		super.setBundle(bundle)
		// buildingId is always overwritten here, even with null.
		getPersonalInfo {
			this.userId = it?.userId
			this.userIdOrEmpty = it?.userId ?: ""
			this.workNo = it?.workNo
			this.buildingId = it?.buildingId
		}
	}
}
