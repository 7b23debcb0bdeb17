/*
 * Holds the state for reviewing an order priced below its base price. The screen hands a Bundle to
 * setBundle, which fills the order type, ids and org name. getContractDetail or getOrderDetail
 * then fetches an OrderDetailsResult by orderId and stores it in orderDetails. initData turns a
 * result into the items list of read-only rows, and appealAudit posts an AppealAuditRequest.
 * orderId must be set before either fetch, and orderType before initData, since each decides what
 * runs.
 */
package com.renbevo.modulemanager.model.viewmodel

import android.os.Bundle

import com.example.modulemyorder.model.request.ContractDetailsRequest
import com.example.modulemyorder.model.request.OrderDetailsRequest
import com.example.modulemyorder.model.result.OrderDetailsResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptShowTextDetailResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditMultiPicturePreviewResult
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils
import com.renbevo.module_base_component.commom.base.NormalHttpUserCodeFilter
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.request.AppealAuditRequest

import org.json.JSONObject

class BreakBasePriceAuditViewModel : ApiStoreViewModel() {
    var orderType: String? = null
    var orderId: String? = null
    var auditId: String? = null
    var orgName: String? = null
    var orderDetails: OrderDetailsResult? = null

    var items = arrayListOf<DEditInterface>()


