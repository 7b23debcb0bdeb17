package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.getLoginUesr
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreAndPickPictureResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumOrWeChatResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputSignResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputWeChatNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditLineResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditLinkContentAndPickPictureResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditMultiPicturetResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditSaveResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditStatusInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditTitleResult
import com.lorlatra.commonlibrary.model.viewmodel.ChooseCityViewModel
import com.lorlatra.commonlibrary.model.viewmodel.stand.StandViewModel
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.tools.FullReportTool
import com.lorlatra.commonlibrary.utils.ImageItemUtils
import com.lorlatra.commonlibrary.utils.edit.ChooseInputListenerResult
import com.lorlatra.commonlibrary.utils.FormatUtils.toFieldMap
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.MD5
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.viewmodel.base.CustomerViewModel2
import com.renbevo.modulecorecustomer.model.result.customer.AddOrEditResult
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONObject

class DTDynamicAddCustomerViewModel : CustomerViewModel2() {
    /**
     * 选择区域组件viewModel
     */
    private var chooseCityViewModel = ChooseCityViewModel(this)

    private var standViewModel = StandViewModel(this)

    private var remark: String? = null
    private var detailJson: JSONObject? = null

    var editMode = false
    private var hasChanged = false

    private var customerId: String? = null
    private var channelCode: String? = null
    private var channelName: String? = null
    private var dataTag: String? = null

    /**
     * 决定未保存提示文案的分组（"1"~"4"）
     */
    private var groupType: String? = null
    private var clueId: String? = null
    private var sourceId: String? = null

    var callback: (() -> Unit)? = null

    private lateinit var baseTitleResult: DEditTitleResult
    private lateinit var basicInfoGroup: DEditTitleResult
    private lateinit var saveResult: DEditSaveResult
    private lateinit var customerTitleResult: DEditTitleResult

    private var customerType: String? = null
    private var customerType3: String? = null
    private var pageIndex: Int = 1

    private var fullReportTool = FullReportTool.getInstance()

    var phoneNumResult: DEditInputPhoneNumResult? = null
    private var multiPictureResult: DEditMultiPicturetResult? = null

    /**
     * 是否为线索客户
     */
    private var isClueCustomer = false

    var listShowListener: ((listShowInterface: ListShowInterface) -> Unit)? = null


    fun createTitleResult(name: String): DEditTitleResult {
        val result = DEditTitleResult()
        result.title = name
        return result
    }

    val demandGroup: DEditTitleResult
        get() = baseTitleResult

    val basicGroup: DEditTitleResult
        get() = basicInfoGroup

    val profileGroup: DEditTitleResult
        get() = customerTitleResult


    var booleanListener: ((isSelect: Boolean) -> Unit)? = null

    private var linkPictureListener: ((t: DEditLinkContentAndPickPictureResult, tYpe: Int, pos: Int) -> Unit)? =
        null

    fun createMultiPictureResult(
        title: String?,
        selGroup: Boolean,
        descriptionKey: String?,
        inputMain: Boolean,
        fieldKey: String?,
        isRequireInput: Boolean
    ): DEditMultiPicturetResult {
        val result = DEditMultiPicturetResult()
        result.title = title
        result.requestkey = fieldKey
        result.inputMain = inputMain
        // Visibility follows selGroup, and the title is shown only when isRequireInput is true.
        result.visible = selGroup
        result.showTitle = isRequireInput
        // Existing images come from the detail info under fieldKey.
        result.selList = ImageItemUtils.getStringImageItemList(optDetailInfo(fieldKey))
        result.statusListener = createStatusListener(descriptionKey, result)
        return result
    }


    var displayList = ArrayList<DEditInterface>()

    private var allEditItems = ArrayList<DEditInterface>()
    /**
     * Titles "1" to "4" pick the target group, its save result and the status that is returned. A
     * null item or any other title adds nothing and returns null.
     */
    fun addToGroup(
        title: String?,
        dei: DEditInterface?,
        saveCallback: ((DEditSaveResult) -> Unit)?
    ): DEditStatusInterface? {
        if (dei == null) {
            return null
        }
        if (title != null) {
            when (title) {
                "1" -> {
                    basicGroup.groupList.add(dei)
                    // The callback gets the save result of the group the item joined.
                    if (null != saveCallback) {
                        saveCallback(baseSaveResult)
                    }
                    return basicStatus
                }
                "2" -> {
                    contactTitleResult.groupList.add(dei)
                    if (null != saveCallback) {
                        saveCallback(channelSaveResult)
                    }
                    return detailStatus
                }
                "3" -> {
                    intentionTitleResult.groupList.add(dei)
                    if (null != saveCallback) {
                        saveCallback(criteriaSaveResult)
                    }
                    return contactStatus
                }
                "4" -> {
                    profileGroup.groupList.add(dei)
                    if (null != saveCallback) {
                        saveCallback(customerSaveResult)
                    }
                    return addressStatus
                }
            }
        }
        return null
    }

