/*
 * Holds the report home screen's state. It builds one EsReportHomeResult per status from two
 * parallel arrays, takes userId from loginUesr, and reads an int type and a time range from the
 * bundle.
 */
package com.renbevo.modulecoreestate.model.viewmodel.home

import android.os.Bundle

import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.result.EsReportHomeResult
import com.renbevo.modulecoreestate.model.result.ReportListInfo

/**
 * description  置业报告首页viewModel
 */
class EsReportHomeViewModel : BaseObservableViewModel() {
    var reportType: Int = 0
    var userId: String? = null
    var reportHomeResults = ArrayList<EsReportHomeResult>()
    /**
     * Paired with statusValues by index, so both arrays must stay the same length because init
     * indexes each of them.
     */
    var statusNames = arrayOf("全部", "已阅","未阅", "未发送")
    var statusValues = arrayOf("","4", "3", "1")
    var reportList = ArrayList<ReportListInfo>()
    var startTime = ""
    var endTime = ""
    
    init {

        // Covers every index from 0 to size - 1.
        for (i in 0..statusNames.size - 1) {
            reportHomeResults.add(
                EsReportHomeResult(
                    statusNames[i],
                    statusValues[i]
                )
            )
        }
        // userId stays null when there is no logged-in user or it has no userId.
        loginUesr?.let {
            it.userId?.let {
                userId = it
            }
        }
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.apply {
            if (this.containsKey("type")) {
                // This class reads "type" as an int with default 0, while the child model reads
                // the same key as a string status.
                reportType = this.getInt("type", 0)
            }
            if (this.containsKey("start_time")) {
                startTime = this.getString("start_time", "")
            }
            if (this.containsKey("end_time")) {
                endTime = this.getString("end_time", "")
            }
        }

    }

}
