/*
 * Loads a paged list of reports for the current user and building, narrowed by optional status,
 * customer and time-range filters, and deletes a report once the user confirms. The init block
 * fills userId, workNo and buildingId from personal info. setBundle then sets the filters. Each
 * onPageLoader call runs loadReportList, which rebuilds or extends reportList and reports through
 * onFinishLoad. showDeleteDialog leads to deleteReport, which on success posts an event-bus
 * message.
 */
package com.renbevo.modulecoreestate.model.viewmodel.home

import android.os.Bundle

import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_CREATE_REPORT
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.ReportDeleteRequset
import com.renbevo.modulecoreestate.model.request.getByReportListRequset
import com.renbevo.modulecoreestate.model.result.EsReportHomeChildResult
import com.renbevo.modulecoreestate.model.result.ReportListInfo

/**
 * description 置业报告各个状态的额数据页面列表
 */
class EsReportHomeChildViewModel : BaseObservableViewModel() {
    /**
     * Filled by the personal-info callback in init. While it is empty, loadReportList ends the
     * load as failed and sends no request.
     */
    var userId: String? = null
    var workNo: String? = null
    var buildingId: String? = null

    /**
     * Sent only when non-empty. Nothing in this class assigns it.
     */
    var customerNameOrPhone: String? = null
    /**
     * Comes from the bundle key "type" as a string. It is sent as the status filter only when
     * non-empty.
     */
    var status: String? = null

    /**
     * Not read anywhere in this class.
     */
    var reportType: Int = 0

    /**
     * Holds results across pages. It is cleared only when the first page arrives.
     */
    var reportList = ArrayList<ReportListInfo>()

    /**
     * Defaults to empty, so the request carries no time bound unless the bundle supplies one.
     */
    var startTime = ""
    var endTime = ""

    init {
        // Safe calls mean a null info object leaves all three fields null.
        getPersonalInfo(this) {
            userId = it?.userId
            workNo = it?.workNo
            buildingId = it?.buildingId
        }
    }

    //获取置业报告数据列表
    fun loadReportList(pageIndex: Int, pageSize: Int) {
        if (StringUtls.isEmpty(userId)) {
            onFinishLoad(false)
            return
        }
        val request = getByReportListRequset()
        // Optional filters are copied only when non-empty, so blank values never overwrite the
        // fields of the new request.
        if (StringUtls.isNotEmpty(status)) {
            request.status = status
        }
        if (StringUtls.isNotEmpty(customerNameOrPhone)) {
            request.customerNameOrPhone = customerNameOrPhone
        }
        if (StringUtls.isNotEmpty(startTime)) {
            request.startTime = startTime
        }
        if (StringUtls.isNotEmpty(endTime)) {
            request.endTime = endTime
        }
        request.userId = userId
        // Paging values are sent as strings.
        request.page = pageIndex.toString()
        request.rows = pageSize.toString()
        request.buildingId = buildingId

        // On success, the new items are appended and paging is marked finished once the held count
        // reaches total. For example, with total "45" and 20 rows per page, page 3 brings the list
        // to 45 and ends paging. Both paths call onFinishLoad, and the mIPage!! call requires
        // paging state to exist.
        httpRequest(
            apiStores
                .getByReportList(getRequest(request)),
            next = {
                if (mIPage!!.isFirstPage) {
                    // The first page replaces the earlier results, and later pages only append.
                    reportList.clear()
                }
                it?.list?.let { reportList.addAll(it) }
                val resultTotal = StringUtls.stringToInt(it?.total)
                mIPage?.setLoadStatus(reportList.size >= resultTotal)
                onFinishLoad(true)
            },
            error = {
                onFinishLoad(false)
            },
            completed = {
            },
            cls = EsReportHomeChildResult::class.java,
            isShow = isLoadingFirst
        )
    }

    //删除置业报告
    fun deleteReport(reportId: String) {
        LogUtil.e("BBB", "reportId" + reportId)
        // Success posts EventBusMsg(EVENT_BUS_CREATE_REPORT) so listeners can reload; failures are ignored silently.
        httpRequest(
            apiStores
                .reportDelete(getRequest(ReportDeleteRequset(reportId))),
            next = {
                val eventBus = EventBusMsg(EVENT_BUS_CREATE_REPORT)
                EventBusUtils.getInstance().post(eventBus)
            },
            error = {
            },
            completed = {
            },
            cls = String::class.java,
            isShow = isLoadingFirst
        )
    }

    /**
     * The base class handles the page first, then the list is fetched for that page.
     */
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        loadReportList(pageIndex, pageSize)
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // Keys are read only when present, so a missing key keeps the field's current value.
        bundle?.apply {
            if (this.containsKey("type")) {
                status = this.getString("type")
            }
            if (this.containsKey("start_time")) {
                startTime = this.getString("start_time", "")
            }
            if (this.containsKey("end_time")) {
                endTime = this.getString("end_time", "")
            }
        }

    }

    /**
     * Returning true marks this model as paged, which the mIPage use in loadReportList relies on.
     */
    override fun isPage(): Boolean {
        return true
    }

    fun showDeleteDialog(reportId: String) {
        // The dialog is shown only when both the reference and the object it holds are non-null.
        val activity = activity
        if (activity != null && activity.get() != null) {
            EnterModelDialog(activity.get()!!)
                .setTitleText("")
                .setContent("您是否确认删除置业报告？")
                .setLeftButton("取消") {

                }.setRightButton("确定") {
                    // Only the confirm button deletes. The cancel handler does nothing.
                    deleteReport(reportId)
                }.applyStyle()
                .bindObservable(observable)
                .show()
        }
    }
}
