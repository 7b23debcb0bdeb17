/*
 * Pages through the reports not yet sent for the signed-in user's building and collects them in
 * reportList. Each page first fetches personal info, then requests that page, and compares the
 * reported total with the list size to set the pager's load status. onPageLoader separately caches
 * userId and buildingId. Three helper view models are created with this one as their owner.
 */
package com.renbevo.modulecoreestate.model.viewmodel.report

import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.viewmodel.CheckReportViewModel
import com.lorlatra.commonlibrary.model.viewmodel.JudgeCaseViewModel
import com.lorlatra.commonlibrary.model.viewmodel.call.CallPhoneViewModel
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.EsSendReportRequest
import com.renbevo.modulecoreestate.model.result.report.EsSentReportGroupResult
import com.renbevo.modulecoreestate.model.result.report.EsSentReportResult
import java.lang.ref.WeakReference

class EsSentReportViewModel : BaseObservableViewModel() {
    var userId: String? = null
    var buildingId: String? = null
    /**
     * Only this helper receives a WeakReference; the other two receive this directly.
     */
    var callPhoneViewModel: CallPhoneViewModel = CallPhoneViewModel(WeakReference(this))
    var reportList = arrayListOf<EsSentReportResult>()
    var checkReportViewModel = CheckReportViewModel(this)
    var judgeCaseViewModel = JudgeCaseViewModel(this)

    override fun isPage(): Boolean {
        return true
    }

    private fun loadNotSend(pageIndex: Int, pageSize: Int) {
        // The request uses the ids from this callback, not the userId and buildingId fields.
        getPersonalInfo(this) { personalInfoResult ->
            val request = EsSendReportRequest(
                personalInfoResult?.userId,
                personalInfoResult?.buildingId,
                pageIndex.toString(),
                pageSize.toString()
            )
            val api = getApiStores()
            httpRequest(
                api.getNotSend(getRequest(request)),
                { result ->
                    if (pageIndex == 1) {
                        // Page 1 clears the list again, even though onPageLoader has already
                        // cleared it on the first page.
                        reportList.clear()
                    }
                    result?.list?.let { reportList.addAll(it) }
                    // Passes true once the parsed total is no greater than the list size; for
                    // example, with total "25", pages of 10, 10 and 5 reach 25 on the third page.
                    getMIPage()?.setLoadStatus(
                        StringUtls.stringToInt(result?.total) <= reportList.size
                    )
                    onFinishLoad(true)
                },
                {
                    onFinishLoad(false)
                },
                {},
                EsSentReportGroupResult::class.java,
                isLoadingFirst
            )
        }
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        // Clearing before the request starts removes stale rows at once, rather than waiting for
        // the response.
        if (getMIPage()!!.isFirstPage) {
            reportList.clear()
        }
        loadNotSend(pageIndex, pageSize)
        // This lookup is separate from loadNotSend's own lookup, and the fields change only when
        // the info is non-null.
        getPersonalInfo(this) { personalInfoResult ->
            if (personalInfoResult != null) {
                userId = personalInfoResult.userId
                buildingId = personalInfoResult.buildingId
            }
        }
    }
}
