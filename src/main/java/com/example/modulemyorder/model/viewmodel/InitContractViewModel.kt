/*
 * Holds the state behind the "发起签约" screen: it takes the order and the user's personal info from
 * `setBundle`, can load full order details, turns them into an ordered list of display and input
 * items, checks required inputs and submits the contract. `getAllInfo` must finish before
 * `initList` for the details to be used; otherwise `initList` falls back to the `OrderBean`
 * fields. The callback fields must be assigned before `initList`, because each bean receives a
 * copy of the callback when it is built. `initList` records an MD5 signature of the list, which
 * `isListChanged` compares against later. `createContractForSubmit` gathers request fields from
 * every list item, and `isPriceBelowLimit` compares the typed prices with floor prices from the
 * details.
 */
package com.example.modulemyorder.model.viewmodel

import com.example.modulemyorder.model.request.ContractDetailsRequest
import com.example.modulemyorder.model.result.OrderDetailsResult
import com.example.modulemyorder.model.result.initsubsript.RadioChoiceBean
import com.example.modulemyorder.model.result.initsubsript.SuscriptBuildingTitleResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptCertificateCustomerResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptPayMoneyInfoResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptShowTextDetailResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptSingleLineEditTextResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptSplitLineResult
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel
import android.os.Bundle
import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.result.OrderBean
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.tools.FullReportTool
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.utils.edit.ChooseInputListenerResult
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.MD5
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 发起签约
 */
class InitContractViewModel : MyOrderViewModel() {

    //签约提交的序列
    var contractId: String? = null


    /**
     * Set in the personal-info callback in `setBundle`, then sent as `userId` on submit.
     */
    var userId: String? = null // 用户id
    /**
     * Sent as `housesId` on submit.
     */
    var buildingId: String? = null   // 楼盘业态id

    /**
     * Taken from `OrderBean.orderId`, then replaced by a non-null `subscriptionId` string from the
     * bundle; `getAllInfo` uses it as the lookup key.
     */
    var subscriptionId: String? = null

    /**
     * Becomes the title of the first list item, the building header.
     */
    var buildingAlias: String? = null

    /**
     * Fallback source for display values; `initList` reads it only while `orderDetails` is null.
     */
    var orderBean: OrderBean? = null
    /**
     * Set by `getAllInfo`. Once it is non-null, every display field comes from it, even fields
     * that are null in it; there is no per-field fallback to `orderBean`.
     */
    var orderDetails: OrderDetailsResult? = null

    //发起签约list
    var editList: ArrayList<DEditInterface> = arrayListOf()
    /**
     * These point to the same objects that are placed in `editList`, so changes made through them
     * show up in the list.
     */
    var certificateResult: SuscriptCertificateCustomerResult? = null    //客户证书
    var payMoneyInfo: SuscriptPayMoneyInfoResult? = null         //付款信息

    //监听控件数据
    var inputListener: ChooseInputListenerResult = ChooseInputListenerResult(null)
    var reportTool = FullReportTool.getInstance()
    /**
     * Signature taken at the end of the last `initList`; stays empty until then.
     */
    var listHash = ""

    //发起签约接口 输入签约总价后操作
    var textChangedNext: ((string: String?) -> Unit)? = null
    var nextCallback: ((bean: DEditInterface?) -> Unit)? = null


    //产证客户 添加产证客户事件
    var addCertificateNext: ((bean: DEditInterface?, beanAdd: ListShowInterface?, backIndex: Int) -> Unit)? =
        null

    //签约总价 点击回调
    var clickNext: ((bean: DEditInterface?) -> Unit)? = null


    /**
     * 生成list标识
     */
    fun listSignature(): String = "发起签约list=${editList.toString().MD5()}"