    private var titleList = ArrayList<DEditTitleResult>()
    fun arrangeGroups(
        result: DEditTitleResult,
        saveResult: DEditSaveResult
    ): DTDynamicAddCustomerViewModel {

        val tempList: ArrayList<DBaseResult> = ArrayList()
        // An empty group adds nothing to allEditItems, selectedList sources or displayList.
        if (result.isNotEmpty) {
            allEditItems.add(result)
            // Walk the group backwards because matching items may be removed from groupList inside
            // the loop. Removing at index i leaves the indices still to be visited (all below i)
            // unchanged.
            for (i in result.groupList.indices.reversed()) {
                val anInterface = result.groupList[i]
                if (anInterface !is DBaseResult) continue
                allEditItems.add(anInterface)
                if (anInterface is DEditInputSignResult) {
                    anInterface.childList?.let {
                        // Child items count only when the sign item is editable and has at least
                        // one child.
                        if (it.isNotEmpty() && anInterface.isEdit) {
                            allEditItems.addAll(anInterface.childList!!)
                        }
                    }
                }
                when (anInterface.requestkey) {
                    "customerName", "customerPhone", "status", "wechat", "customerFeature", "featurePhoto" -> {
                        tempList.add(anInterface)
                        // 按 dataTag 从分组中移除部分字段
                        if (dataTag == "1") {
                            if (anInterface.requestkey == "customerPhone" || anInterface.requestkey == "status") {
                                result.groupList.remove(anInterface)
                            }
                        } else if (dataTag == "2") {
                            result.groupList.remove(anInterface)
                        }
                    }
                    "clueSourceChannel" -> {
                        // The channel field is collected only when hasChanged is set and the
                        // channel code is "creatCustomerClue".
                        if (hasChanged && channelCode == "creatCustomerClue") {
                            tempList.add(anInterface)
                        }
                    }
                }
            }
        }

        // This order decides the final selectedList order and so which items end up at positions 1
        // and 2 below. Sorting needs the elements to be mutually comparable.
        tempList.sort()

        var wechat: DBaseResult? = null
        var wechatAndPhone: DBaseResult? = null
        var onCard: DBaseResult? = null

        // Each item is appended first. The phone-or-WeChat, WeChat and card-picture items are then
        // taken out again so that they only appear at the fixed slots set after the loop.
        for (dei in tempList) {
            selectedList.add(dei)
            if (dei is DEditInputPhoneNumOrWeChatResult) {
                wechatAndPhone = dei
                selectedList.remove(dei)
            }

            if (dei is DEditInputWeChatNumResult) {
                wechat = dei
                selectedList.remove(dei)
            }

            if (dei is DEditInputSignResult) {
                dei.childList?.let {
                    if (it.isNotEmpty() && dei.isEdit) {
                        selectedList.addAll(dei.childList!!)
                    }
                }
            }


            if (dei is DEditChooseMoreAndPickPictureResult && isChanged && clueCreateType == "creatCustomerClue") {
                onCard = dei
                selectedList.remove(dei)
            }
        }
        // add(index, …) needs selectedList to already hold at least index elements, or it throws
        // IndexOutOfBoundsException. Slot 2 after slot 1 needs at least two items before this
        // point.
        if (isChanged) {
            wechatAndPhone?.let {
                selectedList.add(1, it)
            }
            onCard?.let {
                selectedList.add(2, it)
            }
        } else {
            wechat?.let {
                selectedList.add(2, it)
            }
        }

        if (result.isNotEmpty) {
            // A separator line goes between groups, never before the first one.
            if (displayList!!.isNotEmpty())
                displayList!!.add(DEditLineResult())
            displayList!!.add(result)
            result.groupList.forEach {
                if (it !is DBaseResult) return@forEach
               // Link-and-picture items are collected only while their group is visible. They skip
               // the general add below in both cases.
               if (it is DEditLinkContentAndPickPictureResult) {
                    if (it.isGroupVisible) {
                        dynamicInputList!!.add(it)
                        if (it is DEditInputSignResult) {
                            it.childList?.let { list ->
                                if (list.isNotEmpty() && it.isEdit) {
                                    dynamicInputList.addAll(it.childList!!)
                                }
                            }
                        }
                    }
                    return@forEach
                }
                dynamicInputList!!.add(it)
                if (it is DEditInputSignResult) {
                    it.childList?.let { list ->
                        if (list.isNotEmpty() && it.isEdit) {
                            dynamicInputList.addAll(it.childList!!)
                        }
                    }
                }
            }
        }
        // Returns this so several groups can be arranged in one chain.
        return this
    }