    /**
     * Copies only the keys that are present. A missing key leaves the field as it was, which is
     * null on first use.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.apply {
            if (containsKey("order_type")) {
                orderType = getString("order_type")
            }
            if (containsKey("orderId")) {
                orderId = getString("orderId")
            }
            if (containsKey("auditId")) {
                auditId = getString("auditId")
            }
            if (containsKey("orgName")) {
                orgName = getString("orgName")
            }
        }
    }

    fun appealAudit(
        request: AppealAuditRequest,
        next: (() -> Unit),
        error: (() -> Unit)
    ) {
        // On failure the error message is parsed as JSON and its "msg" field is toasted. If
        // parsing throws, the raw message is toasted and logged instead. error() runs after either
        // path; next() runs only on success.
        httpRequest(
            (apiStores.appealAudit(getRequest(request))), { //success
                next()
            }, { //failure
                try {
                    val jsonObj = JSONObject(it?.message)
                    toast(jsonObj.optString("msg").toString())
                } catch (e: Exception) {
                    toast(it?.message.toString())
                    LogUtil.e("fff", "message=" + it?.message)
                }
                error()
            }, {/*complete*/}, String::class.java, true,
            NormalHttpUserCodeFilter(arrayOf(501))
        )
    }

    /**
     * Null by default, and every picture row calls it with ?., so taps do nothing until the screen
     * assigns it. The row lambdas read this field at tap time, so assigning it after initData
     * still takes effect.
     */
    var pickNextCallback: ((child: DEditInterface, pageIndex: Int, recyclerIndex: Int) -> Unit)? =
        null

    fun getContractDetail(
        next: ((result: OrderDetailsResult?) -> Unit)
    ) {
        // With no orderId the method returns before any request, and next is never called.
        val request = ContractDetailsRequest(
            orderId ?: return
        )
        // The error handler is empty, so on a failed request next is not called and orderDetails
        // keeps its earlier value.
        httpRequest(
            (apiStores.getContractInfo(FormatUtils.toFieldMap(request))),
            next = {
                orderDetails = it
                next(orderDetails)
            },
            error = {},
            completed = {/*complete*/},
            cls = OrderDetailsResult::class.java,
            isShow = true
        )
    }

    fun getOrderDetail(
        next: ((result: OrderDetailsResult?) -> Unit)
    ) {
        val request = OrderDetailsRequest(
            orderId ?: return
        )
        // Uses the same flow as getContractDetail but a different endpoint, and does not pass
        // isShow.
        httpRequest(
            (apiStores.getOrderDetail(FormatUtils.toFieldMap(request))),
            next = {
                orderDetails = it
                next(orderDetails)
            },
            error = {},
            completed = {/*complete*/},
            cls = OrderDetailsResult::class.java
        )
    }

    fun initData(result: OrderDetailsResult?) {
        // Clearing first lets repeated calls replace the rows instead of appending to them.
        items.clear()
        // Only the exact string "1" takes this branch, which builds 7 rows. Any other value, null
        // included, takes the else branch, which builds 8.
        if (orderType == "1") {
            //认购
            items.add(SuscriptShowTextDetailResult().apply {
                title = "申请日期："
                // The subscription date is shown here; the other branch shows contractDate in the
                // same yyyy-MM-dd form.
                showStr = StringUtls.getFitString(DateUtils.formatTime("yyyy-MM-dd", result?.subscriptionDate))
            })

            items.add(SuscriptShowTextDetailResult().apply {
                title = "订单类型："
                // Inside this branch orderType is always "1", so the first label is always the one
                // chosen.
                showStr = "认购".takeIf { orderType == "1" } ?: "签约"
            })
            items.add(SuscriptShowTextDetailResult().apply {
                title = "底单价："
                // Unit prices carry the per-square-metre suffix and totals carry the plain
                // currency suffix, in both branches.
                showStr = StringUtls.matcherFormatMoney(result?.basicPrice, "元/㎡")
            })

            items.add(SuscriptShowTextDetailResult().apply {
                title = "底总价："
                showStr = StringUtls.matcherFormatMoney(result?.basicTotalPrice, "元")
            })

            items.add(SuscriptShowTextDetailResult().apply {
                title = "认购单价："
                // This branch reads price and sumPrice, while the other branch reads unitPrice and
                // totalPrice.
                showStr = StringUtls.matcherFormatMoney(result?.price, "元/㎡")
            })

            items.add(SuscriptShowTextDetailResult().apply {
                title = "认购总价："
                showStr = StringUtls.matcherFormatMoney(result?.sumPrice, "元")
            })


            items.add(DEditMultiPicturePreviewResult().apply {
                title = "认购破底价说明："
                sourceTitle = result?.subBreakExplain
                // Forwards the tapped child and its page and recycler indexes unchanged to
                // pickNextCallback.
                pickNext = { child, pageIndex, recyclerIndex ->
                    pickNextCallback?.invoke(child, pageIndex, recyclerIndex)
                }
                // The annex field is parsed by ChannelJsonUtils into the image list that the row
                // previews.
                selList = (

                    ChannelJsonUtils.getStringImageItemList(
                        result?.subBreakAnnex
                    )
                )
            })
        } else {
            //签约
            items.add(SuscriptShowTextDetailResult().apply {
                title = "申请日期："
                showStr = StringUtls.getFitString(DateUtils.formatTime("yyyy-MM-dd", result?.contractDate))
            })

            items.add(SuscriptShowTextDetailResult().apply {
                title = "订单类型："
                showStr = "签约"
            })
            items.add(SuscriptShowTextDetailResult().apply {
                title = "底单价："
                showStr = StringUtls.matcherFormatMoney(result?.basicPrice, "元/㎡")
            })

            items.add(SuscriptShowTextDetailResult().apply {
                title = "底总价："
                showStr = StringUtls.matcherFormatMoney(result?.basicTotalPrice, "元")
            })

            items.add(SuscriptShowTextDetailResult().apply {
                title = "签约单价："
                showStr = StringUtls.matcherFormatMoney(result?.unitPrice, "元/㎡")
            })

            items.add(SuscriptShowTextDetailResult().apply {
                title = "签约总价："
                showStr = StringUtls.matcherFormatMoney(result?.totalPrice, "元")
            })

            // This branch repeats the subscription explanation and annex row before adding its own
            // signing row below.
            items.add(DEditMultiPicturePreviewResult().apply {
                title = "认购破底价说明："
                sourceTitle = result?.subBreakExplain
                pickNext = { child, pageIndex, recyclerIndex ->
                    pickNextCallback?.invoke(child, pageIndex, recyclerIndex)
                }

                selList = (
                    ChannelJsonUtils.getStringImageItemList(
                        result?.subBreakAnnex
                    )
                )
            })

            items.add(DEditMultiPicturePreviewResult().apply {
                title = "签约破底价说明："
                // The signing row takes its text and images from the orConBreak fields instead of
                // the subBreak fields.
                sourceTitle = result?.orConBreakExplain
                pickNext = { child, pageIndex, recyclerIndex ->
                    pickNextCallback?.invoke(child, pageIndex, recyclerIndex)
                }

                selList = (ChannelJsonUtils.getStringImageItemList(
                    result?.orConBreakAnnex)
                )
            })
        }
    }
}