    /**
     * The `subscriptionId` key is read after `OrderBean`, so it wins when both are present.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)

        // Fills the building and user fields from the personal info; a null result leaves all
        // three null.
        getPersonalInfo { infoResult ->
            buildingId = infoResult?.buildingId
            buildingAlias = infoResult?.buildingAlias
            userId = infoResult?.userId
        }
        if (bundle?.containsKey("OrderBean") == true) {
            orderBean = bundle.getSerializable("OrderBean") as OrderBean
            subscriptionId = orderBean?.orderId
        }
        if (bundle?.containsKey("subscriptionId") == true) {
            bundle.getString("subscriptionId")?.let {
                subscriptionId = it
            }
        }
    }

    /**
     * 初始化list
     */
    fun initList() {
        // Cleared first so that calling this again rebuilds the list instead of appending a second
        // copy.
        editList.clear()
        SuscriptBuildingTitleResult().let { bean ->
            bean.title = buildingAlias
            editList.add(bean)
        }
        //签约信息
        SuscriptShowTextDetailResult().let { bean ->
            bean.title = "客户姓名"
            bean.requestkey = "customerName"
            // Which source is used depends only on whether `orderDetails` exists, not on whether
            // this field has a value.
            var customerName: String? = null
            if (orderDetails != null) {
                customerName = orderDetails?.customerName
            } else {
                customerName = orderBean?.customerName
            }
            bean.showStr = StringUtls.getFitString(customerName)
            editList.add(bean)
        }
        SuscriptShowTextDetailResult().let { bean ->
            bean.title = "产品名称"
            bean.requestkey = "productName"
            var productName: String? = null
            if (orderDetails != null) {
                productName = orderDetails?.productName
            } else {
                productName = orderBean?.productName
            }
            bean.showStr = StringUtls.getFitString(productName)
            editList.add(bean)
        }
        SuscriptShowTextDetailResult().let { bean ->
            bean.title = "房间"
            bean.requestkey = "roomName"
            var roomName: String? = null
            if (orderDetails != null) {
                roomName = orderDetails?.roomName
            } else {
                roomName = orderBean?.roomName
            }
            bean.showStr = StringUtls.getFitString(roomName)
            editList.add(bean)
        }
        SuscriptShowTextDetailResult().let { bean ->
            bean.title = "房屋面积"
            bean.requestkey = "area"
            var roomArea: String? = null
            if (orderDetails != null) {

                // Detail values go through money formatting, while `OrderBean` values are only
                // passed through `getFitString`, so the two sources can display differently.
                roomArea = StringUtls.matcherFormatMoney(orderDetails?.area)
            } else {
                roomArea = StringUtls.getFitString(orderBean?.area)
            }

            bean.showStr = roomArea
            bean.unit = "m²"
            editList.add(bean)
        }
        SuscriptShowTextDetailResult().let { bean ->
            bean.title = "表单价"
            bean.requestkey = "facePrice"
            var facePrice: String? = null
            if (orderDetails != null) {
                facePrice = StringUtls.matcherFormatMoney(orderDetails?.facePrice)
            } else {
                facePrice = StringUtls.getFitString(orderBean?.facePrice)
            }
            bean.showStr = facePrice
            bean.unit = "元/m²"
            bean.isThousands = true
            editList.add(bean)
        }
        SuscriptShowTextDetailResult().let { bean ->
            bean.title = "认购单价"
            bean.requestkey = "price"
            bean.isThousands = true
            var price: String? = null;
            if (orderDetails != null) {
                price = StringUtls.matcherFormatMoney(orderDetails?.price)
            } else {
                price = StringUtls.getFitString(orderBean?.price)
            }

            bean.showStr = price
            bean.unit = "元/m²"
            editList.add(bean)
        }
        SuscriptShowTextDetailResult().let { bean ->
            bean.title = "认购总价"
            bean.isThousands = true
            bean.requestkey = "sumPrice"
            LogUtil.e("BBB", "sumPrice " + orderDetails?.sumPrice)
            var sumPrice: String? = null;
            if (orderDetails != null) {
                sumPrice = StringUtls.matcherFormatMoney(orderDetails?.sumPrice)
            } else {
                sumPrice = StringUtls.getFitString(orderBean?.sumPrice)
            }

            bean.showStr = sumPrice
            bean.unit = "元"
            editList.add(bean)
        }
        SuscriptSingleLineEditTextResult().let { bean ->
            bean.title = "签约总价"
            bean.unit = "元"
            // The size filter is built with 16 - 2, which is 14.
            bean.filters = arrayOf(StringUtls.createSizeFilter(16 - 2))
            bean.inputMain = true
            bean.requestkey = "totalPrice"
            // With no details, null is passed in, so the input starts from whatever
            // `matcherFormatMoney` returns for null.
            bean.inputData.setText(StringUtls.matcherFormatMoney(orderDetails?.totalPrice))
            // The callbacks are copied here, so assigning `textChangedNext` or `clickNext` after
            // `initList` does not reach this bean.
            bean.textChangedNext = textChangedNext
            bean.isThousands = true
            bean.clickNext = clickNext
            // Both price inputs and the down-payment input attach the same `inputListener`.
            bean.inputData.attachTarget(inputListener)
            editList.add(bean)
        }
        SuscriptSingleLineEditTextResult().let { bean ->
            bean.title = "签约单价"
            bean.unit = "元/m²"
            bean.inputMain = true
            bean.requestkey = "unitPrice"
            bean.isThousands = true
            bean.filters = arrayOf(StringUtls.createSizeFilter(16 - 2))
            bean.inputData.setText(StringUtls.matcherFormatMoney(orderDetails?.unitPrice))
            bean.inputData.attachTarget(inputListener)
            editList.add(bean)
        }

        //产证客户
        SuscriptCertificateCustomerResult().let { bean ->
            bean.addCertificateNext = addCertificateNext
            bean.title = "产证客户"
            bean.inputMain = true
            bean.requestkey = "orProduceEvidenceList"
            // Existing certificate holders from the details are copied into the bean, so they
            // reappear when the list is rebuilt.
            orderDetails?.orProduceEvidenceVOS?.let {
                bean.certificates.addAll(it)
            }
            certificateResult = bean
            // This stored reference is the same object that the list holds.
            editList.add(certificateResult!!)
        }
        editList.add(SuscriptSplitLineResult())
        //付款信息
        SuscriptPayMoneyInfoResult().let { bean ->
            bean.title = "付款信息"
            // The second argument is the code that `payType` is matched against through
            // `displayCode`, so "1" is full payment.
            val fullPayMethod = RadioChoiceBean("一次性全款结清", "1")
            bean.returnMethods.add(fullPayMethod)
            bean.returnMethods.add(RadioChoiceBean("纯现金分期", "2"))
            bean.returnMethods.add(RadioChoiceBean("现金+贷款", "3"))
            if (orderDetails != null) {
                // A blank `payType` selects full payment. A non-blank code that matches none of
                // the three options leaves nothing selected.
                if (orderDetails?.payType.isNullOrBlank()) {
                    bean.chooseChild(fullPayMethod) {}
                } else {
                    for (data in bean.returnMethods) {
                        if (data.displayCode == orderDetails?.payType) {
                            bean.chooseChild(data) {}
                        }
                    }
                }
            } else {
                bean.chooseChild(fullPayMethod) {}
            }
            // The down payment is pre-filled from the details; `getAllInfo` sets it to 0.0 when
            // the adjustment status is "PASS".
            bean.inputData.setText(StringUtls.matcherFormatMoney(orderDetails?.downPayment))
            bean.inputData.attachTarget(inputListener)
            bean.inputMain = true
            bean.clickNext = addCertificateNext
            bean.requestkey = "repaymentPlanBOList"
            bean.filters = arrayOf(StringUtls.createSizeFilter(16 - 2))
            // Existing repayment plans are copied in; this is skipped when `getAllInfo` has
            // cleared them to null.
            orderDetails?.repaymentPlanVOList?.let { bean.payPlans.addAll(it) }
            payMoneyInfo = bean

            editList.add(payMoneyInfo!!)
        }
        // Taken after the last item is added, so the signature covers the whole list.
        listHash = listSignature()
    }