    fun isResultChanged(result: DEditTitleResult): Boolean {
        LogUtil.w("123", "oldStr = ${result.oldStr}")
        // oldStr must hold the MD5 of the same toString() form for this to report "unchanged". Any
        // field that appears in toString() counts as a change.
        val str = result.toString().MD5()
        LogUtil.w("123", "currentStr = $str")
        return str != result.oldStr
    }

    /**
     * 已有客户或手机号已保存时返回 true，否则提示先保存对应分组
     */
    fun checkPhoneSaved(groupList: ArrayList<DEditInterface>): Boolean {
        // An existing customer skips the check; only new customers need the phone saved first.
        if (customerId != null) {
            return true
        }
        val phoneResult = phoneNumResult
        // The phone counts as saved only if the current phone item is in the passed list.
        if (phoneResult == null || !groupList.contains(phoneResult)) {
            val message = when (groupType) {
                "1" -> "该客户基本信息还未保存，请先保存基本信息。"
                "2" -> "该客户置业需求还未保存，请先保存置业需求。"
                "3" -> "该客户服务信息还未保存，请先保存服务信息。"
                "4" -> "该客户客户画像还未保存，请先保存客户画像。"
                else -> "该客户手机号还未保存，请先保存手机号。"
            }
            toast(message)
            return false
        }
        return true
    }

    fun addCustomer(
        groupList: java.util.ArrayList<DEditInterface>,
        next: (addOrEditResult: AddOrEditResult) -> Unit
    ) {
        // An empty list stops here, before any request is built.
        if (groupList.size == 0) {
            toast("必填项为空，请返回重新创建客户")
            return
        }
        isClueCustomer = customerType3 == "线索客户"

        // No request is sent when the personal info is null.
        getPersonalInfo { personalInfo ->
            if (personalInfo == null) {
                return@getPersonalInfo
            }

            val customerInfo = getLoginUesr()

            // No request is sent without a logged-in user id.
            customerInfo?.userId?.let { createId ->
                HashMap<String, Any?>().run {

                    // All items write into this one shared map, so an item key equal to a later
                    // put below is overwritten.
                    groupList.forEach { dei ->
                        if(dei is DEditMultiPicturetResult){
                            dei.request = this@run
                        } else {
                            dei.request = this@run
                        }

                    }

                    // The same user id fills the user, creator and updater fields.
                    put("userId", createId)
                    put("createrId", createId)
                    put("updaterId", createId)
                    if(customerId2 == "线索客户"){

                        put("status", StringUtls.getFitString(buildingName))
                    }

                    personalInfo.buildingId?.run {
                        put("buildingId", this)
                    }

                    // Fields from BaseRequset replace any item value with the same key. The keys
                    // put after this replace those in turn.
                    BaseRequset().toFieldMap()?.let {
                        putAll(it)
                    }
                    LogUtil.w("123", "addCustomer  request = ${this}}")

                    put("sourceType", "2")
                    put("didNotVisit", isCheckIn)
                    put("oldBuildingId", StringUtls.getFitString(userKey))
                    val request = apiStores.addOrEditCustomer(
                        getRequest(this)
                    )
                    httpRequest(
                        request,
                        { addOrEditResult -> next(addOrEditResult) },
                        { },
                        { },
                        AddOrEditResult::class.java,
                        true
                    )
                }

            }
        }
    }

    fun showOthercustomerDialog(
        customer: String?
    ) {
        getActivity()?.get()?.let {
            EnterModelDialog(it).setTitleText("")
                .setContent("该客户为【" + customer + "】的客户")
                .setRightButton("我知道了") { }.applyStyle().bindObservable(observable).show()
        }
    }

    fun showOtherClueDialog(message: String) {
        getActivity()?.get()?.let {
            EnterModelDialog(it).setTitleText("")
                .setContent(message)
                .setRightButton("我知道了") { }.applyStyle().bindObservable(observable).show()
        }
    }

    var chooseInputListener = ChooseInputListenerResult(null)

    fun showPublicCustomerDialog(tag: String?, phone: String?, isPublic: Boolean?, id: String?) {
        getActivity()?.get()?.let { context ->
            EnterModelDialog(context).setTitleText("")
                .setContent("该客户为公客池客户，是否重新跟进")
                .setRightButton("重新跟进") {
                   // The pool customer is transferred first, and the dialog callback runs only
                   // after that.
                   transferCustomerPoolToUser2(isPublic, phone){
                       showPublicCustomerDialogCallback(tag,context,id,phone,isPublic)
                   }
                }.setLeftButton("取消") { }.applyStyle().bindObservable(observable).show()
        }
    }

}
