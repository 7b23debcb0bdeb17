/*
 * Drives a list of promotion execution records with their promoted and not-promoted user counts,
 * plus a role list that is loaded on its own. setBundle must run first: it builds searchRequest
 * and sets businessUnit. loadFirst then chains two requests, the count followed by the record
 * list. Each sends a deep copy of searchRequest with converted dates, so searchRequest keeps the
 * raw dates for the next search. Counts are written back onto searchRequest, and records build up
 * in executeRecords.
 */
package com.renbevo.modulecoreestate.model.viewmodel.record

import android.os.Bundle
import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.lorlatra.commonlibrary.model.enum_.TCRolePermissionType
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.RecommendExecuteRequest
import com.renbevo.modulecoreestate.model.result.ExecuteRoleListResult
import com.renbevo.modulecoreestate.model.result.ExecuteRoleListResultItem
import com.renbevo.modulecoreestate.model.result.record.ExecuteRecord
import com.renbevo.modulecoreestate.model.result.record.PromoteExecuteCountResult
import com.renbevo.modulecoreestate.model.result.record.PromoteExecuteListResult

class RecommendExecuteDataViewModel : BaseObservableViewModel() {

    /**
     * Holds the user's filter with unconverted dates; executeRequest only holds the last copy that
     * was sent.
     */
    var searchRequest: RecommendExecuteRequest? = null
    var roles: ArrayList<ExecuteRoleListResultItem>? = null
    var executeRequest: RecommendExecuteRequest? = null
    var executeRecords: ArrayList<ExecuteRecord>? = ArrayList()
    var businessUnit = false

    fun loadChooseRoles(next: () -> Unit) {
        httpRequest(
            apiStores.rewardShareRoleList(
                FormatUtils.toFieldMap(
                    BaseRequset()
                )
            ), {
                // The reply replaces roles as a whole; next is not called when the request fails.
                roles = it
                next()
            }, { onFinishLoad(false) }, { },
            ExecuteRoleListResult::class.java
        )
    }

    fun loadPromoteCount(next: () -> Unit) {
        executeRequest = Utils.depCopy(searchRequest)
        executeRequest?.also {
            it.beginDate = DateUtils.getStartTime(it.beginDate)
            it.endDate = DateUtils.getEndTime(it.endDate)
            // Only the copy has promoteFlag cleared; searchRequest keeps the flag of 1 from
            // setBundle, which the record list then sends.
            it.promoteFlag = null
            httpRequest(
                apiStores.getPromoteExecuteCount(getRequest(it)),
                {
                    // The counts are stored on searchRequest, not on the copy, so later copies
                    // carry them; a null reply sets both to null.
                    searchRequest?.notPromoteUserCount = it?.notPromoteUserCount
                    searchRequest?.promoteUserCount = it?.promoteUserCount
                    next()
                }, { onFinishLoad(false) }, { },
                PromoteExecuteCountResult::class.java
            )
        }
    }

    fun loadExecuteRecords() {
        // Only page 1 clears the list; any other page value appends to the records already held.
        if (searchRequest?.page == 1) {
            executeRecords?.clear()
        }
        executeRequest = Utils.depCopy(searchRequest)
        executeRequest?.also {
            it.beginDate = DateUtils.getStartTime(it.beginDate)
            it.endDate = DateUtils.getEndTime(it.endDate)
            httpRequest(
                apiStores.getPromoteExecuteList(getRequest(it)),
                {
                    it?.run {
                        executeRecords?.addAll(this.records)
                        val total = this.total
                        mIPage?.loadStatus = total <= this.size
                    }
                    onFinshLoad()
                }, { onFinishLoad(false) }, { },
                PromoteExecuteListResult::class.java
            )
        }
    }

    override fun loadFirst() {
        super.loadFirst()
        // The list waits for the count reply; if the count fails, the chain stops at
        // onFinishLoad(false).
        loadPromoteCount {
            loadExecuteRecords()
        }
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        searchRequest = RecommendExecuteRequest()
        // permission type "3" at business-unit organization level
        if (getPermissionType() == "3" && TCRolePermissionType.事业部.type == SharedPreferenceUtil.getValue(
                BaseApplication.getInstance(),
                "organizationLevel",
                0
            )
        ) {
            businessUnit = true
        }
        bundle?.let { bun ->
            if (bun.containsKey("executeData")) {
                // When the key is present, this request replaces the default one and asks for 20
                // rows from page 1 with promoteFlag 1.
                searchRequest = (bun.getSerializable("executeData") as RecommendExecuteRequest?)
                searchRequest?.promoteFlag = 1
                searchRequest?.row = 20
                searchRequest?.page = 1
            }
        }
    }

    override fun isPage() = false
}