    /**
     * 是否列表改变
     */
    fun isListChanged(): Boolean {
        // Detects a change only to the extent that the items' `toString` output reflects their
        // current content.
        return listHash != listSignature()
    }

    /**
     * 检验必填条件
     */
    fun checkRequiredInput(next: () -> Unit) {
        // Every item is cast to `DBaseResult`, so every entry in `editList` must be one. The first
        // required item that is still empty shows a toast and stops the check without calling
        // `next`.
        for (it in editList) {
            it as DBaseResult
            if (!it.inputMain) continue
            if (!it.isAlreadyInput()) {
                toast("请上传“${it.title}”，该字段为必填字段")
                return
            }
        }
        next()
    }


    /**
     * 提交发起签约
     */
    fun createContractForSubmit(next: (contractId: String?) -> Unit) {
        // Fields are layered in order: the base request fields first, then each item writes its
        // own keys, then the fixed keys below overwrite any key of the same name.
        val request = HashMap<String, Any>()
        FormatUtils.toFieldMap(BaseRequset())?.let { data ->
            request.putAll(data)
        }
        for (bean in editList) {
            bean.setRequest(request)
        }
        request["userId"] = StringUtls.getFitString(userId)
        request["housesId"] = StringUtls.getFitString(buildingId)
        // Sent only when a contract id is already known, from an earlier submit or from the loaded
        // details.
        contractId?.let { request["contractId"] = it }
        // Follows the same source choice as `initList`: the details if they are loaded, otherwise
        // the order bean's `orderId`.
        if (orderDetails != null) {
            request["subscriptionId"] = StringUtls.getFitString(orderDetails?.subscriptionId)
        } else {
            request["subscriptionId"] = StringUtls.getFitString(orderBean?.orderId)
        }

        // On success, the returned string is stored as `contractId` so that a later submit sends
        // it back. The failure and other handlers do nothing.
        httpRequest(
            getApiStores().createContractForSubmit(getRequest(request)),
            { result ->
                contractId = result

                next(result)
            },
            {},
            {},
            String::class.java
        )
    }

