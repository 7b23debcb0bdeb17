/*
 * Sends the sale way, division sale way and building id to the report check endpoint through the
 * owning CoreViewModel's httpRequest. It passes the reply, parsed as a nullable CheckReportResult,
 * straight to the caller.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import app.network.api.ApiService
import com.lorlatra.commonlibrary.model.request.CheckReportRequest
import com.lorlatra.commonlibrary.model.result.CheckReportResult
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import java.lang.ref.WeakReference

class CheckReportViewModel(viewModel: CoreViewModel<*>) {
    /**
     * Weak, so checkReport makes no request and calls no callback once the owner is collected.
     */
    var viewModelRef = WeakReference<CoreViewModel<*>>(viewModel)

    // 请求连接
    var service: ApiService = ServiceFactory.createRetrofitService(ApiService::class.java)


    /** 校验报备信息 */
    fun checkReport(
        saleWay: String?,
        divisionSaleWay: String?,
        buildingId: String?,
        next: (CheckReportResult?) -> Unit
    ) {
        val viewModel = viewModelRef.get() ?: return
        // The error handler is empty, so on failure next is not called at all.
        viewModel.httpRequest(
            service.checkReport(
                viewModel.getRequest(
                    CheckReportRequest(
                        saleWay,
                        divisionSaleWay,
                        buildingId
                    )
                )
            ), next = { next(it) },
            error = {},
            completed = {},
            cls = CheckReportResult::class.java
        )
    }

}
