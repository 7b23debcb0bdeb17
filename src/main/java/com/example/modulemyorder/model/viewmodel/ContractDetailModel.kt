/*
 * View model for a contract detail screen that reads its ids from the launch bundle and loads the
 * order over HTTP. setBundle fills the ids first and then the user fields from personal info.
 * getContractDetail stores the order in orderDetails and rebuilds the editable input lists.
 * validateChannelCost and auditOrder read those lists, so they only see items after a successful
 * load. The other request methods each send one HTTP call and hand the parsed result to a
 * callback. Their failure handlers are empty, so the callback simply never runs on error.
 * isLessBasePrice and getRemarks compute values from the loaded orderDetails.
 */
package com.example.modulemyorder.model.viewmodel

import android.os.Bundle
import com.example.modulemyorder.model.request.AuditCountRequest
import com.example.modulemyorder.model.request.AuditOrderRequest
import com.example.modulemyorder.model.request.ChoosePlanRequest
import com.example.modulemyorder.model.request.ContractDetailsRequest
import com.example.modulemyorder.model.request.RepaymentPlanDetailRequest
import com.example.modulemyorder.model.request.UpdateAuditRequest
import com.example.modulemyorder.model.result.OrderDetailsResult
import com.example.modulemyorder.model.result.OrderNoteResult
import com.example.modulemyorder.model.result.OrderNoticeAppVOListResult
import com.example.modulemyorder.model.result.OrderSuggestBean
import com.example.modulemyorder.model.result.ReturnMoneyPlanBean
import com.example.modulemyorder.model.result.SubscriptFormAnnexBean
import com.example.modulemyorder.model.result.initsubsript.ContractCertificateCustomer
import com.example.modulemyorder.model.result.initsubsript.SuscriptMultiLineEditTextResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptPostPhotoChooseInterface
import com.example.modulemyorder.model.result.initsubsript.SuscriptSingleLineEditTextResult
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.result.RepaymentPlanPeriodsResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.utils.edit.ChooseInputListenerResult
import com.renbevo.module_base_component.commom.base.NormalHttpUserCodeFilter
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import org.json.JSONObject

class ContractDetailModel : MyOrderViewModel() {

    /**
     * Stays "0" unless the bundle carries "orderId". It is sent by getContractDetail,
     * cancelContract, selectPlanList and getWhetherTask.
     */
    var orderId: String? = "0"

    /**
     * Four tab labels; tabPosition holds an index into them, taken from the bundle key
     * "tab_position".
     */
    var tabTitles: Array<String> = arrayOf(
        "签约详情",
        "产证信息",
        "回款信息",
        "签约附件"
    )

    var tabPosition = 0
    /**
     * Read by getRemarks: true returns every remark, false returns at most the first one.
     */
    var remarkMode = false

    var suggestions: ArrayList<OrderSuggestBean> = ArrayList()
    var planPeriods: ArrayList<RepaymentPlanPeriodsResult> = ArrayList()

    var commonViewModel = CommonViewModel(this)

    var orderDetails: OrderDetailsResult? = null
    var noticeList: ArrayList<OrderNoticeAppVOListResult>? = ArrayList()
    var loaded = false
    var certificateCustomers: ArrayList<ContractCertificateCustomer>? = null

    var annexBeans: ArrayList<SubscriptFormAnnexBean>? = null
    var returnMoneyPlans: ArrayList<ReturnMoneyPlanBean>? = null

    var userId: String? = null
    var buildingId: String? = null
    var workNo: String? = null
    var userName: String? = null
    /**
     * Not assigned in this class. In getAnnexAuditCount, "1" selects type "2" with status "3"; any
     * other value, including null, selects type "1" with status "1".
     */
    var auditFlag: String? = null

    var receiptRecordId: String? = null
    var repaymentPlanId: String? = null

