/*
 * Loads one order's details by orderCode, turns them into a list of read-only text rows plus one
 * photo-upload row, checks that required rows are filled, and submits the uploaded attachments.
 * setBundle runs first to set orderCode and type. loadTaskOrderInfo then fills taskDetails and
 * annexList, and validateAndNext and submitBackupAnnex both read that list. The photo row passes
 * its picker events through chooseNextListener, so the screen sets that listener to react to a
 * pick.
 */
package com.example.modulemyorder.model.viewmodel

import android.os.Bundle

import com.example.modulemyorder.model.request.AnnexDetailsTaskRequest
import com.example.modulemyorder.model.result.AnnexTaskDetailsBean
import com.example.modulemyorder.model.result.initsubsript.AnnexPostPhotoChooseInterface
import com.example.modulemyorder.model.result.initsubsript.SuscriptShowTextDetailResult
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel
import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.StringUtls

class AnnexUploadModel : MyOrderViewModel() {
    var type: String? = null //更新类型
    var orderCode: String? = null //任务code
    var taskDetails: AnnexTaskDetailsBean? = null //订单详细信息
    var annexList = arrayListOf<DEditInterface>()
    /**
     * Set by the screen; while it is null, picks made in the upload row are dropped by the safe
     * call.
     */
    var chooseNextListener: ((groupPosition: Int, rootPosition: Int, child: DEditInterface) -> Unit)? = null
    var commonViewModel = CommonViewModel(this)

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.run {
            // Keys missing from the bundle leave the earlier values, so a missing type stays null
            // and getAnnexTitle then gives an empty title.
            if (containsKey("orderCode")) orderCode = getString("orderCode")
            if (containsKey("type")) {
                type = getString("type") //附件类别
            }
        }
    }

    fun loadTaskOrderInfo(next: () -> Unit) {
        val request = AnnexDetailsTaskRequest()
        request.orderCode = orderCode
        httpRequest(
            getApiStores().getTaskOrderInfo(getRequest(request)),
            { bean: AnnexTaskDetailsBean? ->
                taskDetails = bean
                // The rows are rebuilt before next() is called, so the callback sees the new list.
                buildAnnexList(bean)
                next()
            }, { }, { }, AnnexTaskDetailsBean::class.java
        )
    }

    fun buildAnnexList(bean: AnnexTaskDetailsBean?) {
        // Clearing first stops repeated loads from piling up duplicate rows.
        annexList.clear()
        annexList.add(SuscriptShowTextDetailResult().apply {
            this.title = "客户姓名"
            this.showStr = "${StringUtls.getFitString(bean?.customerName)}(${StringUtls.getFitString(bean?.customerPhone)}）"
        })
        annexList.add(SuscriptShowTextDetailResult().apply {
            this.title = "签约房源"
            this.showStr = StringUtls.getFitString(bean?.roomName)
        })
        annexList.add(SuscriptShowTextDetailResult().apply {
            this.title = "订单类型"
            this.showStr = StringUtls.getFitString(bean?.orderType)
        })
        annexList.add(SuscriptShowTextDetailResult().apply {
            this.title = "后补附件日期："
            this.showStr = StringUtls.getFitString(bean?.backupDate)
        })
        // This is the only row marked inputMain, so it is the only one validateAndNext requires.
        // It is also the only kind of row submitBackupAnnex reads. It writes under annexAddress
        // and carries the bundle's type as its attach type.
        annexList.add(AnnexPostPhotoChooseInterface().apply {
            title = getAnnexTitle(type)
            this.chooseNext = { groupPosition: Int, rootPosition: Int, child ->
                chooseNextListener?.invoke(groupPosition, rootPosition, child)
            }
            this.viewType = 1
            this.inputMain = true
            this.requestkey = "annexAddress"
            mAttachType = type
        })
    }

    fun mapOrderType(type: String?): String {
        // Any value other than the exact subscription label, including null, maps to CONTRACT.
        return if ("认购单" == type) "SUBSCRIPTION" else "CONTRACT"
    }

    fun submitBackupAnnex(next: () -> Unit) {
        var requestMap = hashMapOf<String, Any>()
        // map is used only for its side effect: each photo row writes its own entries into
        // requestMap.
        annexList.map { inter ->
            if (inter is AnnexPostPhotoChooseInterface) inter.setRequest(requestMap)
        }

        // These keys are put after the photo rows have written, so they replace any entry with the
        // same name.
        requestMap["orderCode"] = StringUtls.getFitString(taskDetails?.orderCode)
        requestMap["orderType"] = StringUtls.getFitString(mapOrderType(taskDetails?.orderType))
        requestMap["orderId"] = StringUtls.getFitString(taskDetails?.orderId)
        // The fields of a new BaseRequset are merged last, so they win over any matching key
        // above.
        requestMap.putAll(FormatUtils.toFieldMap(BaseRequset()))

        httpRequest(
            getApiStores().updateBackupOrderAnnex(getRequest(requestMap)),
            { next() }, { }, { }, String::class.java
        )
    }

    private fun getAnnexTitle(type: String?): String {
        // An unknown or null type gives an empty title, and that empty title also shows in the
        // required-field toast.
        return when (type) {
            "subscriptionImages" -> "认购单"
            "subscriptionCreditImages" -> "认购收据及POS单"
            "satisfactionSurveyImages" -> "客户满意度调查表"
            "billOfCreditImages" -> "付款凭证"
            "contractAffirmNetworkImages" -> "合同关键页&签约确认单(网签)"
            "networkCredentialsImages" -> "网络获客凭证"
            "specialApplicationImages" -> "特殊申请"
            "contractAffirmInitialImages" -> "合同关键页&签约确认单(草签)"
            "channelImages" -> "渠道带看单"
            else -> ""
        }
    }

    fun validateAndNext(next: () -> Unit) {
        annexList.forEach {
            // The cast throws ClassCastException if a row is not a DBaseResult. The first required
            // row that is still empty shows a toast and returns, so next is not called.
            if ((it as DBaseResult).inputMain && !it.isAlreadyInput()) {
                toast("请上传“${it.title}”，该字段为必填字段")
                return
            }
        }
        next()
    }
}
