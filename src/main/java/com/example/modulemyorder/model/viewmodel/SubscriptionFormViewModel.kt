/*
 * Holds the state of a subscription order form screen: setBundle reads the order id, skip type and
 * building id, and getOrderDetail fetches the order and rebuilds the two input lists from it.
 * mainInputs and annexInputs feed the two validators and are merged into one map when auditOrder
 * sends the audit. isBreakLowPrice decides whether the annex inputs must be checked at all. Most
 * HTTP calls pass their success body to a caller callback and leave failure and completion
 * handlers empty, so nothing is reported on failure; only auditOrder shows errors. getOrderDetail
 * must succeed before validating or auditing, because only it fills the input lists.
 */
package com.example.modulemyorder.model.viewmodel

import android.os.Bundle
import android.text.InputFilter
import com.example.modulemyorder.model.request.AuditCountRequest
import com.example.modulemyorder.model.request.AuditOrderRequest
import com.example.modulemyorder.model.request.OrderDetailsRequest
import com.example.modulemyorder.model.request.UpdateAuditRequest
import com.example.modulemyorder.model.result.OrderDetailsResult
import com.example.modulemyorder.model.result.OrderNoteResult
import com.example.modulemyorder.model.result.OrderNoticeAppVOListResult
import com.example.modulemyorder.model.result.OrderSuggestBean
import com.example.modulemyorder.model.result.initsubsript.SuscriptMultiLineEditTextResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptPostPhotoChooseInterface
import com.example.modulemyorder.model.result.initsubsript.SuscriptSingleLineEditTextResult
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.utils.edit.ChooseInputListenerResult
import com.lorlatra.commonlibrary.utils.FormatUtils.toFieldMap
import com.renbevo.module_base_component.commom.base.NormalHttpUserCodeFilter
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import org.json.JSONObject

/** 认购表单的 ViewModel */
class SubscriptionFormViewModel : MyOrderViewModel() {

    /** 备注是否展开 */
    var isRemarkExpanded: Boolean = false

    var isFormChanged: Boolean = false

    /** 认购单详情 */
    var orderDetails: OrderDetailsResult? = null

    /** 认购单详情的深拷贝 */
    var orderDetailsCopy: OrderDetailsResult? = null

    /** 工号 */
    var workNo: String? = null

    /** 当前用户姓名 */
    var userName: String? = null

    /** 楼盘 ID */
    var buildingId: String? = null

    /** 页面跳转类型 */
    var skipType: String? = null

    /**
     * When this equals "1", getAnnexAuditCount sends type "2" and status "3"; any other value,
     * including null, sends type "1" and status "1".
     */
    var approveMode: String? = null

    /** 图片上传项的选择回调 */
    var chooseCallback: ((Int, Int, DEditInterface) -> Unit)? = null

    /** 认购信息页的输入项 */
    var mainInputs: ArrayList<DEditInterface> = arrayListOf()

    /** 认购附件的输入项 */
    var annexInputs: ArrayList<DEditInterface> = arrayListOf()

    /** 选择输入的监听器 */
    var chooseListener = ChooseInputListenerResult(null)

    /** 认购单号 */
    var orderId: String? = "0"

    /** Tab 标题 */
    var tabTitles = arrayOf("认购详情", "认购附件")

    /** 建议列表 */
    var suggestions = arrayListOf<OrderSuggestBean>()

    /** 通用 ViewModel */
    var commonViewModel = CommonViewModel(this)

    /** 通知列表 */
    var noticeList: ArrayList<OrderNoticeAppVOListResult>? = arrayListOf()