    /**
     * Copied into the photo item when buildInputItems runs. It has to be set before
     * getContractDetail succeeds, or that item keeps a null callback until the next reload.
     */
    var chooseNext: ((Int, Int, DEditInterface) -> Unit)? = null
    /**
     * Both lists are cleared and refilled on each successful contract load; auditOrder writes
     * every item into its request map.
     */
    var channelItems = ArrayList<DEditInterface>()
    var breakLowPriceItems = ArrayList<DEditInterface>()

    /**
     * Clearing both lists first keeps repeated loads from stacking duplicate inputs. The channel
     * cost field exists only when cooperationTypeId is "1". In every case the break-price reason
     * and one photo item are added to breakLowPriceItems.
     */
    private fun buildInputItems() {
        channelItems.clear()
        breakLowPriceItems.clear()
        if ("1" == StringUtls.getFitString(orderDetails?.cooperationTypeId)) {
            val channelCost =
                SuscriptSingleLineEditTextResult()
            channelCost.title = "渠道费用"
            channelCost.requestkey = "channelCostValue"
            channelCost.inputMain = true
            channelCost.filters = (
                arrayOf(
                    StringUtls.createSizeFilter(14)
                )
            )
            channelCost.isThousands = true

            // chooseInputListener is declared further down, but it is a property initialized at
            // construction, so it already exists when this method runs after a load.
            channelCost.inputData.attachTarget(chooseInputListener)
            channelCost.inputData.setText(StringUtls.matcherFormatMoney(orderDetails?.channelCostValue))
            channelItems.add(channelCost)
        }
        val breakLowPriceReason =
            SuscriptMultiLineEditTextResult()
        breakLowPriceReason.title = "破底价说明"
        breakLowPriceReason.requestkey = "breakLowPriceReason"
        breakLowPriceReason.inputMain = true
        breakLowPriceReason.filters = (
            arrayOf(
                StringUtls.createSizeFilter(200)
            )
        )
        breakLowPriceItems.add(breakLowPriceReason)
        val breakLowPriceAnnex =
            SuscriptPostPhotoChooseInterface()
        breakLowPriceAnnex.title = "图片上传"
        breakLowPriceAnnex.viewType = 2
        breakLowPriceAnnex.chooseNext = chooseNext
        breakLowPriceAnnex.inputMain = false
        breakLowPriceAnnex.isArrayList = false
        breakLowPriceAnnex.requestkey = "breakLowPriceAnnex"
        breakLowPriceItems.add(breakLowPriceAnnex)
    }

    /**
     * In remark mode the whole remarkList comes back, and it may be null. Otherwise the result is
     * a new list holding only the first remark. That list is empty when details are not loaded or
     * there are no remarks, so with remarks [r1, r2] it returns [r1].
     */
    fun getRemarks(): ArrayList<OrderNoteResult>? {
        val result =
            ArrayList<OrderNoteResult>()
        result.clear()
        if (remarkMode) {
            return orderDetails?.remarkList
        } else {
            val remarkList =
                orderDetails?.remarkList
            if (null != orderDetails && null != remarkList && !remarkList.isEmpty()) {
                result.add(orderDetails?.remarkList?.get(0)!!)
            }
        }
        return result
    }

    var chooseInputListener =
        ChooseInputListenerResult(null)

    /**
     * Only keys present in the bundle overwrite the fields, so missing keys keep their defaults,
     * such as orderId "0".
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            if (it.containsKey("orderId")) {
                orderId = it.getString("orderId")
            }
            if (it.containsKey("tab_position")) {
                tabPosition = it.getInt("tab_position")
            }
            if (it.containsKey("receiptRecordId")) {
                receiptRecordId = it.getString("receiptRecordId")
            }
            if (it.containsKey("repaymentPlanId")) {
                repaymentPlanId = it.getString("repaymentPlanId")
            }
            if (it.containsKey("buildingId")) {
                buildingId = it.getString("buildingId")
            }
        }
        // buildingId from the bundle takes priority. Personal info only fills it when it is still
        // empty, while userId, workNo and userName are always taken from it.
        getPersonalInfo(this@ContractDetailModel) {
            userId = it?.userId
            if (StringUtls.isEmpty(buildingId)) {
                buildingId = it?.buildingId
            }
            workNo = it?.workNo
            userName = it?.userName
        }
    }

    /**
     * Inputs are rebuilt before next is called, so the caller sees channelItems and
     * breakLowPriceItems that match the new details.
     */
    fun getContractDetail(next: (OrderDetailsResult?) -> Unit) {
        httpRequest(
            apiStores.getContractInfo(
                FormatUtils.toFieldMap(
                    ContractDetailsRequest(
                        orderId
                    )
                )
            ),
            { it ->
                orderDetails = it
                noticeList = it?.orderNoticeAppVOList
                buildInputItems()
                next(orderDetails)
            },
            {},
            {},
            OrderDetailsResult::class.java,
            true
        )
    }

