/*
 * Loads the to-be-completed task list for one building, user, role, organization and date, and
 * exposes it through taskResults. setBundle takes the ids from the launch bundle, and the paging
 * base then drives loading through onPageLoader. A successful load replaces the list and reports a
 * finished load, while a failed load reports failure and keeps the old entries.
 */
package com.renbevo.moduleintegration.model.viewmodel.mask

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.request.MaskDetailsListRequest
import com.lorlatra.commonlibrary.model.result.ToBeCompletedTaskResult
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.moduleintegration.base.viewmodel.IntegrationViewModel

class ToBeCompletedTaskViewModel : IntegrationViewModel() {
    var date: String? = null

    var buildingId: String? = null
    var userId: String? = null
    var roleId: String? = null
    var organizationId: String? = null

    /**
     * Replaced as a whole on each successful load and never appended to across pages.
     */
    var taskResults: ArrayList<ToBeCompletedTaskResult> = arrayListOf()

    private fun loadTaskList(onLoaded: () -> Unit) {
        val request = MaskDetailsListRequest()

        // buildingId is left off the request when it is empty, while the other fields are sent
        // even when null.
        if (StringUtls.isNotEmpty(buildingId)) {
            request.buildingId = buildingId
        }

        request.userId = userId
        request.roleId = roleId
        request.date = date
        request.orgId = organizationId
        // Success clears taskResults before adding, so a reload never duplicates entries and a
        // null response leaves the list empty. onLoaded runs next, and then the load is reported
        // finished. On error only onFinishLoad(false) runs.
        httpRequest(
            apiStores.taskList(getRequest(request)),
            next = {
                taskResults.clear()
                if (it != null)
                    taskResults.addAll(it)

                onLoaded()
                mIPage?.setLoadStatus(true)
                onFinishLoad(true)
            },
            error = {
                onFinishLoad(false)
            },
            {},
            cls = object : TypeToken<ArrayList<ToBeCompletedTaskResult>>() {}
        )
    }

    override fun isPage(): Boolean {
        return true
    }

    /**
     * pageIndex and pageSize are not put into the request, so every page call fetches the same
     * full list.
     */
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)

        loadTaskList {}
    }

    /**
     * Only keys present in the bundle overwrite fields, and date is not read here.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)

        if (bundle != null) {
            if (bundle.containsKey("buildingId")) {
                buildingId = bundle.getString("buildingId")
            }
            if (bundle.containsKey("organization_id")) {
                organizationId = bundle.getString("organization_id")
            }
            if (bundle.containsKey("userId")) {
                userId = bundle.getString("userId")
            }
            if (bundle.containsKey("roleId")) {
                roleId = bundle.getString("roleId")
            }
        }
    }
}
