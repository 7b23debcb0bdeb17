/*
 * Loads one annex record's details and turns its attachment list into display rows in
 * formAnnexList; it also submits an audit result for the annex. setBundle has to run first,
 * because it sets annexId, which getAnnexDetail sends in its request. A successful load stores the
 * result and rebuilds formAnnexList from it before calling the caller's callback.
 */
package com.renbevo.modulemanager.model.viewmodel

import android.os.Bundle
import com.example.modulemyorder.model.request.AnnexDetailsRequest
import com.example.modulemyorder.model.result.AnnexDetailsResult
import com.example.modulemyorder.model.result.AnnexItemBean
import com.example.modulemyorder.model.result.SubscriptFormAnnexBean
import com.google.gson.reflect.TypeToken
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.commom.base.NormalHttpUserCodeFilter
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.request.AuditAnnexRequest
import org.json.JSONObject

class AnnexAuditModel : ApiStoreViewModel() {

    var imageItems = arrayListOf<ImageItem>()

    /**
     * 附件列表
     */
    var formAnnexList = arrayListOf<SubscriptFormAnnexBean>()

    var annexId: String? = null
    var buildingId: String? = null
    var chooseNext: ((chooseIndex: Int, chooseNum: Int, item: SubscriptFormAnnexBean) -> Unit)? = null
    var annexItems: List<AnnexItemBean>? = null
    var detailsResult: AnnexDetailsResult? = null

    /**
     * 附件构造
     */
    private fun buildAnnexList(detailsResult: AnnexDetailsResult?) {
        // attachAddress holds a JSON array, so it is parsed through a TypeToken to keep the
        // generic element type. If parsing yields null, no rows are added.
        val list: List<AnnexItemBean>? = GsonUtils().fromJson(detailsResult?.attachAddress,
                object : TypeToken<List<AnnexItemBean>>() {}.type)
        this.annexItems = list

        // Adds one row per parsed item, in array order. This method never clears formAnnexList, so
        // the caller must clear it first or rows accumulate.
        list?.forEach {
            this.formAnnexList.add(SubscriptFormAnnexBean().apply {
                title = getTitleByType(it.type)// 根据类型匹配显示的文字
                // Copies the current chooseNext into the row, so assign chooseNext before loading.
                // Reassigning it later leaves existing rows with the old callback.
                chooseNext = this@AnnexAuditModel.chooseNext
                selList = ChannelJsonUtils.parseImageItems(it.address)
            })

        }
    }

    /**
     * 根据附件的类型获取对应的文字
     */
    private fun getTitleByType(type: String?): String {
        // An unrecognised or null type gives an empty title, but its row is still added.
        return when (type) {
            "contractAffirmInitialImages" -> "合同关键页&签约确认单(草签)"
            "contractAffirmNetworkImages" -> "合同关键页&签约确认单(网签)"
            "billOfCreditImages" -> "付款凭证"

            "channelImages" -> "渠道带看单"
            "subscriptionImages" -> "认购单"
            "subscriptionCreditImages" -> "认购收据及POS单"
            "satisfactionSurveyImages" -> "客户满意度调查表"
            "networkCredentialsImages" -> "网络获客凭证"
            "specialApplicationImages" -> "特殊申请"

            else -> ""
        }
    }


    fun auditAnnex(auditAnnexRequest: AuditAnnexRequest, next: () -> Unit, error: () -> Unit) {
        httpRequest(apiStores.auditAnnex(getRequest(auditAnnexRequest)),
                { _: String? -> next() },
                { it: Throwable? ->
                    try {
                        // Tries to read the failure message as a JSON body. A null or non-JSON
                        // message throws, and the catch shows the raw message instead.
                        val obj = JSONObject(it?.message)

                        toast("${obj.optString("msg")}")
                    } catch (e: Exception) {

                        toast("${it?.message}")
                        LogUtil.e("fff", "message=${it?.message}")
                    }
                    // Runs after either toast, so the caller is told of every failure.
                    error()
                },
                {},
                String()::class.java,
                true,
                NormalHttpUserCodeFilter(arrayOf(501)))
    }


    fun getAnnexDetail(next: (AnnexDetailsResult?) -> Unit) {
        httpRequest(
                apiStores.getAnnexDetail(FormatUtils.toFieldMap(AnnexDetailsRequest(annexId))),
                { detailsResult: AnnexDetailsResult? ->
                    this@AnnexAuditModel.detailsResult = detailsResult
                    // Clearing first makes a repeated load replace the rows instead of appending
                    // to them.
                    formAnnexList.clear()
                    buildAnnexList(detailsResult)
                    next(detailsResult)
                },
                { _: Throwable? -> },
                {}, AnnexDetailsResult()::class.java)
    }

    fun initSatisfactionSurvey() {
        // Replaces any loaded rows with one fixed row of two images, independent of detailsResult.
        formAnnexList.clear()
        formAnnexList.add(SubscriptFormAnnexBean().apply {
            title = "客户满意度调查表"
            selList.add(ImageItem().apply {
                url = "https://pic1.zhimg.com/76903410e4831571e19a10f39717988c_xll.png"
            })
            selList.add(ImageItem().apply {
                url = "https://pic1.zhimg.com/76903410e4831571e19a10f39717988c_xll.png"
            })
        })

    }

    override fun setBundle(bun: Bundle?) {
        super.setBundle(bun)
        bun?.run {
            // annexId changes only when the key is present; otherwise it keeps its earlier value,
            // possibly null.
            if (containsKey("annexId")) {
                annexId = bun.getString("annexId")
            }

            // buildingId is set only inside this callback, and only when a bundle was passed.
            getPersonalInfo { info ->
                buildingId = info?.buildingId
            }
        }

    }

}