    /**
     * Counts annex audits for a CONTRACT order code in the current building, always with
     * statusType "1". The raw string response is passed straight to next.
     */
    fun getAnnexAuditCount(code: String?, next: ((String?) -> Unit)) {
        val content = AuditCountRequest()
        content.housesId = buildingId
        content.orderType = "CONTRACT"
        content.orderCode = code
        content.statusType = "1"
        if ("1" == auditFlag) {
            content.type = "2"
            content.status = "3"
        } else {
            content.type = "1"
            content.status = "1"
        }
        httpRequest(
            apiStores.getAnnexAuditCount(
                getRequest(
                    content
                )
            ),
            { next(it) },
            {},
            { },
            String::class.java
        )
    }

    /**
     * 更新审核状态
     */
    fun updateAuditStatus(next: () -> Unit) {
        // The contract code comes from orderDetails, so it is null if the contract has not been
        // loaded yet.
        httpRequest(
            apiStores.updateAuditStatus(
                getRequest(
                    UpdateAuditRequest(
                        buildingId,
                        orderDetails?.contractCode
                    )
                )
            ),
            { next() },
            {},
            {},
            String::class.java
        )
    }

    fun validateChannelCost(next: () -> Unit) {
        var flag = true
        // The loop stops at the first required, unfilled item whose key is "channelCostValue" and
        // shows a toast. next runs only when no such item is found.
        for (dItem in channelItems) {
            // The cast throws if an item is not a DBaseResult. When cooperationTypeId is not "1",
            // channelItems is empty and next runs at once.
            val data = dItem as DBaseResult
            if (data.inputMain && !dItem.isAlreadyInput()) {
                if ("channelCostValue" == data.requestkey) {
                    toast("请填写渠道费用")
                    flag = false
                    break
                }
            }
        }
        if (flag) {
            next()
        }
    }


    /**
     * Sends the same orderId-only request shape as getContractDetail, but to the contract status
     * change endpoint.
     */
    fun cancelContract(next: () -> Unit) {
        httpRequest(
            apiStores.changeContractStatus(
                FormatUtils.toFieldMap(
                    ContractDetailsRequest(orderId)
                )
            ),
            { next() },
            {},
            {},
            String::class.java
        )
    }

    fun auditOrder(
        request: AuditOrderRequest,
        next: () -> Unit,
        error: () -> Unit
    ) {
        val map =
            HashMap<String, Any>()

        // Each input item adds its own value under its requestkey, so a blank item still decides
        // what it contributes.
        for (dItem in channelItems) {
            dItem.setRequest(map)
        }
        for (dBreakItem in breakLowPriceItems) {
            dBreakItem.setRequest(map)
        }
        // Added after the items, so fields of request replace item values under the same key.
        map.putAll(FormatUtils.toFieldMap(request))
        httpRequest(
            apiStores.auditOrder(getRequest(map)),
            { next() },
            {
                // The error message is first parsed as JSON and its "msg" field shown. If parsing
                // fails, the raw message is shown instead, and error() runs in both cases.
                try {
                    val obj = JSONObject(it?.message)
                    toast(obj.optString("msg"))
                } catch (e: Exception) {
                    toast("${it?.message}")
                }
                error()
            },
            {},
            String::class.java,
            true,
            NormalHttpUserCodeFilter(arrayOf(501))
        )
    }

