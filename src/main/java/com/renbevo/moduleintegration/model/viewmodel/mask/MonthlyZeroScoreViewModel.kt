/*
 * Loads a list of zero-score cycles and then fetches the score details for each cycle, attaching
 * them to that cycle before the page reports that it has finished loading. onPageLoader requests
 * the cycle list first and then sends one score-list request per cycle. The AtomicInteger
 * pendingCount is shared by all these requests and counts how many are still in flight. The filter
 * fields, set mostly by setBundle, are copied into every request.
 */
package com.renbevo.moduleintegration.model.viewmodel.mask

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.request.MaskDetailsListRequest
import com.lorlatra.commonlibrary.model.result.mask.ScoreDetailsListResult
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.moduleintegration.base.viewmodel.IntegrationViewModel
import com.renbevo.moduleintegration.model.result.ZeroScoreListResult
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

class MonthlyZeroScoreViewModel : IntegrationViewModel() {

    /**
     * Replaced as a whole on each successful cycle-list reply; its entries then receive their
     * details in onPageLoader.
     */
    var zeroScoreList: ArrayList<ZeroScoreListResult> = arrayListOf()

    /**
     * Holds only the latest score-list reply because each reply clears it first; the details for
     * each cycle are kept on its ZeroScoreListResult.
     */
    var scoreDetailsList: ArrayList<ScoreDetailsListResult> = arrayListOf()

    // Number of score list requests still in flight
    var pendingCount = AtomicInteger(0)

    /**
     * Sent only with the cycle-list request and never set by setBundle.
     */
    var date: String? = null

    var buildingId: String? = null

    var orgId: String? = null

    var userId: String? = null

    var roleId: String? = null

    /**
     * next runs only when the request succeeds; on failure the page gets onFinishLoad(false) and
     * no detail requests are sent.
     */
    private fun loadZeroScoreList(next: () -> Unit) {
        val apiStores = apiStores
        val request = MaskDetailsListRequest()
        request.orgId = this.orgId
        // buildingId is copied only when it is non-empty, so an empty value leaves the request
        // field untouched.
        if (StringUtls.isNotEmpty(this.buildingId)) {
            request.buildingId = this.buildingId
        }
        request.userId = this.userId
        request.roleId = this.roleId
        request.date = this.date
        request.zeroScoreType = 1
        httpRequest(apiStores.zeroScoreList(getRequest(request)), {
            // The list is cleared before adding, so a null reply leaves it empty rather than
            // stale.
            this.zeroScoreList.clear()
            it?.let {
                this.zeroScoreList.addAll(it)
            }
            next()
            mIPage?.setLoadStatus(true)
        }, {
            onFinishLoad(false)
        }, {}, object : TypeToken<ArrayList<ZeroScoreListResult>>() {}, false)
    }

    fun loadScoreList(
        zeroScoreListResult: ZeroScoreListResult,
        next: (ArrayList<ScoreDetailsListResult>?) -> Unit
    ) {
        // The count is raised before the request is sent, so this call is counted before any reply
        // can arrive.
        pendingCount.getAndIncrement()
        val apiStores = apiStores
        val request = MaskDetailsListRequest()
        if (StringUtls.isNotEmpty(this.buildingId)) {
            request.buildingId = this.buildingId
        }
        request.orgId = this.orgId
        request.userId = this.userId
        request.roleId = this.roleId
        // The date range comes from the cycle itself rather than from the date field.
        request.startDate = zeroScoreListResult.cycleStartTime
        request.endDate = zeroScoreListResult.cycleEndTime
        request.zeroScoreType = 1
        httpRequest(apiStores.scoreList(getRequest(request)), {
            this.scoreDetailsList.clear()
            it?.let { this.scoreDetailsList.addAll(it) }
            // The count is lowered before next runs, so the caller's zero check already sees this
            // request as done.
            pendingCount.getAndDecrement()
            next(it)
            mIPage?.setLoadStatus(true)
        }, {
            // A failure also lowers the count and passes null, so a failed cycle cannot keep the
            // page from finishing.
            pendingCount.getAndDecrement()
            next(null)
        }, {}, object : TypeToken<ArrayList<ScoreDetailsListResult>>() {}, false)
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        loadZeroScoreList {
            if (this.zeroScoreList.size > 0) {
                this.zeroScoreList.forEachIndexed { index, zeroScoreListResult ->
                    loadScoreList(zeroScoreListResult) {
                        try {
                            it?.let {
                                zeroScoreListResult.scoreDetailsList.clear()
                                zeroScoreListResult.scoreDetailsList.addAll(it)
                            }
                            // Marked as selected even when the details came back null.
                            zeroScoreListResult.isSelect = true
                            // Only the callback that sees zero finishes the page. For example,
                            // with three cycles the count reaches 3, and the reply that brings it
                            // to 0 closes the loading dialog.
                            if (pendingCount.get() == 0) {

                                onFinishLoad(true)
                                hideLoadingDialog()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            onFinishLoad(false)
                            hideLoadingDialog()
                        }
                    }
                }

            } else {
                // No cycles means no detail requests, so the page finishes at once.
                onFinishLoad(true)
                hideLoadingDialog()
            }
        }
    }


    /**
     * Only keys that are present overwrite a field; a missing key keeps the field's previous
     * value.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        if (bundle != null) {
            if (bundle.containsKey("buildingId")) {
                this.buildingId = bundle.getString("buildingId")
            }
            if (bundle.containsKey("organization_id")) {
                this.orgId = bundle.getString("organization_id")
            }
            if (bundle.containsKey("userId")) {
                this.userId = bundle.getString("userId")
            }
            if (bundle.containsKey("roleId")) {
                this.roleId = bundle.getString("roleId")
            }
        }

        // When permissionType is "3" and no organisation was given, the organisation falls back to
        // personalInfoResult's organizationId.
        if (permissionType == "3") {
            if (StringUtls.isEmpty(this.orgId)) {
                this.orgId = personalInfoResult?.organizationId
            }

        }


    }


    override fun isPage(): Boolean {
        return true
    }

}
