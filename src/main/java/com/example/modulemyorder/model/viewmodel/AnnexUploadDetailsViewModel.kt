/*
 * Loads one attachment record by annexId and turns it into the rows of a read-only edit form.
 * setBundle must run before getAnnexDetail so the request carries an id. The response's
 * attachAddress JSON is parsed into AnnexItemBean entries, and each entry becomes a multi-picture
 * row. An audit status row is then appended, plus a reason row when the record was rejected. The
 * screen reads editItems once the next callback fires, and itemListener is forwarded from every
 * picture row to its owner.
 */
package com.example.modulemyorder.model.viewmodel

import android.os.Bundle
import com.example.modulemyorder.model.request.AnnexDetailsRequest
import com.example.modulemyorder.model.result.AnnexDetailsResult
import com.example.modulemyorder.model.result.AnnexItemBean
import com.example.modulemyorder.model.result.initsubsript.SuscriptShowTextDetailResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptShowTextMultiDetailResult
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel
import com.google.gson.reflect.TypeToken
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditMultiPicturetResult
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.json.GsonUtils

class AnnexUploadDetailsViewModel : MyOrderViewModel() {

    var annexId: String? = null

    /**
     * Holds the parsed attachAddress entries; when the parse gives null, no picture rows are
     * added.
     */
    var annexItems: List<AnnexItemBean>? = null

    /**
     * Each picture row's pickNext reads this property only when it fires, so a listener set after
     * loading still receives the row and its two ints.
     */
    var itemListener: ((DEditInterface, Int, Int) -> Unit)? = null

    var imageItems = arrayListOf<ImageItem>()

    /**
     * Picture rows come first, one per annex entry in server order, followed by at most two audit
     * rows.
     */
    var editItems = arrayListOf<DEditInterface>()


    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.let {
            // The key is only read when present, so a bundle without it keeps the current annexId.
            if (bundle.containsKey("annexId")) {
                annexId = bundle.getString("annexId")
            }
        }
    }

    /**
     * Appends to editItems without clearing it; getAnnexDetail clears first, so reloading does not
     * duplicate rows.
     */
    private fun setDataList(t: AnnexDetailsResult?) {
        annexItems =
            GsonUtils().fromJson(t?.attachAddress, object : TypeToken<List<AnnexItemBean>>() {
            }.type)
        annexItems?.forEach { item ->
            editItems.add(
                DEditMultiPicturetResult().apply {
                    // An unknown or null type gives an empty title.
                    title = getTypeTitle(item.type)
                    pickNext = { mi: DEditMultiPicturetResult, s: Int, e: Int ->
                        itemListener?.invoke(mi, s, e)
                    }
                    inputMain = false
                    isVisible = true
                    // Pre-fills the row's selected pictures from the entry's address field, so
                    // existing uploads show up.
                    selList = ChannelJsonUtils.parseImageItems(item.address)
                }
            )
        }
        // A value of "1" or "2" adds one status row with fixed text, and "3" adds the status row
        // plus a reason row; any other value, including null, adds nothing. For example, "3" after
        // two picture entries gives four rows in all.
        when (t?.auditResults) {
            "1" -> {
                editItems.add(SuscriptShowTextDetailResult().apply {
                    title = "审核结果"
                    showStr = "待审核"
                })
            }

            "2" -> {
                editItems.add(SuscriptShowTextDetailResult().apply {
                    title = "审核结果"
                    showStr = "通过"
                })
            }

            "3" -> {
                editItems.add(SuscriptShowTextDetailResult().apply {
                    title = "审核结果"
                    showStr = "不通过"
                })

                editItems.add(SuscriptShowTextMultiDetailResult().apply {
                    title = "审核意见"
                    // A smart cast makes t non-null here, because auditResults matched "3".
                    showStr = StringUtls.getFitString(t.rejectedReason)
                })
            }

            else -> {

            }
        }
    }

    /**
     * Maps the nine known server type keys to fixed display titles.
     */
    private fun getTypeTitle(type: String?): String {
        return when (type) {
            "satisfactionSurveyImages" -> "客户满意度调查表"
            "subscriptionCreditImages" -> "认购收据及POS单"
            "subscriptionImages" -> "认购单"
            "billOfCreditImages" -> "付款凭证"
            "networkCredentialsImages" -> "网络获客凭证"
            "specialApplicationImages" -> "特殊申请"
            "channelImages" -> "渠道带看单"
            "contractAffirmInitialImages" -> "合同关键页&签约确认单(草签)"
            "contractAffirmNetworkImages" -> "合同关键页&签约确认单(网签)"
            else -> {
                ""
            }
        }
    }

    /**
     * Clears and rebuilds editItems before calling next; on error neither happens, so next is not
     * called.
     */
    fun getAnnexDetail(next: () -> Unit) {
        httpRequest(
            getApiStores().getAnnexDetail(
                FormatUtils.toFieldMap(
                    AnnexDetailsRequest(annexId)
                )
            ),
            next = {
                editItems.clear()
                setDataList(it)
                next()
            },
            error = {

            },
            completed = {

            },
            cls = AnnexDetailsResult::class.java
        )
    }
}