    /**
     * 获取订单详情
     */
    fun getAllInfo(next: (result: OrderDetailsResult?) -> Unit) {
        // Loads the details for `subscriptionId` and keeps the result, along with its contract id,
        // for `initList` and submission.
        httpRequest(
            getApiStores().showOrderData(FormatUtils.toFieldMap(ContractDetailsRequest(subscriptionId))),
            { result ->
                orderDetails = result
                contractId = orderDetails?.contractId
                // When the adjustment status is "PASS", the signing inputs are reset: prices and
                // down payment go to 0.0, payment type to full payment and the plan list to null.
                // `next` receives this same changed object.
                if (orderDetails?.subscriptionAdjustmentStatus == "PASS") {
                    orderDetails?.totalPrice = 0.0
                    orderDetails?.unitPrice = 0.0
                    orderDetails?.payType = "1"
                    orderDetails?.downPayment = 0.0
                    orderDetails?.repaymentPlanVOList = null

                }
                next(result)
            },
            {},
            {},
            OrderDetailsResult::class.java
        )
    }


    /**
     * 是否低于底价
     */
    fun isPriceBelowLimit(): Boolean {
        // Only cooperation modes "4" and "5" with a basic price are checked. For example, with a
        // subscription price of 10000 and a basic price of 9500, a typed unit price of 9000
        // returns true, but 9800 does not, because it is not below both.
        if (orderDetails == null) {
            return false
        }
        if (orderDetails?.coopMode == "4" || orderDetails?.coopMode == "5") {
            if (StringUtls.isDobNotEmpty(orderDetails?.basicPrice)) {
                for (bean in editList) {
                    if (bean is SuscriptSingleLineEditTextResult) {
                        //单价
                        if (bean.requestkey == "unitPrice") {
                            // Thousands separators are removed from the typed text before it is
                            // parsed as a number.
                            val price =
                                StringUtls.stringToDouble(
                                    StringUtls.deleteThousandsMoney(
                                        bean.inputData.textValue
                                    )
                                )
                            if (price < StringUtls.getFitDouble(orderDetails?.price) && price < StringUtls.getFitDouble(
                                    orderDetails?.basicPrice
                                )
                            ) {
                                return true
                            }
                        }

                        // The total price is checked only when a basic total price exists, and
                        // only against both `sumPrice` and `basicTotalPrice`.
                        if (StringUtls.isDobNotEmpty(orderDetails?.basicTotalPrice) && bean.requestkey == "totalPrice") {
                            val price =
                                StringUtls.stringToDouble(
                                    StringUtls.deleteThousandsMoney(
                                        bean.inputData.textValue
                                    )
                                )
                            if (price < StringUtls.getFitDouble(orderDetails?.sumPrice) && price < StringUtls.getFitDouble(
                                    orderDetails?.basicTotalPrice
                                )
                            ) {
                                return true
                            }
                        }
                    }
                }
                // Reached when no typed price falls below both of its limits.
                return false
            }
        } else {
            return false
        }
        return false
    }

}
