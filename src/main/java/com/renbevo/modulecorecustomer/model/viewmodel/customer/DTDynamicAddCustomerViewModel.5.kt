package com.renbevo.modulecorecustomer.model.viewmodel.customer

import android.content.Context
import android.text.TextUtils
import com.lorlatra.commonlibrary.model.constant.getLoginUesr
import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreAndPickPictureResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumOrWeChatResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputWeChatNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditLinkContentAndPickPictureResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditLinkContentResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditMultiPicturetResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditSaveResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditStatusInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditTitleResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditWechatUserAddPhoneNumResult
import com.lorlatra.commonlibrary.model.result.CityShowResult
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.lorlatra.commonlibrary.tools.FullReportTool
import com.lorlatra.commonlibrary.utils.ImageItemUtils
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import com.renbevo.module_base_component.utils.MD5
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.viewmodel.base.CustomerViewModel2
import com.renbevo.modulecorecustomer.model.net.ApiStoresCustomer
import com.renbevo.modulecorecustomer.model.request.ComplementWeChatRequest
import com.renbevo.modulecorecustomer.model.request.CustomerByPhoneRequest
import com.renbevo.modulecorecustomer.model.result.customer.CustomerByPhoneResult
import app.network.api.ApiService

class DTDynamicAddCustomerViewModel : CustomerViewModel2() {
    private var dataTag: String? = null

    private var weChatInputResult: DEditInputWeChatNumResult? = null
    private var weChatUserPhoneInput: DEditWechatUserAddPhoneNumResult? = null

    private var multiPictureOne: DEditMultiPicturetResult? = null
    private var multiPictureResult: DEditMultiPicturetResult? = null
    private var multiPictureFour: DEditMultiPicturetResult? = null

    private var linkContentResult: DEditLinkContentAndPickPictureResult? = null

    private var channelCode: String? = null
    private var areaCode: String? = null
    private var isEdited = false

    private var childListener: ((DEditInterface) -> Unit)? = null

    private var onCancelAction: (() -> Unit)? = null

    private var remark: String? = null

    private var callback: (() -> Unit)? = null

    private var userCustomerId: String? = null

    private var onPictureAdded: ((DEditMultiPicturetResult, Int, Int) -> Unit)? = null

    private var userId: String? = null
    private var customerName: String? = null

    private var onWeChatInput:
            ((DEditInputPhoneNumOrWeChatResult, Int, Int, String) -> Unit)? = null

    private var buildingName: String? = null
    private var areaName: String? = null

    private var onWeChatNumChange: ((DEditInputWeChatNumResult, Int, Int, String) -> Unit)? =
            null

    private var removeBindingAction: (() -> Unit)? = null

    private var draftName: String? = null
    private var cityCode: String? = null

    private var linkPictureListener: ((DEditLinkContentAndPickPictureResult, Int, Int) -> Unit)? = null

    private var channelCallback: ((DEditChooseMoreAndPickPictureResult, Int, Int) -> Unit)? = null

    private var standGroup: StandGroupResult? = null
    private var isClueCustomer = false
    private var pageIndex = 1
    private var fullReportTool: FullReportTool = FullReportTool.getInstance()
    private var enabled = true
    /**
     * Customer type starts as "1" until setCustomerType replaces it, and it may be set to null.
     */
    private var customerType2: String? = "1"

    /**
     * This service instance can be replaced through setApiService.
     */
    private var apiService: ApiService =
            ServiceFactory.createRetrofitService(
                    ApiService::class.java
            )

    private var cityList = ArrayList<CityShowResult>()
    private var editList = ArrayList<DEditInterface>()
    private var isFirstLoad = true
    /**
     * Reading demandStatus before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var demandStatus: DEditStatusInterface

    private var baseTitleResult = DEditTitleResult()
    private var basicInfoGroup = DEditTitleResult()
    private var baseSaveResult = DEditSaveResult()
    private var channelTitleResult = DEditTitleResult()
    private var channelSaveResult = DEditSaveResult()
    private var cachedTitleResult = DEditTitleResult()
    private var cachedSaveResult = DEditSaveResult()
    private var customerTitleResult = DEditTitleResult()
    private var customerSaveResult = DEditSaveResult()

    private var cachePhone: String? = null

    fun openExistingCustomerDialog(customerId: String?, buildingId: String?, customerType: String) {
        // activity is held as a reference that may already be cleared; in that case no dialog is
        // shown and the call does nothing.
        val context: Context = activity?.get() ?: return
        val title = "\n 该客户已存在，请在原客户信息更新"
        AlertDialog(context).builder()
                .setTitle(title)
                .setMsg("")
                .setPositiveButton("确定") {
                    openCustomerDetails(context, customerId, buildingId, customerType, it)
                }
                .setNegativeButton("取消") {
                    onExistingDialogCancel(it)
                }.show()
    }

    /**
     * The book counts as empty when no stage text has been stored through setCustomerStage, or
     * when the page mode is 1, which is the starting value of pageIndex.
     */
    fun isStandingBookEmpty(): Boolean {
        if (StringUtls.isEmpty(remark)) return true
        return getPageMode() == 1
    }

