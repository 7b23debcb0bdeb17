/*
 * Holds one return order's code, type and building id taken from a Bundle, loads that order's
 * details from one of two endpoints, and submits an audit. Each loader clears suggestList and
 * imageItems, stores the parsed result in its field, and then calls the setBackSuggest overload
 * for that result type. That overload turns a non-empty reject message into one OrderSuggestBean
 * and the attachment JSON into ImageItems before the caller's callback runs. Both request bodies
 * are built from backCode, so backCode must be set, as setBundle does, before a loader is called.
 */
package com.renbevo.modulemanager.model.viewmodel

import android.os.Bundle
import com.example.modulemyorder.model.request.AuditOrderRequest
import com.example.modulemyorder.model.request.BackContractDetailRequest
import com.example.modulemyorder.model.request.ContractDetailsRequest
import com.example.modulemyorder.model.result.BackContractDetailsResult
import com.example.modulemyorder.model.result.BackSubscriptDetailsResult
import com.example.modulemyorder.model.result.OrderSuggestBean
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.commom.base.NormalHttpUserCodeFilter
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.modulemanager.base.ApiStoreViewModel
import org.json.JSONObject

class ManagerRetreatOrderViewModel : ApiStoreViewModel() {

    /**
     * Comes from the Bundle key "backCode"; loadBackContractDetails sends it through toInt, while
     * loadBackSubscriptDetails sends the string as it is.
     */
    var backCode : String?=null

    var orderType :String?=null

    /**
     * Written only by loadBackSubscriptDetails on success.
     */
    var backContractDetailsResult:BackContractDetailsResult?=null

    /**
     * Written only by loadBackContractDetails on success.
     */
    var backSubscriptDetailsResult:BackSubscriptDetailsResult?=null


    /** 楼盘Id */
    var buildingId: String? = null

    /**
     * Holds at most one entry after a load, because each loader clears the list and each overload
     * adds no more than one bean.
     */
    var suggestList : ArrayList<OrderSuggestBean> = ArrayList()

    /**
     * Filled from the attachment JSON of the latest load and cleared when the next load starts.
     */
    var imageItems : ArrayList<ImageItem> = ArrayList()

    fun auditOrder(
        request: AuditOrderRequest,
        next: () -> Unit,
        error: () -> Unit
    ) {
        val observable = apiStores.auditOrder(getRequest(request))
        // The body is parsed as a String, and its value is ignored.
        val onSuccess = {_:String?->
            next()
        }
        val onError = {e:Throwable?->
            // The error message may carry a JSON body; show its "msg" if it does, else the raw message
            try {
                val jsonObject = JSONObject(e?.message)
                // For a message of {"msg":"done"} this toasts done; if there is no "msg" key,
                // optString yields an empty string.
                toast("${jsonObject.optString("msg")}")
            }catch (ee:Exception){
                toast("${e?.message}")
                LogUtil.e("fff", "message=${e?.message}")
            }
            error.invoke()
        }
        val onStart ={}
        httpRequest(observable,onSuccess,onError,onStart,String::class.java,true,NormalHttpUserCodeFilter(arrayOf(501)))
    }




    fun loadBackContractDetails(next: (BackSubscriptDetailsResult) -> Unit) {
        // Clears earlier suggestions and images so that reloading does not add the same entries twice.
        suggestList.clear()
        imageItems.clear()
        // A null backCode stays null through the safe call instead of being converted.
        val observable = apiStores.backContractDetails(getRequest(BackContractDetailRequest(backCode?.toInt())))
        // The lists are filled before next runs, so the callback already sees the new suggestions
        // and images.
        val onSuccess = { result: BackSubscriptDetailsResult? ->
            this.backSubscriptDetailsResult = result
            setBackSuggest(backSubscriptDetailsResult)
            next(backSubscriptDetailsResult!!)
        }

        // Failures only end the request here; next is not called.
        val onError = { e: Throwable? ->
        }
        val onSart = {  }
        httpRequest(
            observable,
            onSuccess,
            onError,
            onSart,
            BackSubscriptDetailsResult::class.java
        )
    }