    /**
     * Only coopMode "4" or "5" can return true. The first test needs unitPrice < price <
     * basicPrice; for example, basicPrice 10000, price 9500 and unitPrice 9000 gives true. If
     * unitPrice were 9600, it falls through to the second test, which needs totalPrice < sumPrice
     * < basicTotalPrice with both basic prices non-empty.
     */
    fun isLessBasePrice(): Boolean {
        if ("4" == orderDetails?.coopMode || "5" == orderDetails?.coopMode) {
            LogUtil.e(
                "fff",
                "isLessBasePrice==" + orderDetails?.basicPrice + "   " + orderDetails?.unitPrice + "  " + orderDetails?.price
            )
            if (StringUtls.isDobNotEmpty(orderDetails?.basicPrice) &&
                StringUtls.getFitDouble(orderDetails?.price) < StringUtls.getFitDouble(orderDetails?.basicPrice) && StringUtls.getFitDouble(
                    orderDetails?.unitPrice
                ) < StringUtls.getFitDouble(orderDetails?.price)
            ) {
                return true
            }
            if (StringUtls.isDobNotEmpty(orderDetails?.basicPrice) &&
                StringUtls.isDobNotEmpty(orderDetails?.basicTotalPrice) &&
                StringUtls.getFitDouble(orderDetails?.sumPrice) < StringUtls.getFitDouble(orderDetails?.basicTotalPrice) && StringUtls.getFitDouble(
                    orderDetails?.totalPrice
                ) < StringUtls.getFitDouble(orderDetails?.sumPrice)
            ) {
                LogUtil.e(
                    "fff",
                    "isLessBasePrice==" + orderDetails?.basicTotalPrice + "   " + orderDetails?.sumPrice + "  " + orderDetails?.totalPrice
                )
                return true
            }
        }
        return false
    }

    /**
     * Wraps the id in ChoosePlanRequest and passes the raw string response to next.
     */
    fun isChoosePlan(id: String?, next: (String?) -> Unit) {
        httpRequest(
            apiStores.isChoosePlan(
                FormatUtils.toFieldMap(
                    ChoosePlanRequest(id)
                )
            ),
            { next(it) },
            {},
            {},
            String::class.java
        )
    }

    /**
     * planPeriods is cleared before filling, and next runs even when the response is null, leaving
     * the list empty.
     */
    fun selectPlanList(next: () -> Unit) {
        httpRequest(
            apiStores.selectPlanList(
                getRequest(RepaymentPlanDetailRequest(orderId, buildingId, userId))
            ),
            {
                planPeriods.clear()
                it?.let {
                    for (planResult in it) {
                        // Each "首付款" entry is put at the front. With several, the later one lands
                        // ahead: [A, D1, B, D2] becomes [D2, D1, A, B], and the other entries keep
                        // their order.
                        if (planResult.displayInfo == "首付款") {
                            planPeriods.add(0, planResult)
                        } else {
                            planPeriods.add(planResult)
                        }
                    }
                }
                next()
            },
            {},
            {},
            object : TypeToken<java.util.ArrayList<RepaymentPlanPeriodsResult>?>() {}
        )
    }

    /**
     * No request is made and next is never called when buildingId is empty, so callers must not
     * rely on the callback in that case.
     */
    fun getWhetherTask(next: (String?) -> Unit) {
        // This buildingId comes either from the bundle or, as a fallback, from the personal info
        // loaded in setBundle.
        if (StringUtls.isNotEmpty(buildingId)) {
            httpRequest(
                apiStores.getWhetherTask(
                    getRequest(
                        RepaymentPlanDetailRequest(
                            orderId,
                            buildingId,
                            userId
                        )
                    )
                ),
                {
                    LogUtil.e("fff", "getWhetherTask===$it")
                    next(it)
                },
                {},
                {},
                String::class.java
            )
        }
    }
}
