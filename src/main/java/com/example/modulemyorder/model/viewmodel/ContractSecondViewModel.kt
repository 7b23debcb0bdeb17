/*
 * Builds, checks and submits the second step of a contract signing, which is a list of
 * photo-attachment entries. setBundle reads contractId and asynchronously fills buildingId.
 * getAnnexByContractId loads the contract's existing annexes; initList then fetches the building's
 * SOP config, decides from it which entries are required, and builds five entries prefilled from
 * the matching annexes. checkRequiredInputs is meant to gate createContractForCheck, which
 * serializes every entry into one request. isListChanged compares a hash of the current list
 * against the one stored when the list was built.
 */
package com.example.modulemyorder.model.viewmodel

import android.os.Bundle
import com.alibaba.fastjson.JSONArray
import com.example.modulemyorder.model.request.AnnexRequest
import com.example.modulemyorder.model.request.BuildingSopConfigRequest
import com.example.modulemyorder.model.result.BuildingSopConfigResult
import com.example.modulemyorder.model.result.SubscriptFormAnnexBean
import com.example.modulemyorder.model.result.initsubsript.SuscriptPostPhotoChooseInterface
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.MD5
import com.renbevo.module_base_component.utils.StringUtls

class ContractSecondViewModel : MyOrderViewModel() {
    var commonViewModel = CommonViewModel(this)
    var contractId: String? = null
    var buildingId: String? = ""// 楼盘id
    var pageTypes: MutableList<Int>? = mutableListOf()
    /**
     * Copied into each entry at build time, so assigning a new callback after initList does not
     * reach entries that already exist.
     */
    var chooseNext: ((position1: Int, position2: Int, edit: DEditInterface) -> Unit)? = null
    var editInterfaces: ArrayList<DEditInterface> = arrayListOf()

    // Fingerprint of the current list, used to detect unsaved changes
    fun computeListHash(): String {
        val sb = StringBuilder()
        // The digest covers only the list's toString output, so change detection sees only the
        // entry state that each entry's toString renders.
        sb.append(editInterfaces.toString())
        return "发起签约第二步list=${sb.toString().MD5()}"
    }


    var annexes: ArrayList<SubscriptFormAnnexBean> = arrayListOf()
    /**
     * Empty until initList finishes, so isListChanged reports true before the list is first built.
     */
    var contractHash = ""
    var sopConfigs: ArrayList<BuildingSopConfigResult> = arrayListOf()
    /**
     * Both flags default to true, so the two assessed entries stay required when the config is
     * missing, fails to load or has no matching sopName.
     */
    var satisfactionAssessed: Boolean = true
    var contractPageAssessed: Boolean = true

    fun initList(next: () -> Unit) {

        getBuildingSopConfig {
            // Matching is by exact sopName; if several configs share a name, the last one in the
            // list decides the flag.
            sopConfigs.forEach { sop ->
                if (sop.sopName == "客户满意度调查表") {
                    satisfactionAssessed = sop.isAssess
                }
                if (sop.sopName == "合同关键页&签约确认单") {
                    contractPageAssessed = sop.isAssess
                }
            }
            // Cleared first so a repeated initList rebuilds the five entries instead of appending
            // five more.
            editInterfaces.clear()
            editInterfaces.add(
                SuscriptPostPhotoChooseInterface().apply {
                    title = "合同关键页&签约确认单（草签）"
                    viewType = 2
                    chooseNext = this@ContractSecondViewModel.chooseNext
                    requestkey = "attachAddress"
                    mAttachType = "contractAffirmInitialImages"
                    // Prefill needs annexes to be loaded already; if they are not, findAnnexByType
                    // returns null and the entry starts with no images.
                    selList.addAll(ChannelJsonUtils.parseImageItems(findAnnexByType(mAttachType)?.attachAddress))
                })
            editInterfaces.add(
                SuscriptPostPhotoChooseInterface().apply {
                    title = "合同关键页&签约确认单（网签）"
                    // With contractPageAssessed true this gives viewType 1 and inputMain true
                    // (required); with false it gives viewType 2 and an optional entry.
                    viewType = if (contractPageAssessed) 1 else 2
                    chooseNext = this@ContractSecondViewModel.chooseNext
                    requestkey = "attachAddress"
                    mAttachType = "contractAffirmNetworkImages"
                    inputMain = contractPageAssessed
                    var bean = findAnnexByType(mAttachType)
                    showStr = StringUtls.getFitString(bean?.backupDate)
                    // A missing annex gives null, and null != "1" is true, so photo upload stays
                    // enabled unless backupStatus is exactly "1".
                    isPostPhoto = bean?.backupStatus != "1"
                    attachId = bean?.attachId
                    selList.addAll(ChannelJsonUtils.parseImageItems(bean?.attachAddress))
                })
            editInterfaces.add(
                SuscriptPostPhotoChooseInterface().apply {
                    title = "付款凭证"
                    viewType = 2
                    chooseNext = this@ContractSecondViewModel.chooseNext
                    inputMain = true
                    requestkey = "attachAddress"
                    mAttachType = "billOfCreditImages"
                    selList.addAll(ChannelJsonUtils.parseImageItems(findAnnexByType(mAttachType)?.attachAddress))
                })
            editInterfaces.add(
                SuscriptPostPhotoChooseInterface().apply {
                    title = "客户满意度调查表"
                    viewType = if (satisfactionAssessed) 1 else 2
                    chooseNext = this@ContractSecondViewModel.chooseNext
                    inputMain = satisfactionAssessed
                    requestkey = "attachAddress"
                    mAttachType = "satisfactionSurveyImages"
                    var bean = findAnnexByType(mAttachType)
                    showStr = StringUtls.getFitString(bean?.backupDate)
                    isPostPhoto = bean?.backupStatus != "1"
                    attachId = bean?.attachId
                    selList.addAll(ChannelJsonUtils.parseImageItems(bean?.attachAddress))
                })
            editInterfaces.add(
                SuscriptPostPhotoChooseInterface().apply {
                    title = "特殊申请"
                    viewType = 2
                    chooseNext = this@ContractSecondViewModel.chooseNext
                    requestkey = "attachAddress"
                    mAttachType = "specialApplicationImages"
                    selList.addAll(
                        ChannelJsonUtils.parseImageItems(
                            findAnnexByType(mAttachType)?.attachAddress
                        )
                    )
                })
            // Hashed after prefilling, so the loaded state counts as unchanged until the user
            // edits it.
            contractHash = computeListHash()
            next.invoke()
        }
    }