    /**
     * Calls the backSubscriptDetails endpoint but parses the body as BackContractDetailsResult.
     * Unlike the other loader, it builds the request with FormatUtils.toFieldMap.
     */
    fun loadBackSubscriptDetails(next: (BackContractDetailsResult?) -> Unit) {
        suggestList.clear()
        imageItems.clear()
        val observable = apiStores.backSubscriptDetails(FormatUtils.toFieldMap(ContractDetailsRequest(backCode)))
        val onSuccess = { result: BackContractDetailsResult? ->
            this.backContractDetailsResult = result
            setBackSuggest(backContractDetailsResult)
            next(backContractDetailsResult)
        }

        // Callers must accept null, because a failure is reported through the same callback.
        val onError = {e:Throwable?->
            next(null)
        }
        val onSart = {
        }
        httpRequest(
            observable,
            onSuccess,
            onError,
            onSart,
            BackContractDetailsResult::class.java
        )
    }




    override fun setBundle(bundle: Bundle?) {
        // The base class handles the bundle first. Each key is read only when present, so a
        // missing key leaves the earlier value.
        super.setBundle(bundle)
        bundle?.let{b->
            if (b.containsKey("backCode")){
                backCode = b.getString("backCode")
            }
            if (b.containsKey("order_type")){
                orderType = b.getString("order_type")
            }
            if (b.containsKey("buildingId")){
                buildingId = b.getString("buildingId")
            }
        }
    }

    /**
     * Reads the reject message and its audit fields from orContractWebInfoBackVO, and the status
     * from orContractBaseInfoVO, which is converted to Int.
     */
    private fun setBackSuggest( result: BackSubscriptDetailsResult?){
        result?.apply {

        result.orContractWebInfoBackVO?.message?.apply {
            if (this.isNotEmpty()){
                val suggestBean = OrderSuggestBean()
                suggestBean.type = 0
                suggestBean.orderType = 1
                suggestBean.name = result.orContractWebInfoBackVO?.auditName
                suggestBean.time = result.orContractWebInfoBackVO?.auditDate
                suggestBean.reason = result.orContractWebInfoBackVO?.message
                suggestBean.businessResult = result.orContractBaseInfoVO?.status?.toInt()
                suggestBean.businessResultName = result.orContractBaseInfoVO?.statusName
                suggestBean.code = result.orContractWebInfoBackVO?.backCode
                suggestList.add(suggestBean)
            }
        }

                    result.orContractWebInfoBackVO?.orAnnexList?.apply {
                        // Whitespace-only attachment text is skipped, so the parser gets only
                        // non-blank text.
                        if (isNotBlank()){
                            imageItems.addAll(ChannelJsonUtils.parseImageItems(result.orContractWebInfoBackVO?.orAnnexList))
                        }
                    }

        }
    }

    /**
     * Kotlin picks this overload from the argument's static type. Here the reject reason, result
     * code and name come straight from the top-level fields.
     */
    private fun setBackSuggest( result: BackContractDetailsResult?){
        result?.apply {
            // A null or empty reason adds no suggestion; the attachments are still checked.
            if (!auditRejectReason.isNullOrEmpty()){
                val suggestBean = OrderSuggestBean()
                suggestBean.type = 0
                suggestBean.orderType = 1
                suggestBean.name = result.auditName
                suggestBean.time = result.auditDate
                suggestBean.reason = auditRejectReason
                suggestBean.businessResult = result.businessResult
                suggestBean.businessResultName = result.businessResultName
                suggestBean.code = result.backCode
                suggestList.add(suggestBean)
            }
            if (!result.annexList.isNullOrBlank()){
                imageItems.addAll(ChannelJsonUtils.parseImageItems(result.annexList))
                LogUtil.e("fff", "setBackSuggest  selList===${imageItems.size}")
            }
        }
    }

    /**
     * Titles for two tabs in order: return details, then return attachments.
     */
    var tabTitles : Array<String> = arrayOf("退购详情","退购附件")
}