    /** 构建认购详情页和认购附件页的输入项 */
    private fun buildInputs() {
        // 先清空再重新构建
        mainInputs.clear()
        // Clearing first keeps repeated detail loads from stacking duplicate inputs.
        annexInputs.clear()
        // 合作类型为 1 时显示渠道费用输入项
        if ("1" == StringUtls.getFitString(orderDetails?.cooperationTypeId)) {
            mainInputs.add(
                SuscriptSingleLineEditTextResult().apply {
                    this.title = "渠道费用"
                    // validateMainInputs matches this exact key to show its own shorter prompt.
                    this.requestkey = "channelCostValue"
                    this.inputMain = true
                    this.filters = arrayOf<InputFilter>(StringUtls.createSizeFilter(14))
                    this.isThousands = true
                    this.inputData.attachTarget(chooseListener)
                    // Prefilled from the loaded details, so an order that already has a channel
                    // cost starts out filled in.
                    this.inputData.textValue = StringUtls.matcherFormatMoney(orderDetails?.channelCostValue)
                }
            )
        }
        // 破底价说明输入项
        annexInputs.add(
            SuscriptMultiLineEditTextResult().apply {
                this.title = "破底价说明"
                this.requestkey = "breakLowPriceReason"
                // Marked required, so validateAnnexInputs blocks on an empty reason for
                // break-low-price orders, while the photo input below is not required and is never
                // enforced.
                this.inputMain = true
                this.filters = arrayOf<InputFilter>(StringUtls.createSizeFilter(200))
            }
        )
        // 破底价附件的图片上传输入项
        annexInputs.add(
            SuscriptPostPhotoChooseInterface().apply {
                this.title = "图片上传"
                this.viewType = 2
                // The callback is read when the inputs are built, so chooseCallback must be set
                // before getOrderDetail succeeds; a later assignment does not reach this input.
                this.chooseNext = chooseCallback
                this.inputMain = false
                this.isArrayList = false
                this.requestkey = "breakLowPriceAnnex"
            }
        )
    }