    /**
     * A null result leaves annexes empty, and both failure handlers are empty, so next never runs
     * when the request fails.
     */
    fun getAnnexByContractId(next: () -> Unit) {
        httpRequest(
            apiStores.getAnnexList(getRequest(AnnexRequest(contractId, "2"))),
            {
                annexes.clear()
                if (it != null) {
                    annexes.addAll(it)
                }
                next.invoke()
            },
            {},
            {},
            AnnexListTypeToken()
        )
    }

    /**
     * Unlike the annex loader, failure still calls next, so the form is built with the default
     * required flags. A blank buildingId skips the request entirely.
     */
    private fun getBuildingSopConfig(next: () -> Unit) {
        if (StringUtls.isNotEmpty(buildingId)) {
            httpRequest(
                apiStores.getBuildingSopConfig(
                    getRequest(
                        BuildingSopConfigRequest(buildingId)
                    )
                ),
                {
                    sopConfigs.clear()
                    if (it != null) {
                        sopConfigs.addAll(it)
                    }
                    next.invoke()
                },
                {
                    next.invoke()
                },
                {},
                SopConfigListTypeToken()
            )
        } else {
            next.invoke()
        }
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        if (bundle != null && bundle.containsKey("contractId")) {
            contractId = bundle.getString("contractId")
        }
        // buildingId is set only inside this callback; until then getBuildingSopConfig skips the
        // request.
        getPersonalInfo {
            buildingId = it?.buildingId
        }
        // Appends on every call, so calling setBundle twice leaves six entries in pageTypes.
        pageTypes?.add(0)
        pageTypes?.add(1)
        pageTypes?.add(2)
    }

    /**
     * Returns the first annex whose attachType equals the type. A null type matches only annexes
     * whose attachType is also null.
     */
    fun findAnnexByType(type: String?): SubscriptFormAnnexBean? {
        annexes.forEach {
            if (it.attachType == type) {
                return it
            }
        }
        return null
    }

    fun createContractForCheck(next: () -> Unit) {
        var request = HashMap<String, Any>()
        request["contractId"] = StringUtls.getFitString(contractId)
        request.putAll(FormatUtils.toFieldMap(BaseRequset()))
        var array = JSONArray()
        // One map per entry, in list order; each entry writes its own fields into the map through
        // setRequest.
        editInterfaces.forEach {
            var insertParams = HashMap<String, Any>()
            it.setRequest(insertParams)
            array.add(insertParams)
        }
        request["orAnnexes"] = array
        // The response is parsed as a String and then ignored; next runs only on success, and
        // failures are silently dropped.
        httpRequest(
            apiStores.createContractForCheck(getRequest(request)),
            {
                next.invoke()
            },
            {},
            {},
            String::class.java
        )
    }

    fun checkRequiredInputs(next: () -> Unit) {
        for (param in editInterfaces) {
            // Stops at the first required entry that has no input, so only one toast is shown and
            // next is not called.
            if ((param as DBaseResult).inputMain && !param.isAlreadyInput()) {
                toast("请上传“" + param.title + "”，该字段为必填字段")
                return
            }
        }
        next()
    }

    /**
     * Recomputed on every read, so each access re-renders and re-hashes the whole list.
     */
    val isListChanged
        get() = contractHash != computeListHash()

    /**
     * These subclasses keep the generic list type at runtime so that httpRequest can parse the
     * response into a typed list.
     */
    class AnnexListTypeToken : TypeToken<ArrayList<SubscriptFormAnnexBean>>()
    class SopConfigListTypeToken : TypeToken<ArrayList<BuildingSopConfigResult>>()
}
