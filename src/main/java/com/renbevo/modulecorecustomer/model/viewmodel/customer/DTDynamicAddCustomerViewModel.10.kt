package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreAndPickPictureResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumOrWeChatResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputSignResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputWeChatNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditLinkContentAndPickPictureResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditMultiPicturetResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditSaveResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditStatusInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditTitleResult
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.result.CityShowResult
import com.lorlatra.commonlibrary.model.result.ClueChannel
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.utils.edit.ChooseInputListenerResult
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.view.DisplayDialog
import com.renbevo.modulecorecustomer.viewmodel.base.CustomerViewModel2
import com.renbevo.modulecorecustomer.model.net.ApiStoresCustomer
import com.renbevo.modulecorecustomer.model.request.CheckOutWechatRequest
import com.renbevo.modulecorecustomer.model.request.ComplementWeChatRequest
import com.renbevo.modulecorecustomer.model.request.TipRequest
import com.renbevo.modulecorecustomer.model.result.customer.CheckOutWechatResult
import org.json.JSONObject

/**
 * Holds the state of the dynamic add-customer form: the edit items, the four groups they belong
 * to, input validation and the WeChat and channel requests.
 */
class DTDynamicAddCustomerViewModel : CustomerViewModel2() {

    // region live data

    var clueChannels: ArrayList<ClueChannel> = ArrayList()

    var chooseInputListener: ChooseInputListenerResult =
        ChooseInputListenerResult(null)

    var cityShowList: ArrayList<CityShowResult> = arrayListOf()

    // endregion

    // region local instance variables

    var displayDialog: DisplayDialog? = null
    var customerStatus: String? = null
    var areaCode: String? = null
    var customerKey: String? = null
    var buildingId: String? = null
    var spreadId: String? = null
    var checkCustomerId: String? = null
    var customerTypeStatus: String? = null
    var checkBuildingId: String? = null
    var modelStatus: String? = null
    var buildingKey: String? = null
    var gender: String? = null
    var customerIdCache: String? = null
    var birthdayText: String? = null
    var customerPhone: String? = null
    var hasWeChat = false
    var pageIndex: Int = 1

    /**
     * Defaults to "1". The values "2" and "4" make choose-more items optional, and "4" also sets
     * didNotVisit on the complement-WeChat request.
     */
    var customerType: String? = "1"

    var standGroupResult: StandGroupResult? = null
    var isFirstLoad = true

    // endregion

    // region edit items

    var inputSignResult: DEditInputSignResult? = null
    var multiPictureResult: DEditMultiPicturetResult? = null
    var extraPictureResult: DEditMultiPicturetResult? = null

    var allEditList: ArrayList<DEditInterface> = ArrayList()
    var showEditList: ArrayList<DEditInterface> = ArrayList()

    lateinit var firstStatusItem: DEditStatusInterface
    lateinit var secondStatusItem: DEditStatusInterface
    lateinit var thirdStatusItem: DEditStatusInterface
    lateinit var fourthStatusItem: DEditStatusInterface

    /**
     * These must be assigned before getGroupType runs. Reading an unassigned lateinit property
     * throws UninitializedPropertyAccessException.
     */
    lateinit var headerTitleResult: DEditTitleResult
    lateinit var groupOneTitle: DEditTitleResult
    lateinit var groupOneSave: DEditSaveResult
    lateinit var groupTwoTitle: DEditTitleResult
    lateinit var groupTwoSave: DEditSaveResult
    lateinit var groupFourTitle: DEditTitleResult
    lateinit var groupFourSave: DEditSaveResult
    lateinit var groupThreeTitle: DEditTitleResult
    lateinit var groupThreeSave: DEditSaveResult

    // endregion

    // region listeners

    var itemChangeListener: ((DEditInterface) -> Unit)? = null
    var refreshListener: (() -> Unit)? = null
    var pictureClickListener: ((DEditMultiPicturetResult, Int, Int) -> Unit)? = null
    var chooseMorePictureClickListener: ((DEditChooseMoreAndPickPictureResult, Int, Int) -> Unit)? = null
    var signChangeListener: ((DEditInputSignResult) -> Unit)? = null

    // endregion

    // region local get/set

    var detailJson: JSONObject? = null

    // endregion

    /**
     * Keeps only the standby entries that have content.
     */
    fun removeEmptySignChildren(groupList: ArrayList<DEditInterface>) {
        val result = inputSignResult
        // Nothing changes unless the list holds this exact sign item and it has children. If every
        // child is blank, childList becomes an empty list, not null.
        if (result != null && groupList.contains(result)) {
            val childList = result.childList
            if (childList != null && !childList.isEmpty()) {
                val list = ArrayList<DEditInputSignResult>()
                for (child in childList) {
                    if (StringUtls.isNotEmpty(child.displayContent)) {
                        list.add(child)
                    }
                }
                // The filtered list is written through getSignInputResult(), not through
                // inputSignResult.
                getSignInputResult()?.childList = list
            }
        }
    }

