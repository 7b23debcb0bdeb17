/*
 * Builds and sends promotion requests for a weakly held CoreViewModel: creating a promotion
 * record, fetching a mini-program code, and updating the promotion method of a record. Each call
 * wraps its body with the view model's getRequest and runs it through that view model's
 * httpRequest, passing results back through the caller's next callback. updatePromoteMethod needs
 * the promoteSn that createPromoteRecord hands back, so creation comes first. Once the view model
 * has been collected, every method returns without sending a request or calling back.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import app.network.api.ApiService
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.enum_.SnContentTypeEnum
import com.lorlatra.commonlibrary.model.request.CreatePromoteRecordRequest
import com.lorlatra.commonlibrary.model.request.UpdatePromoteRecordRequest
import com.lorlatra.commonlibrary.model.request.WxMiniCodeRequest
import com.lorlatra.commonlibrary.model.result.PromoteRecordResult
import java.lang.ref.WeakReference

class PromoteReportModel(viewModel: CoreViewModel<*>) {

    /**
     * Held weakly so this helper does not keep the view model alive; each method checks get()
     * first and does nothing once it returns null.
     */
    var viewModelRef: WeakReference<CoreViewModel<*>> = WeakReference(viewModel)

    var apiService: ApiService = ServiceFactory.createRetrofitService(
        ApiService::class.java
    )

    //创建推广
    fun createPromoteRecord(buildingId: String?,
                            contentId: String?,
                            contentType: Int?,
                            next: (result: String?) -> Unit) {
        viewModelRef.get()?.run model@{
            this@PromoteReportModel.apiService.run {
                val request = CreatePromoteRecordRequest().apply {
                    // Video content is sent with sendPort "5"; any other content type, including
                    // null, is sent with "1".
                    sendPort = if (contentType == SnContentTypeEnum.VIDEO.value) "5" else "1"
                    // appPort is set only for article content; for other types it keeps the
                    // request's default.
                    if (contentType == SnContentTypeEnum.ARTICLE.value) {
                        appPort = permissionType
                    }
                    this.buildingId = buildingId
                    this.contentId = contentId
                    this.contentType = contentType
                    userId = personalInfoResult?.userId
                    // The role id comes from shared preferences and falls back to an empty string
                    // when none is stored.
                    roleId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString()
                    // With permissionType "3", the sender is the user's organization, and
                    // organizationLevel "1", "2" or "3" maps to DIVISION, COMPANY or OFFICE; any
                    // other level leaves sendOrgLevel unset. Other permission types send the
                    // user's building with level BUILDING.
                    if (permissionType == "3") {
                        sendOrgId = personalInfoResult?.organizationId
                        when (personalInfoResult?.organizationLevel) {
                            "1" -> sendOrgLevel = "DIVISION"
                            "2" -> sendOrgLevel = "COMPANY"
                            "3" -> sendOrgLevel = "OFFICE"
                        }
                    } else {
                        sendOrgId = personalInfoResult?.buildingId
                        sendOrgLevel = "BUILDING"
                    }
                }
                // Both callbacks end in next: a result yields its promoteSn, or null if the result
                // is null, and the second callback yields null.
                this@model.httpRequest(createPromoteRecord(this@model.getRequest(request)), {
                    next(it?.promoteSn)
                }, {
                    next(null)
                }, {}, cls = (PromoteRecordResult::class.java))
            }
        }
    }

    //获取推广小程序码
    fun getProgramCode(wxMiniCodeRequest: WxMiniCodeRequest, next: (result: String) -> Unit) {
        viewModelRef.get()?.run {
            httpRequest(this@PromoteReportModel.apiService.getwxCodeUserCard(this@run.getRequest(wxMiniCodeRequest)), {
                // next fires only for a non-null result, and the other callbacks are empty, so in
                // any other case the caller gets no callback.
                it?.run { next.invoke(it) }
            }, {}, {}, cls = String::class.java)
        }
    }

    //更新上报推广方式
    fun updatePromoteMethod(promoteSn: String?, promoteMethodId: Int?, next: () -> Unit) {
        viewModelRef.get()?.run model@{
            // A null or empty promoteSn returns from the whole method, so no request is sent and
            // next is never invoked.
            if (!StringUtls.isNotEmpty(promoteSn)) return
            this@PromoteReportModel.apiService.run {
                val request = UpdatePromoteRecordRequest().apply {
                    this.promoteSn = promoteSn
                    this.promoteMethodId = promoteMethodId
                }
                // next runs from both the first and second callbacks, so the caller continues
                // whatever the outcome.
                this@model.httpRequest(updatePromoteMethod(this@model.getRequest(request)), {
                    next.invoke()
                }, {
                    next.invoke()
                }, {}, cls = String::class.java)
            }
        }
    }

}