    fun getCustomerUserId(): String? {
        return userCustomerId
    }

    fun postStandingBookGet(buildingId: String?, next: () -> Unit) {

        // All five title groups are rebuilt from scratch on every call, so their lists are emptied
        // first; skipping this would duplicate rows when the standing book is loaded again.
        basicInfoGroup.groupList.clear()
        channelTitleResult.groupList.clear()
        cachedTitleResult.groupList.clear()
        customerTitleResult.groupList.clear()
        baseTitleResult.groupList.clear()


        // With a cached standGroup the sections are rebuilt locally after the criteria lookup.
        // Without one, the call goes to postStandInfo with the building id, and next is handed on
        // to it.
        standGroup?.let {
            postSelectAggregationCriteria { channelResult, clueChannelGroupResult, criteriaResult ->

                setCriteriaGroup(criteriaResult)
                // next() runs only when a criteria group was set. When it is null the user sees a
                // toast, the activity is finished and next is never called.
                if (getCriteriaGroupResult() != null) {

                    // The section codes "1" to "4" tag base info, buy demand, service info and
                    // customer info. fillStandingBook must run after all four, and the baseline
                    // hash after that.
                    changeList(it.baseInfoVos, "1", channelResult, clueChannelGroupResult)
                    changeList(it.buyDemandVos, "2", channelResult, clueChannelGroupResult)
                    changeList(it.serviceInfoVos, "3", channelResult, clueChannelGroupResult)
                    changeList(it.customerInfoVos, "4", channelResult, clueChannelGroupResult)
                    fillStandingBook()
                    // The hash baseline has to be taken after fillStandingBook, so that it
                    // reflects the loaded values rather than the empty groups.
                    resetTitleOldStr()
                    next()
                }

                if (getCriteriaGroupResult() == null) {
                    toast("台账为空，请联系管理员添加")
                    finishActivity()
                }
            }

        } ?: run {
            postStandInfo(buildingId) { next() }
        }
    }

    fun setChannelCallback(listener: ((DEditChooseMoreAndPickPictureResult, Int, Int) -> Unit)?) {
        this.channelCallback = listener
    }

    fun getPageMode(): Int {
        return pageIndex
    }

    fun getUserId(): String? {
        return userId
    }

    fun invokeCancelAction() {
        onCancelAction?.invoke()
    }

    fun setCanEditFlag(flag: Boolean) {
        this.isClueCustomer = flag
    }

    fun createWeChatInput(requestKey: String?): DEditInputWeChatNumResult {
        val result = DEditInputWeChatNumResult()
        // Only read-only mode changes canEdit; otherwise the result keeps its own default.
        if (isReadOnly()) {
            result.canEdit = false
        }
        result.pickNext = getPickNextWeChat()
        result.removeBinding = getRemoveBinding()
        result.inputMain = false
        result.requestkey = requestKey
        // The WeChat text field reports its input to the shared choose-input listener.
        result.inputDataWechat.attachTarget(getChooseInputListener())
        return result
    }

    fun getDataTag(): String? {
        return dataTag
    }

    fun getCustomerName(): String? {
        return customerName
    }

    fun onChildAction(child: DEditInterface) {
        childListener?.invoke(child)
    }

    fun setFirstLoad(flag: Boolean) {
        this.isFirstLoad = flag
    }

    fun openCustomerExistsDialog(customerId: String?, buildingId: String?, customerType: String, message: String) {
        val context: Context = activity?.get() ?: return
        AlertDialog(context).builder()
                .setTitle("\n" + message)
                .setMsg("")
                .setPositiveButton("查看客户") {
                    openCustomerDetailsWithType(context, customerId, buildingId, customerType, it)
                }
                .setNegativeButton("取消") {
                    onExistsDialogCancel(it)
                }.show()
    }