    fun checkCustomerWX(wechat: String?, next: (String) -> Unit) {
        httpRequest(
            (getApiStores() as ApiStoresCustomer)
                .checkOuterNoByWeChat(getRequest(CheckOutWechatRequest(checkBuildingId, wechat, checkCustomerId))),
            { next(customerKey.orEmpty()) },
            {},
            {},
            CheckOutWechatResult::class.java,
            true
        )
    }

    /**
     * Validates the entered items; shows a toast and stops at the first invalid one,
     * otherwise calls [next].
     */
    fun checkInputData(list: ArrayList<DEditInterface>?, next: () -> Unit) {
        // A null list skips every check and goes straight to next.
        if (list != null) {
            for (item in list) {
                if (item is DEditLinkContentAndPickPictureResult) {
                    if (item.isMain()) {
                        if (!item.isAlreadyInput()) {
                            toast("请填写" + item.getTitleName() + "，该字段为必填")
                            return
                        }
                        continue
                    }
                    // A channel with second-level options needs one of them chosen. If annexFlag
                    // is true, it also needs at least one image.
                    if (item.chooseChildMap.size > 0) {
                        if (item.chooseMap.size == 0) {
                            toast("请选择二级渠道")
                            return
                        }
                        if (item.annexFlag == true && item.imageList.size == 0) {
                            toast("请上传渠道附件")
                            return
                        }
                    }
                    continue
                }
                if (item is DEditInputPhoneNumResult) {
                    val result = getPhoneInputResult() ?: continue
                    if (getPhoneInputResult()?.isCompletion == true) {
                        // The format check runs only when creating a customer (customerKey is
                        // null) and only for the item that is getPhoneInputResult() itself.
                        if (customerKey == null && item == result
                            && !StringUtls.checkPhoneNum(result.displayContent)
                        ) {
                            toast("请填写正确的" + item.getTitleName())
                            return
                        }
                        continue
                    }
                    // An incomplete number passes only as a mask, such as "1381234": seven
                    // characters starting with "1". When editing, an incomplete number is not
                    // checked.
                    if (customerKey == null && item == result) {
                        // A masked number has 7 visible characters starting with "1"
                        if (result.displayContent.length == 7) {
                            val first = result.displayContent.substring(0, 1)
                            if (first == "1") {
                                continue
                            }
                        }
                        toast("请填写正确的" + item.getTitleName() + "掩码")
                        return
                    }
                    continue
                }
                if (item is DEditInputPhoneNumOrWeChatResult) {
                    val result = getPhoneOrWeChatInputResult() ?: continue
                    // At least one of phone or WeChat must be entered, whichever mode is selected.
                    if (result.inputDataWechat.getTextOrEmpty().length == 0) {
                        if (result.inputDataPhone.getTextOrEmpty().length == 0) {
                            toast("请正确填写手机号或微信号")
                            return
                        }
                    }
                    // true means phone mode, which checks only the phone format. WeChat mode needs
                    // the screenshot first and then at least 6 characters, so a missing screenshot
                    // is reported before a short ID.
                    if (result.selectPhoneOrWechat) {
                        if (!StringUtls.checkPhoneNum(result.inputDataPhone.getTextOrEmpty())) {
                            toast("请填写正确的手机号")
                            return
                        }
                        continue
                    }
                    if (result.chooseChild == null) {
                        toast("请添加微信号截图")
                        return
                    }
                    if (result.inputDataWechat.getTextOrEmpty().length < 6) {
                        toast("请填写正确的微信号")
                        return
                    }
                    continue
                }
                if (item is DEditInputSignResult) {
                    if (item.requestkey == "standbyPhone") {
                        val signResult = getSignInputResult() ?: continue
                        // With the button shown, the main standby number and then each child are
                        // checked, and the first bad one stops validation. A null text counts as
                        // valid. Without the button, children are not checked.
                        if (signResult.showBtn) {
                            val phone = signResult.inputData.getText()
                            if (phone == null || StringUtls.checkPhoneNum(phone)) {
                                val childList = signResult.childList ?: continue
                                for (child in childList) {
                                    val childPhone = child.inputData.getText()
                                    if (childPhone == null || StringUtls.checkPhoneNum(childPhone)) {
                                        continue
                                    }
                                    toast("请输入正确格式的备用号")
                                    return
                                }
                                continue
                            }
                            toast("请输入正确格式的备用号")
                            return
                        }
                        val phone = signResult.inputData.getText()
                        if (phone == null || StringUtls.checkPhoneNum(phone)) {
                            continue
                        }
                        toast("请输入正确格式的备用号")
                        return
                    }
                    if (item.requestkey == "customerName") {
                        if (item.inputData.getText().isNullOrEmpty()) {
                            toast("请填写客户姓名")
                            return
                        }
                        continue
                    }
                    if (item.isMain() && !item.isAlreadyInput()) {
                        toast("请填写" + item.getTitleName() + "，该字段为必填")
                        return
                    }
                    continue
                }
                if (item is DEditInputWeChatNumResult) {
                    // WeChat is optional here, but the ID and the screenshot must come together.
                    // Either both are empty, or the ID has 6 or more characters and a screenshot
                    // URL exists.
                    if (item.inputDataWechat.getTextOrEmpty().length > 0
                        && item.inputDataWechat.getTextOrEmpty().length < 6
                    ) {
                        toast("请正确填写微信号")
                        return
                    }
                    if (item.chooseChild?.url != null) {
                        if (item.inputDataWechat.getTextOrEmpty().length == 0
                            || item.inputDataWechat.getTextOrEmpty().length < 6
                        ) {
                            toast("请正确填写微信号")
                            return
                        }
                    }
                    if (item.inputDataWechat.getTextOrEmpty().length >= 6) {
                        if (item.chooseChild?.url == null) {
                            toast("请添加微信号截图")
                            return
                        }
                    }
                    continue
                }
                // Any other item is rejected only when it is required and still empty.
                if (item.isMain() && !item.isAlreadyInput()) {
                    toast("请填写" + item.getTitleName() + "，该字段为必填")
                    return
                }
            }
        }
        // Reached only when every item passed.
        next.invoke()
    }

