/*
 * Holds an order's editable attachment groups and submits them back to the server.
 * loadOrderAnnexes or setBundle fills subscriptAnnexList and gives each entry the shared
 * itemChangeListener as its chooseNext callback; loadOrderAnnexes also sets a display title from
 * the attachType. refreshAnnexList copies the live list into annexBackupList with the callbacks
 * cleared during the copy. setBundle records savedHash, an MD5 of the list's string form, so
 * isChanged can detect edits by recomputing it. updateOrAnnex turns every group's selected images
 * into JSON arrays and posts them together with the business id.
 */
package com.example.modulemyorder.model.viewmodel

import android.os.Bundle
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.example.modulemyorder.model.request.UpdateAnnexRequest
import com.example.modulemyorder.model.result.OrderAnnexListBean
import com.example.modulemyorder.model.result.SubscriptFormAnnexBean
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel
import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils
import com.renbevo.module_base_component.utils.MD5
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils

/**
 * description 附件列表
 */
class SubscriptionAnnexViewModel : MyOrderViewModel() {

    var subscriptAnnexList = arrayListOf<SubscriptFormAnnexBean>() //正在操作的列表
    var annexBackupList =
        arrayListOf<SubscriptFormAnnexBean>()  //备份的附件列表
    var businessId: String? = null //业务id
    var itemChangeListener: ((Int, Int, SubscriptFormAnnexBean) -> Unit)? =
        null //监听附件状态的改变
    var commonViewModel = CommonViewModel(this)

    var savedHash: String = ""

    /**
     * Maps a server attachType key to its Chinese display title; a null or unknown type gets an
     * empty title.
     */
    private fun getAnnexTitle(type: String?): String {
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

    /**
     * 刷新附件集合
     */
    fun refreshAnnexList() {
        // Callbacks are cleared before Utils.depCopy and put back afterwards, so annexBackupList
        // holds entries whose chooseNext is null while the live list keeps the listener.
        clearChooseNext(subscriptAnnexList)
        annexBackupList = Utils.depCopy(subscriptAnnexList)
        applyChooseNext(subscriptAnnexList)
    }

    /**
     * 清理监听器
     */
    fun clearChooseNext(annexList: ArrayList<SubscriptFormAnnexBean>) {
        for (annex in subscriptAnnexList) {
            annex.chooseNext = null
        }
    }

    /**
     * 应用监听器
     */
    fun applyChooseNext(annexList: ArrayList<SubscriptFormAnnexBean>) {
        for (annex in annexList) {
            annex.chooseNext = itemChangeListener
        }
    }


    /**
     * 加载订单附件
     */
    fun loadOrderAnnexes(annexListBean: OrderAnnexListBean) {
        // The list is rebuilt from scratch on each call. For orderType "2", the subscriptionImages
        // and subscriptionCreditImages groups are left out; any other order type keeps every
        // group.
        subscriptAnnexList.clear()

        for (annexBean in annexListBean.annexBeanList) {
            // attachAddress is parsed into image items that become selList, which updateOrAnnex
            // later serialises back into url and date pairs.
            val list = ChannelJsonUtils.getImageItemList(annexBean.attachAddress)
            //组装成图片对象
            annexBean.selList = list
            annexBean.isShow = annexListBean.isAnnexEdit
            annexBean.chooseNext = itemChangeListener
            annexBean.title = getAnnexTitle(annexBean.attachType)
            annexBean.backupStatus = annexBean.backupStatus //附件备份状态

            if (annexListBean.orderType == "2") {
                //orderType 为 2 时不展示认购单和认购收据及POS单附件
                if ("subscriptionImages" != annexBean.attachType
                    && "subscriptionCreditImages" != annexBean.attachType
                ) {
                    subscriptAnnexList.add(annexBean)
                }
            } else {
                subscriptAnnexList.add(annexBean)
            }
        }

        refreshAnnexList()
    }

    /**
     * True when the list's current string form hashes differently from the baseline captured in
     * setBundle.
     */
    fun isChanged() = savedHash != computeHash()

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)

        bundle?.let {
            if (it.containsKey("list")) {
                // The cast assumes the bundle's "list" holds an ArrayList of
                // SubscriptFormAnnexBean and throws otherwise. Each entry gets the current
                // itemChangeListener before it replaces the list's contents.
                val list = it.getSerializable("list") as ArrayList<SubscriptFormAnnexBean>
                for (annex in list) {
                    annex.chooseNext = itemChangeListener
                }

                subscriptAnnexList.clear()
                subscriptAnnexList.addAll(list)
            }
            if (bundle.containsKey("bussinessId")) businessId = bundle.getString("bussinessId")

            // The hash is taken after the list is replaced, so it serves as the unedited baseline
            // for isChanged.
            savedHash = computeHash()
        }
    }

    fun computeHash(): String {
        // The hash depends on each bean's toString, so only fields included in that string count
        // as changes.
        val hash =
            "编辑附件subscriptFormAnnexBeanList=${subscriptAnnexList.toString().MD5()}"

        return hash
    }

    /**
     * 提交附件
     */
    fun updateOrAnnex(next: () -> Unit) {
        // Base request fields go in first; orAnnexReqs and businessId are added on top of them.
        val paramMap = hashMapOf<String, Any?>()
        paramMap.putAll(FormatUtils.toFieldMap(BaseRequset()))

        val updateAnnexReqs = JSONArray()
        val requstList = arrayListOf<UpdateAnnexRequest>()
        for (annex in subscriptAnnexList) {
            val req = UpdateAnnexRequest()

            // Lists every selected item's url and date; for example, a group with two images
            // yields a two-element array.
            val attachAddress = JSONArray()
            for (selItem in annex.selList) {
                val jsonObject = JSONObject()
                jsonObject["url"] = selItem.url
                jsonObject["date"] = selItem.date
                attachAddress.add(jsonObject)
            }

            val addAddress = JSONArray()
            for (selItem in annex.selList) {
                val jsonObject = JSONObject()
                if (selItem.isDelete) {
                    jsonObject["url"] = selItem.url
                    jsonObject["date"] = selItem.date
                    addAddress.add(jsonObject)
                }
            }

            req.attachAddress = attachAddress.toString()
            req.addAddress = addAddress.toString()
            req.attachId = annex.attachId
            req.attachType = annex.attachType
            requstList.add(req)
        }

        for (req in requstList) {
            // Each request goes through FormatUtils.toJsonObject and fastjson parsing, so it is
            // added to the array as a JSONObject.
            updateAnnexReqs.add(JSONObject.parseObject(FormatUtils.toJsonObject(req).toString()))
        }

        paramMap["orAnnexReqs"] = updateAnnexReqs
        paramMap["businessId"] = StringUtls.getFitString(businessId)

        // next runs only on success; the error and completion callbacks do nothing.
        httpRequest(apiStores.updateOrAnnex(getRequest(paramMap)),
            { next() },
            { },
            { },
            String::class.java
        )
    }
}