    fun getBuildingPhotoResult(): DEditMultiPicturetResult? {
        return multiPictureResult
    }

    fun getWeChatInputResult(): DEditInputWeChatNumResult? {
        return weChatInputResult
    }

    fun removeBinding(next: () -> Unit) {
        val request = ComplementWeChatRequest()
        // The unbind request is built from the current WeChat input; when there is no input
        // result, wechat and wechatPhoto are sent as null.
        request.wechat = getWeChatInputResult()?.inputDataWechat?.text
        request.wechatPhoto = getWeChatInputResult()?.chooseChild?.url
        request.customerId = getCustomerId()
        request.customerPhone = getPhoneInputResult()?.cachePhone
        request.buildingId = getBuildingId()
        request.userId = getUserId()
        // User type "4" marks the customer as not visited.
        request.didNotVisit = getUserType() == "4"
        request.userCustomerId = getCustomerUserId()
        request.weatherCheckIn = false

        // Only success continues with next(); both failure handlers are empty, so on error the
        // caller's continuation is silently dropped.
        httpRequest((apiStores as ApiStoresCustomer).unBindWx(getRequest(request)),
                { next() },
                { },
                { },
                String::class.java)
    }

    fun setLinkPictureListener(listener: ((DEditLinkContentAndPickPictureResult,
                                           Int,
                                           Int) -> Unit)?) {
        this.linkPictureListener = listener
    }

    fun createDEditLinkContentAndPickPictureResult(title: String?, inputHintName: String?, isInputMain: Boolean,
                                                   list: ArrayList<ChannelResult>?, fieldKey: String?): DEditLinkContentAndPickPictureResult {
        val result = DEditLinkContentAndPickPictureResult()
        val value = optDetailInfo(fieldKey)
        // For user types "2" and "4" the field is never the main input and the group is always
        // visible. For other types the group is shown only while the saved value is empty.
        if (getUserType() != "2" && getUserType() != "4") {
            result.inputMain = isInputMain
            result.groupVisible = StringUtls.isEmpty(value)
        } else {
            result.inputMain = false
            result.groupVisible = true
        }
        result.title = title
        result.requestkey = fieldKey
        result.inputHintName = inputHintName
        result.channelClick = {
            openChannelChoose()
        }
        if (!list.isNullOrEmpty()) {
            // Preselect the channel whose code matches the saved value
            for (item in list) {
                // An empty saved value preselects nothing. Every item whose displayCode equals the
                // saved value is passed to chooseChild and chooseChildItem.
                if (!TextUtils.isEmpty(value) && value == item.displayCode) {
                    result.chooseChild(item)
                    result.chooseChildItem(item)
                }
            }
            // selList is replaced only for a non-empty list; for a null or empty list the result
            // keeps its default selection list.
            result.selList = list
        }
        return result
    }

    fun getCallback(): (() -> Unit)? {
        return callback
    }

    fun getWeChatCustomerByPhone(phone: String?, next: () -> Unit) {
        // No request is sent when there is no logged-in user or no userId, and next() runs only on
        // success, so the caller may never be called back.
        getLoginUesr()?.userId?.let { userId ->
            httpRequest((apiStores as ApiStoresCustomer).weChatCustomerCheckPhone(getRequest(
                    CustomerByPhoneRequest(phone, getUserType() == "4", userId, getBuildingId(), getCustomerUserId()))),
                    { next() },
                    { },
                    { },
                    CustomerByPhoneResult::class.java,
                    true)
        }
    }

    fun invokeCallback() {
        callback?.invoke()
    }

    fun setPhotoPickListener(listener: ((DEditMultiPicturetResult, Int, Int) -> Unit)?) {
        this.onPictureAdded = listener
    }

    fun getFullReportTool(): FullReportTool {
        return fullReportTool
    }

    fun getRemoveBinding(): (() -> Unit)? {
        return removeBindingAction
    }

    fun resetTitleOldStr() {
        // Each oldStr is the MD5 of the group's toString(), so the baseline only covers what
        // toString() prints.
        basicInfoGroup.oldStr = basicInfoGroup.toString().MD5()
        channelTitleResult.oldStr = channelTitleResult.toString().MD5()
        cachedTitleResult.oldStr = cachedTitleResult.toString().MD5()
        customerTitleResult.oldStr = customerTitleResult.toString().MD5()
        baseTitleResult.oldStr = baseTitleResult.toString().MD5()
    }