    @Throws(Exception::class)
    fun getChannelTip(isSelected: Boolean, next: (String) -> Unit) {
        httpRequest(
            (getApiStores() as ApiStoresCustomer).getChannelTip(FormatUtils.toFieldMap(TipRequest(buildingId, isSelected))),
            { next(it.orEmpty()) },
            { next("") },
            {},
            String::class.java
        )
    }

    /**
     * Returns the number of the group that holds [child], or null if none does.
     */
    fun getGroupType(child: DEditInterface): String? {
        // Groups are checked in the order 1, 2, 4, 3, and the first match wins. An item belongs to
        // a group if it is that group's title, its save item, or is in the title's groupList.
        // Comparisons use equals.
        if (groupOneTitle != child && groupOneSave != child && !groupOneTitle.groupList.contains(child)) {
            if (groupTwoTitle != child && groupTwoSave != child && !groupTwoTitle.groupList.contains(child)) {
                if (groupFourTitle != child && groupFourSave != child && !groupFourTitle.groupList.contains(child)) {
                    if (groupThreeTitle != child && groupThreeSave != child && !groupThreeTitle.groupList.contains(child)) {
                        return null
                    }
                    return "3"
                }
                return "4"
            }
            return "2"
        }
        return "1"
    }

    fun checkPhoneCustomerWX(wechat: String?, next: (Boolean) -> Unit) {
        httpRequest(
            (getApiStores() as ApiStoresCustomer)
                .checkCustomerByWeChat(getRequest(CheckOutWechatRequest(checkBuildingId, wechat, checkCustomerId))),
            { next(it != null) },
            {},
            {},
            CheckOutWechatResult::class.java,
            true
        )
    }

    fun complementWeChat(next: () -> Unit) {
        val request = ComplementWeChatRequest()
        // Without a WeChat or phone item, these fields are sent as null.
        request.wechat = getWeChatInputResult()?.inputDataWechat?.getText()
        request.wechatPhoto = getWeChatInputResult()?.chooseChild?.url
        request.customerId = getCustomerId()
        request.customerPhone = getPhoneInputResult()?.cachePhone
        request.buildingId = getBuildingId2()
        request.userId = getUserId()
        request.userCustomerId = getCustomerUserId()
        // didNotVisit is true only for customerType "4". weatherCheckIn is always sent as false.
        request.didNotVisit = customerType == "4"
        request.weatherCheckIn = false
        httpRequest(
            (getApiStores() as ApiStoresCustomer).complementWeChat(getRequest(request)),
            { next() },
            {},
            {},
            CheckOutWechatResult::class.java
        )
    }

    fun createChooseMoreResult(
        leftTitle: String?,
        hintStr: String?,
        maxSelectCount: Int,
        channelList: ArrayList<DSelShowList>?,
        inputRequired : Boolean,
        requestkey: String?

    ): DEditChooseMoreResult {
        val chooseMoreResult = DEditChooseMoreResult()
        chooseMoreResult.title = leftTitle
        chooseMoreResult.inputHintName = hintStr
        chooseMoreResult.limitSize = maxSelectCount
        // The item is required only when the caller asks for it and customerType is neither "2"
        // nor "4". For example, customerType "2" with inputRequired true gives false.
        chooseMoreResult.inputMain =
            (customerType != "2" && customerType != "4")
                    && inputRequired
        chooseMoreResult.requestkey = requestkey
        // A null channelList leaves selList as it was.
        channelList?.let { chooseMoreResult.selList.addAll(it) }

        return chooseMoreResult
    }

}