    /** 判断是否破底价 */
    fun isBreakLowPrice(): Boolean {
        // Only coop modes "4" and "5" can count as break-low-price; any other mode, or details not
        // yet loaded, gives false.
        if (this.orderDetails?.coopMode == "4" || this.orderDetails?.coopMode == "5") {
            // With no basic unit price, neither comparison runs, even if a basic total price is
            // present.
            if (StringUtls.isDobNotEmpty(this.orderDetails?.basicPrice)) {
                // The unit price is checked first, e.g. price 9000 against basicPrice 10000
                // returns true without looking at totals.
                if (StringUtls.getFitDouble(this.orderDetails?.price) < StringUtls.getFitDouble(this.orderDetails?.basicPrice)) {
                    return true
                } else if (StringUtls.isDobNotEmpty(this.orderDetails?.basicTotalPrice)) {
                    if (StringUtls.getFitDouble(this.orderDetails?.sumPrice) < StringUtls.getFitDouble(this.orderDetails?.basicTotalPrice)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /** 判断是否上传过附件 */
    fun isUploadedAttach(next: (String?) -> Unit) {
        // Only success calls next with the string body; on failure the caller never hears back.
        httpRequest(
            getApiStores().isUploadedAttach(toFieldMap(OrderDetailsRequest(orderId))),
            {
                next(it)
            },
            {

            },
            {

            },
            String::class.java
        )
    }

    /** 更新认购审核状态 */
    fun updateAuditStatus(next: () -> Unit) {
        // The audit status is keyed by building id and order code, not by orderId.
        httpRequest(
            getApiStores().updateAuditStatus(
                getRequest(UpdateAuditRequest(this.buildingId, this.orderDetails?.orderCode))
            ),
            {
                next()
            },
            {

            },
            {

            },
            String::class.java
        )
    }

    /** 审核认购单 */
    fun auditOrder(
        request: AuditOrderRequest,
        next: () -> Unit,
        error: () -> Unit
    ) {
        // Inputs write into the map first, and putAll from the request comes last, so request
        // fields replace any input values stored under the same keys.
        val map = hashMapOf<String, Any>()
        mainInputs.forEach {
            it.setRequest(map)
        }
        annexInputs.forEach {
            it.setRequest(map)
        }
        map.putAll(toFieldMap(request))
        httpRequest(
            getApiStores().auditOrder(getRequest(map)),
            {
                next()
            },
            {
                // 错误信息为 JSON 时取其中的 msg 提示
                try {
                    // If the error message is not a JSON object, the catch shows the raw message
                    // text instead.
                    val json = JSONObject(it?.message)
                    toast(json.optString("msg"))
                } catch (e: Exception) {
                    toast(it?.message.toString())
                }
                // error runs after the toast on both paths, so the caller can undo its own state
                // on failure.
                error.invoke()
            },
            {

            },
            cls = String::class.java,
            isShow = true,
            filter = NormalHttpUserCodeFilter(arrayOf(501))
        )
    }

    /** 取消审批 */
    fun cancelApprove(
        next: () -> Unit
    ) {
        httpRequest(
            getApiStores().cancelApprove(toFieldMap(OrderDetailsRequest(orderId))),
            {
                next()
            },
            {

            },
            {

            },
            String::class.java
        )
    }

    /** 校验附件表单输入项 */
    fun validateAnnexInputs(next: () -> Unit) {
        // 破底价需要校验附件表单输入项
        if (isBreakLowPrice()) {
            annexInputs.forEach {
                // The check stops at the first required item that is not filled in, and next is
                // not called in that case.
                val inputView = (it as DBaseResult)
                if (inputView.inputMain && !it.isAlreadyInput()) {
                    toast("请填写“${inputView.title}”，该字段为必填字段")
                    return
                }
            }
        }
        // Orders that are not break-low-price skip all annex checks and go straight on.
        next()
    }

    /** 校验表单输入项 */
    fun validateMainInputs(next: () -> Unit) {
        mainInputs.forEach {
            val inputView = (it as DBaseResult)
            if (inputView.inputMain && !it.isAlreadyInput()) {
                // The channel cost field gets its own prompt; every other required field shows its
                // title.
                if (inputView.requestkey == "channelCostValue") {
                    toast("请填写渠道费用")
                    return
                }
                toast("请填写“${inputView.title}”，该字段为必填字段")
                return
            }
        }
        next()
    }

    /** 获取附件审核数量 */
    fun getAnnexAuditCount(
        orderCode: String?,
        next: (String?) -> Unit
    ) {
        val auditCountRequest = AuditCountRequest()
        auditCountRequest.housesId = this.buildingId
        // The order type and statusType are fixed; only type and status depend on approveMode.
        auditCountRequest.orderType = "SUBSCRIPTION"
        auditCountRequest.orderCode = orderCode
        auditCountRequest.statusType = "1"
        if (this.approveMode == "1") {
            auditCountRequest.type = "2"
            auditCountRequest.status = "3"
        } else {
            auditCountRequest.type = "1"
            auditCountRequest.status = "1"
        }
        httpRequest(
            getApiStores().getAnnexAuditCount(getRequest(auditCountRequest)),
            {
                next(it)
            },
            {

            },
            {

            },
            String::class.java
        )
    }

    /** 加载认购单详情 */
    fun getOrderDetail(next: (OrderDetailsResult?) -> Unit) {
        httpRequest(
            getApiStores().getOrderDetail(toFieldMap(OrderDetailsRequest(orderId))),
            {
                // The deep copy is taken from the same response before orderDetails is set, so
                // orderDetailsCopy is a separate snapshot of what the server returned.
                this.orderDetailsCopy = Utils.depCopy(it)
                this.orderDetails = it
                // 刷新认购信息页和认购附件页的输入项
                buildInputs()

                // Becomes null when the response or its notice list is null.
                noticeList = it?.orderNoticeAppVOList

                next(it)
            },
            {

            },
            {

            },
            OrderDetailsResult::class.java
        )
    }

    /** 设置 Bundle */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // Missing keys leave the defaults, so orderId stays "0" when the bundle has none.
        if (bundle?.containsKey("orderId") == true) {
            this.orderId = bundle.getString("orderId")
        }
        if (bundle?.containsKey("skip_type") == true) {
            this.skipType = bundle.getString("skip_type")
        }
        if (bundle?.containsKey("buildingId") == true) {
            this.buildingId = bundle.getString("buildingId")
        }
        this.getPersonalInfo {
            this.workNo = it?.workNo
            this.userName = it?.userName
            // A building id from the bundle wins; the profile's building id is used only when none
            // was passed in.
            if (StringUtls.isEmpty(this.buildingId)) {
                this.buildingId = it?.buildingId
            }
        }
    }

    /** 获取展示在界面上的备注列表 */
    fun getRemarkNotes(): ArrayList<OrderNoteResult>? {
        var newArrayList: ArrayList<OrderNoteResult>? = arrayListOf()
        newArrayList?.clear()
        // 备注展开
        if (isRemarkExpanded) {
            // When expanded, the details' own remark list is returned as it is, which may be null.
            newArrayList = this@SubscriptionFormViewModel.orderDetails?.remarkList
        } else {
            // 备注没有展开
            // 没有备注或展示一条备注
            if (this@SubscriptionFormViewModel.orderDetails?.remarkList.isNullOrEmpty()) {
                // 没有备注
            } else {
                // 第一条备注
                newArrayList?.add(this@SubscriptionFormViewModel.orderDetails?.remarkList?.get(0)!!)
            }
        }
        return newArrayList
    }

}
