/*
 * Binds the adviser's privacy number to a customer's phone and dials it, using the httpRequest,
 * toast and activity of a weakly held CoreViewModel. Each public method dereferences the weak
 * reference first and does nothing once the view model is gone. The usual path is
 * queryAdviserPrivacyNumber for the privacy number X and its subsId, then updateSubscription to
 * bind X to customer phone B. callPhone then opens the dialer on X. The adviser's phone, building
 * id and user id come from the shared personalInfoResult.
 */
package com.lorlatra.commonlibrary.model.viewmodel.call

import app.network.api.ApiService
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.request.call.AdviserPrivacyRequest
import com.lorlatra.commonlibrary.model.request.call.BindAxbRequest
import com.lorlatra.commonlibrary.model.request.call.CallInfoRequest
import com.lorlatra.commonlibrary.model.result.call.AdviserPrivacyResult
import com.lorlatra.commonlibrary.model.result.call.BindAxbResult
import com.lorlatra.commonlibrary.model.result.call.CallInfoResult
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import com.renbevo.module_base_component.utils.StringUtls
import android.content.Intent
import android.net.Uri
import java.lang.ref.WeakReference

class CallPhoneViewModel(model: WeakReference<CoreViewModel<*>>) {

    /**
     * Held weakly so this helper does not keep the view model alive; each method fetches it
     * afresh.
     */
    var weakViewModel: WeakReference<CoreViewModel<*>>
    var apiService: ApiService
    init {
        weakViewModel = model
        apiService = ServiceFactory.createRetrofitService(ApiService::class.java)
    }

    /**
     *  获取anxPhone   AXB.  且add
     *   二次 流程： query anxPhone  再update
     */
    fun getAndUpdateAnxPhone(mPhoneNoB: String, next: (BindAxbResult?) -> Unit) {
        weakViewModel?.get()?.run {
            // The bind step runs only when a non-empty phoneX came back. Otherwise the user is
            // told no privacy number is available and next is never called.
            queryAdviserPrivacyNumber {
                if (StringUtls.isNotEmpty(it?.phoneX)){
                    updateSubscription(mPhoneNoB, it, next)
                }
                else {
                    toast("暂无隐私号可用")
                }
            }
        }
    }

    /**
     *   获取 隐私保护电话
     */
    fun getCallInfo(mCustomerPhone: String, result: AdviserPrivacyResult?  , next: (CallInfoResult?) -> Unit) {
        weakViewModel?.get()?.run {
            val request = CallInfoRequest().apply {
                // Sent as null when personalInfoResult has not been loaded.
                phone = personalInfoResult?.phone //顾问 电话
                customerPhone = mCustomerPhone
                phoneNoX = result?.phoneX
            }
            httpRequest(apiService.getCallInfo(getRequest(request)),
                next, {}, {},  CallInfoResult::class.java, isLoadingFirst)

        }
    }


    fun updateSubscription(mPhoneNoB: String, result: AdviserPrivacyResult? ,next: (BindAxbResult?) -> Unit) {
        weakViewModel?.get()?.run {
            val request = BindAxbRequest().apply {

                phoneNoA = personalInfoResult?.phone //顾问 电话
                phoneNoB = mPhoneNoB // 客户 电话
                phoneNoX = result?.phoneX
                // phoneX and subsId both come from the query result, and a null result sends both
                // as null.
                subsId = result?.subsId

            }

            httpRequest(apiService.updateSubscription(getRequest(request)), next, {}, {}, BindAxbResult::class.java, isLoadingFirst)
        }
    }
    /**
     * 拨打客户电话：顾问的隐私号（X）与客户电话（B）绑定后，拨号盘打开隐私号。
     * displayPhone, headPhoto, customerId, userCustomerId and callType name the customer and the
     * list the call starts from; the binding needs only the customer's phone.
     */
    fun callPhone(customerPhone: String?, displayPhone: String?, headPhoto: String?, customerId: String?, userCustomerId: String?, callType: Int) {
        // Without a customer phone nothing is bound or dialled.
        if (StringUtls.isEmpty(customerPhone)) return
        weakViewModel.get()?.run {
            queryAdviserPrivacyNumber { privacy ->
                if (StringUtls.isNotEmpty(privacy?.phoneX)) {
                    updateSubscription(customerPhone!!, privacy) {
                        // The dialer opens only after the bind request's next runs, and only if
                        // the activity is still reachable. It dials X, not the customer's number,
                        // and ignores the bind result itself.
                        activity?.get()?.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${privacy?.phoneX}")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                } else {
                    toast("暂无隐私号可用")
                }
            }
        }
    }

    /**
     * 请求 客服电话  和 subsId
     */
    fun queryAdviserPrivacyNumber(next: (AdviserPrivacyResult?) -> Unit) {
        weakViewModel?.get()?.run {
            // Both ids are sent as null when personalInfoResult is null.
            val request = AdviserPrivacyRequest(personalInfoResult?.buildingId, personalInfoResult?.userId)
            httpRequest(apiService.queryAdviserPrivacyNumber(getRequest(request)), next, {}, {},
                AdviserPrivacyResult::class.java, isLoadingFirst)
        }

    }

}
