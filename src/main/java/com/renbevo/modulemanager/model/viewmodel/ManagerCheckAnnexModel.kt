/*
 * Loads an annex's details by id, turns the JSON attachment list in the response into one form
 * bean per annex (a title plus its images), and submits an audit of the annex. setBundle must run
 * before loadAnnexDetail, because the detail request is built from annexId. subscriptBeans is the
 * shared list: loadAnnexDetail clears and refills it, and addSatisfactionSurveyItem replaces its
 * contents. chooseNextCallback should be assigned before loading, since each bean copies the
 * callback's value when the bean is built.
 */
package com.renbevo.modulemanager.model.viewmodel

import android.os.Bundle
import com.example.modulemyorder.model.request.AnnexDetailsRequest
import com.example.modulemyorder.model.result.AnnexDetailsResult
import com.example.modulemyorder.model.result.AnnexItemBean
import com.example.modulemyorder.model.result.SubscriptFormAnnexBean
import com.google.gson.reflect.TypeToken
import com.lzy.imagepicker.bean.ImageItem
import com.renbevo.module_base_component.commom.base.NormalHttpUserCodeFilter
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.request.AuditAnnexRequest
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils
import com.lorlatra.commonlibrary.utils.FormatUtils
import org.json.JSONObject

class ManagerCheckAnnexModel : ApiStoreViewModel() {

    lateinit var selectedImages:ArrayList<ImageItem>
    lateinit var subscriptBeans: ArrayList<SubscriptFormAnnexBean>

    /**
     * Both lists start empty here, so the lateinit properties are set as soon as the object is
     * built.
     */
    init {
        selectedImages= arrayListOf()
        subscriptBeans = arrayListOf()
    }

    // 详情
    var annexItems: List<AnnexItemBean>? = null
    /**
     * A TypeToken subclass keeps the generic List<AnnexItemBean> type at runtime, so Gson can
     * build typed elements despite type erasure.
     */
    private class AnnexItemListToken : TypeToken<List<AnnexItemBean>>()

    /**
     * Appends to subscriptBeans without clearing it first, so the caller must clear the list to
     * avoid duplicates. If parsing yields null, annexItems stays null and nothing is added.
     */
    private fun buildAnnexList(result: AnnexDetailsResult?) {
        val gson = GsonUtils()
        val type = AnnexItemListToken().type
        annexItems = gson.fromJson<List<AnnexItemBean>>(result?.attachAddress, type)
        annexItems?.let { items ->
            for (annex in items) {
                subscriptBeans.apply {
                    add(SubscriptFormAnnexBean().apply {
                        title = annexTypeTitle(annex.type)
                        // Copies the callback's current value, so assigning chooseNextCallback
                        // later does not reach beans that already exist.
                        chooseNext = chooseNextCallback
                        selList = ChannelJsonUtils.parseImageItems(annex.address)
                    })
                }
            }
        }
    }

    /**
     * Maps each known annex type key to a fixed display title; a null or unlisted key gives an
     * empty title.
     */
    private fun annexTypeTitle(annexType: String?): String {
        return when (annexType) {
            "subscriptionImages" ->  "认购单"
            "subscriptionCreditImages" ->"认购收据及POS单"
            "satisfactionSurveyImages"->"客户满意度调查表"
            "billOfCreditImages"->"付款凭证"
            "contractAffirmNetworkImages"->"合同关键页&签约确认单(网签)"
            "networkCredentialsImages"->"网络获客凭证"
            "specialApplicationImages"->"特殊申请"
            "contractAffirmInitialImages"->"合同关键页&签约确认单(草签)"
            "channelImages"->"渠道带看单"
            else -> ""
        }
    }

    var annexId:String?=null

    var buildingId: String? = null// 楼盘id

    /**
     * annexId changes only when the key is present, so a bundle without it keeps any earlier
     * value. buildingId is filled in from the personal-info callback, and only when the bundle is
     * non-null.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.apply {
            if (bundle.containsKey("annexId")) {
                annexId = bundle.getString("annexId")
            }
            com.lorlatra.commonlibrary.model.constant.getPersonalInfo(this@ManagerCheckAnnexModel) { personalInfoResult ->
                buildingId = personalInfoResult?.buildingId
            }
        }
    }

    /**
     * Receives a position, an index and the bean that was acted on.
     */
    var chooseNextCallback: ((position: Int, index: Int, bean: SubscriptFormAnnexBean) -> Unit)? =
        null

    /**
     * On success only next() runs. On failure the error message is parsed as JSON and its "msg"
     * field is shown. If parsing throws, the raw message is shown and logged instead. error() runs
     * after either path. The response is typed as String, and a NormalHttpUserCodeFilter built
     * with code 501 is passed in.
     */
    fun submitAudit(
        auditAnnexRequest: AuditAnnexRequest,
        next: () -> Unit,
        error: () -> Unit
    ) {
        val auditAnnex = apiStores.auditAnnex(getRequest( auditAnnexRequest))
        httpRequest(
            auditAnnex,
            {
                next()
            },
            {
                try {
                    val jsonObject = it?.message.let { it1 -> JSONObject(it1) }
                    toast(jsonObject.optString("msg"))
                } catch (ex: Exception) {
                    toast(it?.message.toString())
                    LogUtil.e("fff", "message="+ it?.message)
                }
                error()
            },
            {
            },
            String::class.java,
            true,
            NormalHttpUserCodeFilter(
                arrayOf(501)
            )
        )
    }

    /**
     * The success handler clears subscriptBeans, rebuilds it from the response and then calls
     * next(). The failure handlers are empty, so next() is never called when the request fails.
     */
    fun loadAnnexDetail(next: () -> Unit) {
        val request = AnnexDetailsRequest(annexId)
        val annexDetail =
            apiStores.getAnnexDetail(FormatUtils.toFieldMap(request))
        httpRequest(
            annexDetail,
            {
                // 加载详情
                subscriptBeans.clear()
                buildAnnexList(it)
                next()
            },
            {
            },
            {
            },
            AnnexDetailsResult()::class.java)
    }

    /**
     * Discards the current beans and leaves exactly one survey bean holding two image items with
     * fixed URLs.
     */
    fun addSatisfactionSurveyItem() {
        subscriptBeans.clear()
        subscriptBeans.apply {
            add(SubscriptFormAnnexBean().apply {
                title = "客户满意度调查表"
                selList.apply {
                    add(ImageItem().apply {
                        url = "https://pic1.zhimg.com/76903410e4831571e19a10f39717988c_xll.png"
                    })
                    add(ImageItem().apply {
                        url = "https://pic1.zhimg.com/76903410e4831571e19a10f39717988c_xll.png"
                    })
                }

            })
        }
    }
}