    fun setCustomerType(type: String?) {
        this.customerType2 = type
    }

    fun openClueCustomerDialog(clueCustomerId: String?, customerId: String?, buildingId: String?, customerPhone: String?) {
        val context: Context = activity?.get() ?: return
        AlertDialog(context).builder()
                .useWarningStyle()
                .setTitle("请注意")
                .setMsg("该客户已经为您在当前案场的线索客户，请勿重复录入\n如果客户已到访本案场，请点击“转到访”按钮为客户“签到”")
                .setPositiveButton("查看客户") {
                    openClueCustomerDetails(context, customerId, buildingId, it)
                }
                .setNegativeButton("转到访") {
                    // The view model is passed along so the visit conversion can act on it
                    // directly.
                    convertToVisit(context, this, clueCustomerId, customerPhone, buildingId, it)
                }.show()
    }

    fun createDEditLinkContentResult(title: String?, inputHintName: String?, isInputMain: Boolean,
                                     list: ArrayList<ChannelResult>?, fieldKey: String?): DEditLinkContentResult {
        val result = DEditLinkContentResult()
        result.title = title
        result.requestkey = fieldKey
        // Same user-type rule as the picture variant: types "2" and "4" never make the field the
        // main input.
        if (getUserType() != "2" && getUserType() != "4") {
            result.inputMain = isInputMain
        } else {
            result.inputMain = false
        }
        result.inputHintName = inputHintName
        val value = optDetailInfo(fieldKey)
        if (!list.isNullOrEmpty()) {
            for (item in list) {
                if (!TextUtils.isEmpty(value) && value == item.displayCode) {
                    result.chooseChild(item)
                    result.chooseChildItem(item)
                }
            }
            result.selList = list
        }
        return result
    }

    fun getCustomerSaveResult(): DEditSaveResult {
        return customerSaveResult
    }

    fun getWechatUserPhoneResult(): DEditWechatUserAddPhoneNumResult? {
        return weChatUserPhoneInput
    }

    fun setApiService(apiService: ApiService) {
        this.apiService = apiService
    }

    fun setMultiPictureOne(picture: DEditMultiPicturetResult?) {
        this.multiPictureOne = picture
    }

    fun getBaseSaveResult(): DEditSaveResult {
        return baseSaveResult
    }

    fun getPickNextWeChat(): ((DEditInputWeChatNumResult, Int, Int, String) -> Unit)? {
        return onWeChatNumChange
    }

    fun setEditList(list: ArrayList<DEditInterface>) {
        this.editList = list
    }

    fun setChildListener(listener: ((DEditInterface) -> Unit)?) {
        this.childListener = listener
    }

    fun createMultiPictureResult(title: String?, visible: Boolean, statusKey: String?, inputMain: Boolean,
                                 fieldKey: String?, showTitle: Boolean): DEditMultiPicturetResult {
        val result = DEditMultiPicturetResult()
        result.pickNext = getPhotoPickListener()
        result.title = title
        result.requestkey = fieldKey
        result.inputMain = inputMain
        result.visible = visible
        result.showTitle = showTitle
        result.featurePhoto = true
        // Every picture field shows the channel source name stored under "channelSourceAllName",
        // whatever its own fieldKey is.
        result.sourceTitle = optDetailInfo("channelSourceAllName")
        // The saved value for fieldKey is turned into the initial image list.
        result.selList = ImageItemUtils.getStringImageItemList(optDetailInfo(fieldKey))
        // The status listener is created with the result itself, so status changes for statusKey
        // can act on this field.
        result.statusListener = createStatusListener(statusKey, result)
        return result
    }

    fun getCachedSaveResult(): DEditSaveResult {
        return cachedSaveResult
    }

    fun getPickNextPhoneOrWeChat(): ((DEditInputPhoneNumOrWeChatResult, Int, Int, String) -> Unit)? {
        return onWeChatInput
    }

    fun setBuildingName(name: String?) {
        this.buildingName = name
    }

    fun setDraftName(name: String?) {
        this.draftName = name
    }

    fun getChannelSaveResult(): DEditSaveResult {
        return channelSaveResult
    }

    fun getMultiPictureFour(): DEditMultiPicturetResult? {
        return multiPictureFour
    }

    /**
     * The stage is stored in remark, which is the field isStandingBookEmpty checks.
     */
    fun setCustomerStage(stage: String?) {
        this.remark = stage
    }

    fun setEnabled(flag: Boolean) {
        this.enabled = flag
    }
}
