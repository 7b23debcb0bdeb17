/*
 * Drives a configurable form for adding or editing a customer at a building, from loading its
 * configuration and existing data through validation and submission. setBundle reads ids and flags
 * from the screen arguments. postCustomerInfo fetches building info, seeds the city lookup list
 * and may load the customer detail JSON into detailJson. postStandingBookGet then loads the field
 * configuration (standGroup) with channels and criteria, and changeList turns each visible field
 * into an edit item that addToGroup files under one of four title groups keyed "1" to "4".
 * fillStandingBook flattens the groups into editList, displayList, allEditItems and titleList, and
 * resetTitleOldStr stores hash baselines for change checks. Because builders read detailJson,
 * criteriaGroup, dataTag and the callback fields while building, those must be set before
 * changeList runs; checkInputData then gates addCustomer, addWeChatCustomer and editCustomer.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import app.network.api.ApiService
import com.lorlatra.commonlibrary.model.constant.EVENT_REFRESH_CUSTOMER_DETAIL_CUSTOMERID
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreAndPickPictureResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumOrWeChatResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputSignResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputWeChatNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditLinkContentAndPickPictureResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditMultiPicturetResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditSaveResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditStatusInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditStatusInterfaceIml
import com.lorlatra.commonlibrary.model.edit.dt.DEditTitleResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditWechatUserAddPhoneNumResult
import com.lorlatra.commonlibrary.model.result.CityShowResult
import com.lorlatra.commonlibrary.model.result.ClueChannel
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.lorlatra.commonlibrary.model.viewmodel.ChooseCityViewModel
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.stand.StandViewModel
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.tools.FullReportTool
import com.lorlatra.commonlibrary.utils.edit.ChooseInputListenerResult
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.view.DisplayDialog
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaGroupResult
import com.renbevo.modulecorecustomer.ui.activity.cusdetail.CustomerDetailsActivity
import org.json.JSONObject
import com.lorlatra.commonlibrary.model.constant.getLoginUesr
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreTipResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseSignResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditConstant
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.request.CustomerDetailRequest
import com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import android.text.TextUtils
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.edit.dt.ClueChannelResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputMoreResult
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils
import com.renbevo.module_base_component.utils.DateUtils
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputSignIntervalResult
import com.renbevo.modulecorecustomer.model.request.CustomerByPhoneRequest
import com.renbevo.modulecorecustomer.model.result.customer.AddOrEditResult
import com.renbevo.modulecorecustomer.model.result.customer.ChannelGroupResult
import com.renbevo.modulecorecustomer.model.result.customer.ClueChannelGroupResult
import com.renbevo.modulecorecustomer.model.result.customer.CustomerByPhoneResult
import com.renbevo.modulecorecustomer.view.PublicCustomerSignDialog
import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditLinkContentResult
import com.renbevo.module_base_component.utils.MD5
import com.renbevo.modulecorecustomer.model.request.ComplementWeChatRequest
import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditLineResult
import com.lorlatra.commonlibrary.utils.FormatUtils.toFieldMap
import java.util.ArrayList
import java.util.HashMap
import com.lorlatra.commonlibrary.model.edit.dt.DSelGroupShowList
import com.lorlatra.commonlibrary.pinterface.ListGroupShowInterface
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.modulecorecustomer.model.request.CustomerExistOrderRequest
import com.lorlatra.commonlibrary.model.edit.dt.DChooseCityResult
import com.lorlatra.commonlibrary.model.result.stand.StandResult
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils.getImageItemList
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils.getStringImageItemList
import android.os.Bundle
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.model.request.BuildingInfoRequest
import com.lorlatra.commonlibrary.model.result.EsBuildingInfoResult
import com.lorlatra.commonlibrary.model.result.img.ClibUploadImagesResult
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.AppInfoUtil
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.modulecorecustomer.model.request.GiveMePublicCustomerRequest
import com.renbevo.modulecorecustomer.model.result.customer.CheckOutWechatResult
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import com.renbevo.modulecorecustomer.model.request.CheckOutWechatRequest
import com.renbevo.modulecorecustomer.model.request.TipRequest

// View model of the dynamic add-customer form: form fields, group status listeners and title groups.
class DTDynamicAddCustomerViewModel : BaseCustomerModuleViewModel() {
    private var fullReportTool: FullReportTool = FullReportTool.getOrCreate()

    var displayDialog: DisplayDialog? = null

    /**
     * Returned by isReadOnly() and set from the "editWechatUser" bundle flag. When true,
     * changeList builds the WeChat-user add-phone row instead of a phone input, and
     * createWeChatInput marks the WeChat input as not editable.
     */
    private var editable: Boolean = false

    /**
     * Used by showTransferCustomerDialog for the check-in request; setCommonViewModel can replace
     * it.
     */
    private var commonViewModel: CommonViewModel = CommonViewModel(this)

    /**
     * Only uploadImages reaches it, through getApiService(); the other requests here go through
     * apiStores.
     */
    private var apiService: ApiService =
            ServiceFactory.createRetrofitService(
                    ApiService::class.java
            )

    /**
     * Loads the field configuration in postStandInfo; setStandViewModel can replace it.
     */
    private var standViewModel = StandViewModel(this)

    private var chooseCityViewModel: ChooseCityViewModel = ChooseCityViewModel(this)

    /**
     * Loads base and clue channels in postChannelBuilding and the aggregation criteria in
     * postSelectAggregationCriteria.
     */
    private var criteriaViewModel = CriteriaViewModel(this)

    var clueChannels = arrayListOf<ClueChannel>()

    /**
     * Every text input built here points its data at this one listener (setTarget or
     * attachTarget), so it sees edits from all fields of the form.
     */
    var chooseInputListener: ChooseInputListenerResult = ChooseInputListenerResult(null)

    /**
     * Lookup table for getCityName in optAddressText. postCustomerInfo resets it to exactly two
     * entries, and setCityList replaces the whole list.
     */
    var cityShowList = ArrayList<CityShowResult>()

    var customerCode: String? = null

    /**
     * Set from the "type" bundle key. Types "2" and "4" make most builders here clear inputMain,
     * so those fields are not required, and they hide the standby phone; types "1" and "5" enable
     * the channelSource row in changeList.
     */
    private var customerType: String? = null

    /**
     * Parent standby-phone input, stored by setParentSignResult while changeList builds the form.
     * addPhoneFilterInput appends child inputs to it, removeChildSign and removeEmptySignChildren
     * shrink its children, and checkInputData validates it.
     */
    private var inputSignResult: DEditInputSignResult? = null

    /**
     * Set in postStandingBookGet from the criteria request. loadIntentionCriteria dereferences it
     * with !!, so intention fields can only be built after it is non-null; postStandingBookGet
     * builds nothing while it is null.
     */
    private var criteriaGroup: CriteriaGroupResult? = null;

    /**
     * Field configuration for the form. While it is null, postStandingBookGet fetches it through
     * postStandInfo and then calls itself again; it can also arrive through the
     * "customerStandResult" bundle key, which skips that fetch.
     */
    private var standGroup: StandGroupResult? = null

    /**
     * Detail of the customer being edited, stored before the form is built. optDetailInfo,
     * optDetailText, optAddressText and parseClueChannels all read it and yield nothing while it
     * is null, so a new customer gets an empty form.
     */
    var detailJson: JSONObject? = null

    /**
     * Standalone phone input kept by changeList; checkPhoneSaved and checkInputData find the phone
     * item through it.
     */
    var phoneNumResult: DEditInputPhoneNumResult? = null

    var phoneNumOrWeChatResult: DEditInputPhoneNumOrWeChatResult? = null

    var weChatNumResult: DEditInputWeChatNumResult? = null

    var wechatUserAddPhoneNumResult: DEditWechatUserAddPhoneNumResult? = null

    var firstPictureResult: DEditMultiPicturetResult? = null

    var secondPictureResult: DEditMultiPicturetResult? = null

    var thirdPictureResult: DEditMultiPicturetResult? = null

    var fourthPictureResult: DEditMultiPicturetResult? = null

    var linkContentPictureResult: DEditLinkContentAndPickPictureResult? = null

    private var chooseMorePictureResult: DEditChooseMoreAndPickPictureResult? = null

    private var chooseMoreResult: DEditChooseMoreResult? = null

    /**
     * Flattened list of every group title, its items and the edit-mode children of sign inputs,
     * rebuilt from scratch by fillStandingBook.
     */
    var allEditItems = ArrayList<DEditInterface>()

    /**
     * Top fields picked out by arrangeGroups (name, phone, status, WeChat and similar), in a fixed
     * order with some rows reinserted at fixed positions; getSelectedList returns it.
     */
    private var editList = arrayListOf<DEditInterface>()

    /**
     * Rows the list shows: each non-empty group's title and items, with a DEditLineResult
     * separator between groups.
     */
    var displayList = arrayListOf<DEditInterface>()

    /**
     * Non-empty group titles, collected by addTitleResults in the same order the groups are
     * arranged.
     */
    var titleList = arrayListOf<DEditTitleResult>()

    /**
     * Set through setFirstLoad. In changeList it decides whether the customer name is editable and
     * whether the WeChat-only input reports status on focus loss.
     */
    private var isFirstLoad: Boolean = true

    var needRefresh: Boolean = true

    var isSubmitting: Boolean = false

    /** after creating a customer: open the edit screen (true) or the dynamic add form (false) */
    var isJumpToEdit: Boolean = false

    // Each listener refreshes its group's save row once the group's title reports a change
    var statusListenerOne: DEditStatusInterface = DEditStatusInterfaceIml({ _ -> }, {
        // checkCountChanged also stores the new count, so the save row refreshes once per change
        // in the number of filled fields rather than on every callback; e.g. counts 2, 3, 3
        // refresh only at 3.
        if (checkCountChanged(basicInfoGroup)) {
            onChildAction(baseSaveResult)
        }
    })

    /**
     * Only this group's first lambda does anything, and it only logs; the other three groups pass
     * empty lambdas there.
     */
    var statusListenerTwo: DEditStatusInterface = DEditStatusInterfaceIml({ _ ->
        LogUtil.w("fff", "statusListenerTwo  ==== ${isEditStatus()}}")
    }, {
        if (checkCountChanged(channelTitleResult)) {
            onChildAction(channelSaveResult)
        }
    })

    var statusListenerThree: DEditStatusInterface = DEditStatusInterfaceIml({ _ -> }, {
        if (checkCountChanged(cachedTitleResult)) {
            onChildAction(saveResult)
        }
    })

    var statusListenerFour: DEditStatusInterface = DEditStatusInterfaceIml({ _ -> }, {
        if (checkCountChanged(customerTitleResult)) {
            onChildAction(customerSaveResult)
        }
    })

    /**
     * Calls next immediately; the view argument is not read.
     */
    private fun runNextAction(next: () -> Unit, view: View) {
        next()
    }

    /**
     * Fetches the field configuration for s1 and buildingKey. A null item toasts that the
     * configuration is empty and closes the screen; a non-null one first loads channels and
     * criteria, and only then stores it in standGroup and calls b. A failed fetch also closes the
     * screen.
     */
    private fun postStandInfo(s1: String?, b: () -> Unit) {
        standViewModel.postStandingBookGet(s1, this.buildingKey, { item ->
            if (item == null) {
                toast("台账为空，请联系管理员添加")
                finishActivity()
            }
            item?.let {
                postSelectAggregationCriteria { _, _, _ ->
                    standGroup = item
                    b()
                }
            }
        }, { this.finishActivity() })
    }

    /**
     * Opens the details screen with fixed values for the other launcher arguments and the given
     * type, then finishes the calling screen when the context is an Activity. The arguments are
     * passed through in the order received.
     */
    private fun openCustomerDetails(mActivity: Context, buildingId: String?, phoneNum: String?, customerType: String, view: View) {

        CustomerDetailsActivity.startCustomerDetails(mActivity, 1, buildingId, phoneNum, null, 291, true, null, customerType)
        LogUtil.e("fff", "showMecustomerDialog==$buildingId==$phoneNum===$customerType")

        // Finishing only applies to an Activity context; any other Context leaves the caller open.
        if (mActivity is Activity) {
            mActivity.finish()
        }
    }

    /**
     * A fifth group that addToGroup never fills. It shares statusListenerOne, is cleared in
     * postStandingBookGet, is hashed in resetTitleOldStr and is checked through demandGroup in
     * checkChanged.
     */
    private var baseTitleResult: DEditTitleResult = createTitleResult("Base信息").apply {
        statusListener = statusListenerOne
    }

    /**
     * Group "1" in addToGroup, getDisplayIndex and getTitleTag. Like the other groups it is a
     * title row whose groupList holds its items and whose statusListener is the matching listener.
     */
    private var basicInfoGroup: DEditTitleResult = createTitleResult("基本信息").apply {
        statusListener = statusListenerOne
    }

    /**
     * Save row for group "1": addToGroup hands it to saveCallback, and statusListenerOne refreshes
     * it when the group's filled count changes.
     */
    private var baseSaveResult = DEditSaveResult(basicInfoGroup)

    /**
     * Group "2", refreshed through statusListenerTwo and channelSaveResult.
     */
    private var channelTitleResult: DEditTitleResult = createTitleResult("置业需求").apply {
        statusListener = statusListenerTwo
    }

    private var channelSaveResult: DEditSaveResult = DEditSaveResult(channelTitleResult)

    /**
     * Group "3", also returned by getIntentionTitleResult(); addToGroup pairs it with saveResult,
     * not cachedSaveResult.
     */
    private var cachedTitleResult: DEditTitleResult = createTitleResult("服务信息").apply {
        statusListener = statusListenerThree
    }

    private var saveResult = DEditSaveResult(cachedTitleResult)

    /**
     * Group "4", also exposed as profileGroup and otherTitle; items added to it report to
     * addressStatus rather than statusListenerFour.
     */
    private var customerTitleResult: DEditTitleResult = createTitleResult("客户画像").apply {
        statusListener = statusListenerFour
    }

    private var customerSaveResult = DEditSaveResult(customerTitleResult)

    /**
     * Recomputed before requests: from customerTypeName in getDTCustomerByPhone and from
     * customerType3 in addCustomer and addWeChatCustomer; setCanEditFlag also writes it. isCheckIn
     * reads it, and it is sent as "didNotVisit".
     */
    var isClueCustomer: Boolean = false

    /**
     * Id of an existing customer, from the "customerId" bundle key. While it is non-null
     * checkPhoneSaved passes at once; weChatCustomerEditPhone replaces it with the id the server
     * returns.
     */
    private var customerId: String? = null

    private var buildingId: String? = null

    /**
     * Current building id. currentBuildingId and getBuildingId read it, and setRemark writes it;
     * setBundle writes it from several bundle keys and from personal info.
     */
    var buildingKey: String? = null

    var customerType2: String? = "1"

    var customerType3: String? = null

    var areaCode: String? = null

    var customerType1: String? = null

    /**
     * From the "d_result" bundle key; when present and not in edit mode, setBundle uses its
     * buildingId as the building.
     */
    var orgResult: QryOrgResult? = null

    var phoneNum: String? = null

    var phoneNumOne: String? = null

    /**
     * Written by setCustomerStage and setRemarkText, not by setRemark; isStandingBookEmpty treats
     * an empty value as an empty configuration.
     */
    private var remark: String? = null

    var selectedCode: String? = null

    var selectedName: String? = null

    var extraCode: String? = null

    var extraName: String? = null

    /**
     * Customer name input, stored by changeList through setSignResult.
     */
    private var signResult: DEditInputSignResult? = null

    var orgMemberId: String? = null

    /**
     * From the "user_customer_edit_type" bundle key; getPageMode returns it, and
     * isStandingBookEmpty treats 1 as empty.
     */
    var pageIndex: Int = 1

    private var customerStatus: String? = null

    var isGotoSubscribeHouse: Boolean = false

    /**
     * Port type set by setSelectedSource from postCustomerInfo's mode. "3" copies area and city
     * text directly from the detail and enables the wechatPhoto and firstContactDate fields; "1"
     * and "2" make arrangeGroups pull top fields out of the group lists.
     */
    private var dataTag: String? = null

    private var finishedCallback: (() -> Unit)? = null

    private var refreshCallback: (() -> Unit)? = null

    private var booleanCallback: ((Boolean) -> Unit)? = null

    private var editChangedCallback: ((DEditInterface) -> Unit)? = null

    /**
     * Used as the copy button action of the standalone phone input; it is read when the input is
     * built, so setPhoneNumCallback must run first.
     */
    private var phoneNumCallback: ((DEditInputPhoneNumResult) -> Unit)? = null

    private var signCallback: ((DEditInputSignResult) -> Unit)? = null

    private var multiPictureCallback: ((data: DEditMultiPicturetResult, topImage: Int, bottomImage: Int) -> Unit)? =
        null

    private var multiPictureListener: ((DEditMultiPicturetResult, Int, Int) -> Unit)? = null

    private var linkPictureListener: ((t: DEditLinkContentAndPickPictureResult, tYpe: Int, pos: Int) -> Unit)? =
        null

    /**
     * Becomes pickChannelNext of the clue channel row built in changeList.
     */
    private var channelCallback: ((DEditChooseMoreAndPickPictureResult, Int, Int) -> Unit)? = null

    var chooseCallback: ((DEditChooseResult) -> Unit)? = null

    private var listShowCallback: ((ListShowInterface) -> Unit)? = null

    var listShowListener: ((listShowInterface: ListShowInterface) -> Unit)? = null

    private var booleanListener: ((isSelect: Boolean) -> Unit)? = null

    /**
     * Returned by getPickNextWeChat() and attached as pickNext of the WeChat-only input.
     */
    private var onWeChatNumChange: ((DEditInputWeChatNumResult, Int, Int, String) -> Unit)? = null

    /**
     * Returned by getPickNextPhoneOrWeChat() and attached as pickNext of the combined
     * phone-or-WeChat input.
     */
    private var onWeChatInput: ((DEditInputPhoneNumOrWeChatResult, Int, Int, String) -> Unit)? = null

    /**
     * Run by invokeCancelAction when the user cancels the existing-customer dialogs; nothing
     * happens while it is null.
     */
    private var onCancelAction: (() -> Unit)? = null

    private fun onBackupPhoneFocusChange(inputSign: DEditInputSignResult, model: DTDynamicAddCustomerViewModel, view: View, hasFocus: Boolean) {
        // Runs on focus loss only. A non-blank value is looked up with kind "2" only when its
        // trimmed text is exactly 11 characters, otherwise it toasts; a blank value is accepted
        // silently.
        if (!hasFocus) {

            if (inputSign.inputData.value.isNullOrBlank().not()){
                // Only an 11-digit backup number is looked up
                if (inputSign.inputData.value!!.trim().length==11){

                    model.getDTCustomerByPhone(
                        "2",
                        inputSign.inputData.value.toString(),
                        { }
                    )
                }else{
                    model.toast("请输入正确的备用手机号码")
                }
            }

        }
    }

    /**
     * Same launch as openCustomerDetails, used by the "view customer" and "arrived" actions; the
     * calling screen is finished afterwards.
     */
    private fun openCustomerDetailsWithType(mActivity: Context, buildingId: String?, phoneNum: String?, customerType: String, view: View) {

        CustomerDetailsActivity.startCustomerDetails(mActivity, 1, buildingId, phoneNum, null, 291, true, null, customerType)
        LogUtil.e("fff", "showMecustomerDialog==$buildingId==$phoneNum===$customerType")

        if (mActivity is Activity) {
            mActivity.finish()
        }
    }

    /**
     * Opens the details screen as type "4" and, unlike the other two launchers, leaves the current
     * screen open.
     */
    private fun openCustomerDetailsAsType4(mActivity: Context, buildingId: String?, phoneNum: String?, view: View) {

        CustomerDetailsActivity.startCustomerDetails(mActivity, 1, buildingId, phoneNum, null, 291, true, null, "4")
    }

    private fun showArriveConfirmDialog(mActivity: Context, model: DTDynamicAddCustomerViewModel, buildingId: String?, phoneNum: String?, customerType: String?, view: View) {
        // Both open the customer's details with the given ids: "Not arrived" as type "4", leaving
        // this screen open, "Arrived" with customerType, closing it.
        AlertDialog(mActivity)
            .builder()
            .setTitle("客户转到访确认")
            .setMsg("客户今日是否到访本案场？")
            .setNegativeButton("未到访") { openCustomerDetailsAsType4(mActivity, buildingId, phoneNum, it) }
            .setPositiveButton("已到访", ContextCompat.getColor(mActivity, R.color.clib_color_4A6DDB)) {
                // orEmpty() turns a null type into an empty string, since the launcher takes a
                // non-null String.
                openCustomerDetailsWithType(mActivity, buildingId, phoneNum, customerType.orEmpty(), it)
            }
            .show()
    }

    /**
     * Read-only alias of buildingKey used in the requests below.
     */
    val currentBuildingId: String? get() = buildingKey

    private var addressText: String? = null

    var birthdayText: String? = null

    private var multiPictureResult: DEditMultiPicturetResult? = null

    var cusId: String? = null

    /**
     * The flag read by isChanged(), written by setHasChanged and setCheckInAllowed. With
     * channelCode it chooses, in changeList, between the standalone phone input and the combined
     * phone-or-WeChat input, and in arrangeGroups where the combined rows are inserted.
     */
    private var hasChanged: Boolean = false

    private var channelClickListener: ((DEditInterface) -> Unit)? = null

    private var weChatInputResult: DEditInputWeChatNumResult? = null

    private var weChatUserPhoneInput: DEditWechatUserAddPhoneNumResult? = null

    private fun showTransferCustomerDialog(
        customerId: String?,
        status: String?,
        customerName: String?,
        activity: Context,
        view: View,
    ) {
        // Checks the customer in at the current building with kind "2" and the logged-in userId.
        // On response a dialog shows the returned customer name highlighted in bold; its button
        // only closes the dialog.
        getCommonViewModel()?.customerCheckIn(
            currentBuildingId,
            "2",
            customerId,
            status,
            customerName,
            userId,
            null,
        ) {
            AlertDialog(activity).builder().setTitle("客户转到访成功")
                .setMsg(
                    SpannableStringUtils.Builder("客户")
                        .setForegroundColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.clib_color_text_important
                            )
                        )
                        .append("【${it?.customerName}】")
                        .setForegroundColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.clib_color_text_important
                            )
                        )
                        .setBold()
                        .append("签到成为您的到访客户")
                        .setForegroundColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.clib_color_text_important
                            )
                        )
                        .create()

                )
                .setPositiveButton("我知道了") {
                }.enableTip().setTip("转到访后，您可在“到访客户”列表中继续跟进、维护该客户").show()
        }
    }

    private fun onPhoneInputFocusChanged(
        item: DEditInputPhoneNumResult,
        view: View,
        b: Boolean
    ) {
        // Focus gain is ignored; validation happens only when the field loses focus.
        if (b)
            return

        // Only full-number mode (isCompletion) is validated here. getAndSet(false) reads the
        // shared click flag and clears it, so while the flag is set one focus loss skips
        // validation; because of the &&, the flag is neither read nor cleared in masked mode.
        if (item.isCompletion && !DEditConstant.IS_CLICKING.getAndSet(false)) {
            when {
                item.inputData.value.isNullOrBlank() -> {
                    toast("请填写${item.getTitleName()}，该字段为必填")
                }
                !StringUtls.checkPhoneNum(item.inputData.value!!.trim()) -> {
                    toast("请输入正确的手机号码")
                }
                else -> {
                    // A valid number is looked up with kind "1" so an existing customer can be
                    // found before saving.
                    getDTCustomerByPhone("1", item.inputData.value.toString()) { }
                }
            }
        }
    }

    private fun onPhonePrefixFocusChanged(item: DEditInputPhoneNumResult, view: View, hasFocus: Boolean) {
        if (hasFocus)
            return

        // Masked mode checks the first part: it must be exactly 3 trimmed characters starting with
        // "1". E.g. "138" passes, while "13" or "238" toast.
        if (!item.isCompletion && !DEditConstant.IS_CLICKING.getAndSet(false)) {
            when {
                item.inputDataOne.value.isNullOrBlank() || item.inputDataOne.value!!.trim().length != 3
                        || item.inputDataOne.value!!.trim().substring(0, 1) != "1" -> {
                    toast("请输入正确的手机号码前三位")
                }
            }
        }
    }

    private fun onPhoneLastFourFocusChanged(
        item: DEditInputPhoneNumResult,
        view: View,
        b: Boolean
    ) {
        if (b)
            return

        if (!item.isCompletion && !DEditConstant.IS_CLICKING.getAndSet(false)) {
            when {
                // A null value gives a null length, which is not 4, so an empty last part also
                // toasts; e.g. "5678" passes and "567" fails.
                item.inputDataTwo.value?.trim()?.length != 4 -> {
                    toast("请输入正确的手机号码后四位")
                }
            }
        }
    }

    private fun onPhoneOrWechatPhoneFocusChanged(
        item: DEditInputPhoneNumOrWeChatResult,
        view: View,
        b: Boolean
    ) {
        if (b)
            return

        // An invalid phone only toasts when the phone option is selected (selectPhoneOrWechat
        // true); a valid phone is looked up with kind "1" whichever option is selected.
        when {
            !StringUtls.checkPhoneNum(item.inputDataPhone.value) -> {
                if (item.selectPhoneOrWechat) toast("请正确填写手机号")
            }
            else -> {
                getDTCustomerByPhone(
                    "1",
                    item.inputDataPhone.value.toString()
                ) { }
            }
        }
    }

    private fun onWechatFocusChanged(
        item: DEditInputPhoneNumOrWeChatResult,
        view: View,
        b: Boolean
    ) {
        if (b)
            return

        when {
            // A WeChat id shorter than 6 characters only toasts when the WeChat option is selected
            // (selectPhoneOrWechat false); 6 or more characters are checked with checkCustomerWX.
            item.inputDataWechat.text.length < 6 -> {
                if (!item.selectPhoneOrWechat) toast("请正确填写微信号")
            }
            else -> {
                checkCustomerWX(item.inputDataWechat.text) { }
            }
        }
    }

    private fun onWechatNumFocusChanged(
        item: DEditInputWeChatNumResult,
        view: View,
        b: Boolean
    ) {
        // Nothing happens unless a WeChat input is registered and editable. The length check uses
        // the given item's text, but the lookup sends the registered input's value.
        val weChatResult = getWeChatInputResult()
        if (weChatResult == null || !weChatResult.canEdit) {
            return
        }

        if (b) {
            return
        }

        when {
            item.inputDataWechat.text.length < 6 -> {
                toast("请正确填写微信号")
            }
            else -> {
                //查询微信号是否存在
                checkPhoneCustomerWX(
                    getWeChatInputResult()!!.inputDataWechat.value
                ) { }
            }
        }
    }

    private fun onBackupPhoneFocusChanged(
        item: DEditInputSignResult,
        view: View,
        b: Boolean
    ) {
        // Overload used by the standby phone and copy inputs. A blank value is accepted, an
        // invalid one toasts, and a valid one is looked up with kind "2". Unlike the 11-character
        // check in the other overload, this one uses StringUtls.checkPhoneNum.
        if (b)
            return

        when {
            item.inputData.value.isNullOrBlank() -> {

            }
            !StringUtls.checkPhoneNum(item.inputData.value?.trim()) -> {
                toast("请输入正确格式的备用号")
            }
            else -> {
                getDTCustomerByPhone("2", item.inputData.value.toString()) { }
            }
        }
    }

    /**
     * Maps "1" and "4" to null and passes every other status through unchanged; e.g. "2" stays
     * "2".
     */
    fun filterStatus(status: String): String? {
        return when (status) {
            "1",
            "4" -> {
                null
            }
            else -> {
                status
            }
        }
    }

    fun getPhoneInputResult(): DEditInputPhoneNumResult? {
        return phoneNumResult
    }

    fun getMultiPictureResult(): DEditMultiPicturetResult? = multiPictureResult

    fun setMultiPictureResult(result: DEditMultiPicturetResult?) {
        multiPictureResult = result
    }

    fun setWeChatInputResult(result: DEditInputWeChatNumResult?) {
        weChatInputResult = result
    }

    fun getChooseCityViewModel(): ChooseCityViewModel {
        return chooseCityViewModel
    }

    fun getPhoneNumCallback(): ((DEditInputPhoneNumResult) -> Unit)? {
        return phoneNumCallback
    }

    fun setOnCancelAction(onCancelAction: (() -> Unit)?) {
        this.onCancelAction = onCancelAction
    }

    fun setFinishedCallback(finishedCallback: (() -> Unit)?) {
        this.finishedCallback = finishedCallback
    }

    fun buildChooseResult(
        title: String?,
        inputHintName: String?,
        selList: ArrayList<DSelShowList>?,
        inputMain: Boolean,
        saveBtn: DEditSaveResult?,
        requestKey: String?
    ): DEditChooseResult {
        // Single-choice row. chooseNext is whatever chooseCallback holds at build time, so
        // chooseCallback must be set before the form is built.
        val area = DEditChooseResult()
        area.title = title
        area.inputHintName = inputHintName
        area.requestkey = requestKey

        // Types "2" and "4" make the row optional whatever inputMain says.
        if (getCustomerType() == "2" || getCustomerType() == "4") {
            area.inputMain = false
        } else {
            area.inputMain = inputMain
        }

        if (selList != null) area.selList.addAll(selList)
        area.chooseNext = chooseCallback
        area.saveBtn = saveBtn
        return area
    }

    fun getChooseMorePictureResult(): DEditChooseMoreAndPickPictureResult? {
        return chooseMorePictureResult
    }

    fun getSignCallback(): ((DEditInputSignResult) -> Unit)? {
        return signCallback
    }

    /**
     * This replaces the FullReportTool.getOrCreate() default set at construction.
     */
    fun setFullReportTool(fullReportTool: FullReportTool) {
        this.fullReportTool = fullReportTool
    }

    fun setWeChatUserPhoneInput(result: DEditWechatUserAddPhoneNumResult?) {
        weChatUserPhoneInput = result
    }

    fun getCluesDetails(next: (JSONObject) -> Unit) {
        // Loads clue detail, used by loadDetailByMode for addType "2" and "4". The request goes
        // only when a building is known and a user is logged in. The response string is parsed and
        // handed to next; the two callbacks after it are empty, so next runs only on a response.
        // Unlike getCustomerDetails it does not store detailJson itself.
        getPersonalInfo(this) { result: PersonalInfoResult? ->
            // 权限类型为"3"时以当前楼盘为准，否则以个人信息中的楼盘为准
            val noBuilding = if (getPermissionType() == "3") {
                currentBuildingId == null
            } else {
                result?.getBuildingId() == null
            }
            // The request itself always sends currentBuildingId, whichever source decided noBuilding.
            if (!noBuilding) {
                val loginUserId = getLoginUesr()?.userId
                if (loginUserId != null) {
                    // The sixth argument is "1" for a clue customer and "0" otherwise.
                    val request = CustomerDetailRequest(
                        currentBuildingId,
                        customerId,
                        clueId,
                        loginUserId,
                        addType,
                        if (isClueCustomer) "1" else "0",
                        getSaveValue("role_id")
                    )
                    httpRequest(
                        apiStores.getClueInfoApp(getRequest(request)),
                        { next(JSONObject(it.toString())) },
                        { },
                        { },
                        String::class.java
                    )
                }
            }
        }
    }

    fun setChannelSaveResult(channelSaveResult: DEditSaveResult) {
        this.channelSaveResult = channelSaveResult
    }

    fun setHasChanged(hasChanged: Boolean) {
        this.hasChanged = hasChanged
    }

    fun buildChooseSign(
        title: String?,
        inputHintName: String?,
        limitSize: Int,
        selList: ArrayList<DSelShowList>?,
        inputMain: Boolean,
        requestKey: String?
    ): DEditChooseSignResult {
        // Choice row with a selection limit. As in buildChooseResult, types "2" and "4" make it
        // optional, but no chooseNext or save row is attached here.
        val area = DEditChooseSignResult()
        area.title = title
        area.inputHintName = inputHintName
        area.limitSize = limitSize

        if (getCustomerType() == "2" || getCustomerType() == "4") {
            area.inputMain = false
        } else {
            area.inputMain = inputMain
        }

        area.requestkey = requestKey
        if (selList != null) area.selList.addAll(selList)
        return area
    }

    fun buildChooseMoreTip(
        title: String?,
        inputHintName: String?,
        limitSize: Int,
        selList: ArrayList<DSelShowList>?,
        inputMain: Boolean,
        requestKey: String?
    ): DEditChooseMoreTipResult {
        // Used for the status field. inputMain is taken as given, without the type "2"/"4"
        // override the other builders apply.
        val area = DEditChooseMoreTipResult()
        area.title = title
        area.inputHintName = inputHintName
        area.limitSize = limitSize
        area.inputMain = inputMain
        area.requestkey = requestKey
        when (customerTypeName) {
            // 到访客户不展示“未到访”选项
            "到访客户" -> {
                selList?.forEach {
                    if (it.optionValue != "未到访") {
                        area.selList.add(it)
                    }
                }
            }
            else -> {
                if (selList != null) area.selList.addAll(selList)
            }
        }
        return area
    }

    fun getCommonViewModel(): CommonViewModel {
        return commonViewModel
    }

    private var multiPictureFirst: DEditMultiPicturetResult? = null

    private var multiPictureFour: DEditMultiPicturetResult? = null

    fun getPhoneOrWeChatInput(): DEditInputPhoneNumOrWeChatResult? = phoneOrWeChatInput

    private var channelCode: String? = null

    private var phoneOrWeChatInput: DEditInputPhoneNumOrWeChatResult? = null

    fun setBaseSaveResult(baseSaveResult: DEditSaveResult) {
        this.baseSaveResult = baseSaveResult
    }

    fun setOnWeChatNumChange(onWeChatNumChange: ((DEditInputWeChatNumResult, Int, Int, String) -> Unit)?) {
        this.onWeChatNumChange = onWeChatNumChange
    }

    fun getChannelCode(): String? {
        return channelCode
    }

    fun getDataTag(): String? {
        return dataTag
    }

    fun setSaveResult(saveResult: DEditSaveResult) {
        this.saveResult = saveResult
    }

    fun setOnWeChatInput(onWeChatInput: ((DEditInputPhoneNumOrWeChatResult, Int, Int, String) -> Unit)?) {
        this.onWeChatInput = onWeChatInput
    }

    private  var enabled: Boolean = true

    lateinit var demandStatus: DEditStatusInterface

    private var buildingName: String? = null

    private var customerSource: String? = null

    fun getBooleanCallback(): ((Boolean) -> Unit)? {
        return booleanCallback
    }

    /**
     * 创建来源渠道选择控件
     * @param title 控件标题
     * @param hint 控件提示
     * @param typeList 可选渠道列表
     */
    fun buildChooseMoreAndPickPictureResult(title: String?, hint: String?, inputMain: Boolean, typeList:ArrayList<ClueChannelResult>?,requestKey:String?): DEditChooseMoreAndPickPictureResult {
        // Builds the clue source channel row. inputMain comes from isChanged(), not from the
        // inputMain parameter. createTime (formatted as yyyy-MM-dd), evidence images and
        // sourceType are read from detailJson, so the detail must be loaded first.
        val info: DEditChooseMoreAndPickPictureResult = DEditChooseMoreAndPickPictureResult()
        val clues:ArrayList<ClueChannel>? = parseClueChannels(requestKey)
        info.inputMain = isChanged()
        info.isGroupVisible = true
        info.title = title
        info.requestkey = requestKey
        info.inputHintName = hint
        info.createTime = DateUtils.formatTime("yyyy-MM-dd", optDetailInfo("createTime"))
        info.imageList = ChannelJsonUtils.getStringImageItemList(optDetailInfo("selfCustomerEvidence"))
        info.portType = getDataTag()
        info.sourceType = optDetailInfo("sourceType")
        info.defaultChannelClick = {
            showDefaultChannelDialog()
        }
        // For port type "3" no options are attached and nothing is preselected. Otherwise each
        // option whose displayCode equals a saved clue channel's channelId takes that channel's
        // type and is selected; the option list is attached only when typeList is non-null.
        if (info.portType != "3") {
            if (typeList != null) {
                if (typeList.isNotEmpty()) {
                    typeList.forEach {
                        clues?.forEach { channel->
                            if (!TextUtils.isEmpty(channel.channelId)) {
                                if (channel.channelId == it.displayCode) {
                                    it.type = StringUtls.getFitString(channel.type)
                                    LogUtil.e("fff", "child=${it}")
                                    LogUtil.e("fff", "clue=${channel}${channel.type}")
                                    info.chooseChild(it)
                                    info.initChooseChildItem(it)
                                    info.chooseChildItem(it)
                                }
                            }
                        }
                    }
                }
                info.selList = typeList
            }
        }
        return info
    }

    fun getStandGroup(): StandGroupResult? {
        return standGroup
    }

    fun getCriteriaGroupResult(): CriteriaGroupResult? {
        return criteriaGroup
    }

    fun getInputSignResult(): DEditInputSignResult? {
        return inputSignResult
    }

    fun setMultiPictureFour(multiPictureFour: DEditMultiPicturetResult?) {
        this.multiPictureFour = multiPictureFour
    }

    fun getCriteriaViewModel(): CriteriaViewModel {
        return criteriaViewModel
    }

    fun getDisplayIndex(requestKey:Any?):Int {
        // Maps a group key to the index of its title in displayList; e.g. "2" returns the position
        // of channelTitleResult. A group left out for being empty, an unknown key, a non-String
        // key or null all give -1.
        requestKey?.let {
            when(it) {
                "1" -> {
                    return displayList.indexOf(basicInfoGroup)
                }
                "2" -> {
                    return displayList.indexOf(channelTitleResult)
                }
                "3" -> {
                    return displayList.indexOf(cachedTitleResult)
                }
                "4" -> {
                    return displayList.indexOf(customerTitleResult)
                }
                else -> {}
            }
        }
        return -1
    }

    fun getCustomerType(): String? {
        return customerType
    }

    /**
     * 编辑项所在分组的 key（"1"～"4"，与 getDisplayIndex 相同），不属于任何分组时为 null
     */
    fun getTitleTag(dei: DEditInterface): String? {
        val groups = arrayOf(basicInfoGroup, channelTitleResult, cachedTitleResult, customerTitleResult)
        // The title itself, its items, and a save row bound to it all count; e.g. baseSaveResult
        // maps to "1". Groups are tried in order, so the first match wins.
        groups.forEachIndexed { i, group ->
            if (dei == group || group.groupList.contains(dei) || (dei is DEditSaveResult && dei.group == group)) {
                return (i + 1).toString()
            }
        }
        return null
    }

    fun setBaseTitleResult(baseTitleResult: DEditTitleResult) {
        this.baseTitleResult = baseTitleResult
    }

    fun setBooleanListener(booleanListener: ((Boolean) -> Unit)?) {
        this.booleanListener = booleanListener
    }

    /**
     * 创建多行输入控件
     * @param name 控件标题
     * @param hint 控件提示
     * @param typeList 最大输入长度
     */
    fun buildInputMoreResult(name: String?, hint: String?, inputMain: Boolean, typeList:String?,requestKey:String?): DEditInputMoreResult {
        val info: DEditInputMoreResult = DEditInputMoreResult()
        info.title = name
        info.inputHintName = hint
        info.requestkey = requestKey
        if (getCustomerType() == "2"||getCustomerType() == "4") {
            info.inputMain = false
        } else {
            info.inputMain = inputMain
        }
        // typeList is a maximum length as text; only a value that StringUtls.stringToInt turns
        // into a non-zero number sets inputSize, e.g. "200" sets 200, while a value it turns into
        // 0 keeps the default.
        if (!typeList.isNullOrEmpty()) {
            if (typeList.isNotBlank()) {
                if (StringUtls.stringToInt(typeList) != 0) {
                    info.inputSize = StringUtls.stringToInt(typeList)
                }
            }
        }
        info.inputData.setTarget(chooseInputListener)
        return info
    }

    /**
     * 获取客户详情
     * @param next 详情回调
     */
    fun getCustomerDetails(next: (JSONObject) -> Unit) {
        // Without permission type "3", personal info is loaded first and the request goes only if
        // it has a building id. With type "3" the request goes only when customerId is set. In
        // both paths detailJson is stored before next runs, and the failure callback closes the
        // screen. The request flag is "1" while isEditable holds.
        if (permissionType != "3") {
            getPersonalInfo(this) { personalInfo: PersonalInfoResult? ->
                if (StringUtls.isNotEmpty(personalInfo?.buildingId)) {
                    loginUesr?.userId?.let { userId ->
                        val request = CustomerDetailRequest(getBuildingId(), customerId, customerKey, userId,
                                sourceId, if (isEditable) "1" else "0", getSaveValue("role_id"))
                        httpRequest(apiStores.getCustomerInfoAll(getRequest(request)),
                                { result ->
                                    val json = JSONObject(result)
                                    detailJson = json
                                    next.invoke(json)
                                },
                                {
                                    finishActivity()
                                },
                                {},
                                String::class.java)
                    }
                }
            }
        } else if (StringUtls.isNotEmpty(customerId)) {
            loginUesr?.userId?.let { userId ->
                val request = CustomerDetailRequest(getBuildingId(), customerId, customerKey, userId,
                        sourceId, if (isEditable) "1" else "0", getSaveValue("role_id"))
                httpRequest(apiStores.getCustomerInfoAll(getRequest(request)),
                        { result ->
                            val json = JSONObject(result)
                            detailJson = json
                            next.invoke(json)
                        },
                        {
                            finishActivity()
                        },
                        {},
                        String::class.java)
            }
        }
    }

    /**
     * 读取客户详情中的字段
     * @param key 字段key
     */
    fun optDetailInfo(key: String?): String? {
        // Returns null for a null key or before detailJson is loaded; otherwise the value passes
        // through StringUtls.getFitString, with optString supplying its empty result for a missing
        // key.
        if (key != null) {
            detailJson?.let { json ->
                return StringUtls.getFitString(json.optString(key))
            }
        }
        return null
    }

    fun setCustomerTitleResult(customerTitleResult: DEditTitleResult) {
        this.customerTitleResult = customerTitleResult
    }

    /**
     * 线索转到访客户时渠道不一致的确认弹窗
     */
    fun showClueChannelDialog() {
        // Both buttons only close the dialog; neither choice triggers any further action.
        activity?.get()?.let { context ->
            AlertDialog(context).builder().setTitle("\n 渠道选择确认")
                    .setMsg("注意：该客户为线索转到访客户\n您当前所选择的“来源渠道”与该客户的“线索渠道”不同\n请确认，是否保存已选渠道？")
                    .setPositiveButton("确定") { }
                    .setNegativeButton("取消") { }
                    .show()
        }
    }

    fun getMultiPictureCallback(): ((DEditMultiPicturetResult, Int, Int) -> Unit)? {
        return multiPictureCallback
    }

    fun getMultiPictureFirst(): DEditMultiPicturetResult? {
        return multiPictureFirst
    }

    /**
     * 读取详情中的文本，姓名、电话、性别之外的字段仅在 isEditMode() 为 false 时回调
     * @param key 字段key
     * @param next 非空时回调
     */
    fun optDetailText(key: String?, next: (String) -> Unit) {
        if (key != null) {
            detailJson?.let { json ->
                when (key) {
                    "gender", "customerName", "customerPhone" -> {
                        val value = StringUtls.getFitString(json.optString(key))
                        // Empty values are skipped, so a field keeps its hint when the detail has
                        // nothing for it.
                        if (value.isNotEmpty()) {
                            next.invoke(value)
                        }
                    }
                    else -> {
                        if (!isEditMode()) {
                            val value = StringUtls.getFitString(json.optString(key))
                            if (value.isNotEmpty()) {
                                next.invoke(value)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 按编码在已加载的城市列表中查找名称，找不到时为 null
     */
    private fun getCityName(code: String?): String? =
        cityShowList.firstOrNull { it.code == code }?.displayInfo

    /**
     * 将编辑项加入分组，并用详情中的值填充其文本
     */
    private fun createStatusListener(groupKey: String?, dei: DBaseResult, setText: (String) -> Unit): DEditStatusInterface? {
        optDetailText(dei.requestkey, setText)
        return addToGroup(groupKey, dei, null)
    }

    fun getBasicInfoGroup(): DEditTitleResult = basicInfoGroup

    fun setBasicInfoGroup(basicInfoGroup: DEditTitleResult) {
        this.basicInfoGroup = basicInfoGroup
    }

    /**
     * 创建输入客户电话和微信号控件
     * @param requestKey 请求key
     */
    fun buildPhoneOrWeChatInput(requestKey: String?): DEditInputPhoneNumOrWeChatResult {
        // Always required. pickNext and selectWechat are read from onWeChatInput and
        // booleanCallback at build time, so those setters must run before the form is built.
        val info = DEditInputPhoneNumOrWeChatResult()
        info.pickNext = getPickNextPhoneOrWeChat()
        info.selectWechat = getBooleanCallback()
        info.inputMain = true
        info.requestkey = requestKey
        info.inputDataWechat.setTarget(chooseInputListener)
        info.inputDataPhone.setTarget(chooseInputListener)
        return info
    }

    /**
     * 读取详情中的地址编码并拼出城市名称
     * @param key 字段key
     * @param next 回调原始编码和拼好的名称
     */
    fun optAddressText(key: String?, next: (String, String) -> Unit) {
        if (key != null) {
            // Expects five comma-separated codes, the first being "1" or "2". For "2", codes[1] is
            // looked up as the city and codes[2] as the area, and an unknown city gives just "外地".
            // For "1", codes[3] and codes[4] are used, with codes[2] in front only when it is
            // known and codes[3] is not. E.g. known city C with unknown area gives "C". Other
            // shapes give an empty name, but next still receives the raw value. Edit mode returns
            // without calling next.
            detailJson?.let { json ->
                if (isEditMode()) {
                    return
                }
                val value = StringUtls.getFitString(json.optString(key))
                val builder = StringBuilder("")
                val codes = value.split(",")
                if (codes.size == 5) {
                    if (codes[0] == "2") {
                        //外地
                        if (getCityName(codes[1]).isNullOrEmpty()) {
                            builder.append("外地")
                        }
                        val cityName = getCityName(codes[1])
                        if (cityName != null) {
                            builder.append(cityName)
                            val areaName = getCityName(codes[2])
                            if (areaName != null) {
                                builder.append("-")
                                builder.append(areaName)
                            }
                        }
                    } else if (codes[0] == "1") {
                        //本地
                        if (!getCityName(codes[2]).isNullOrEmpty() && getCityName(codes[3]).isNullOrEmpty()) {
                            builder.append(getCityName(codes[2]))
                        }
                        val cityName = getCityName(codes[3])
                        if (cityName != null) {
                            builder.append(cityName)
                            val areaName = getCityName(codes[4])
                            if (areaName != null) {
                                builder.append("-")
                                builder.append(areaName)
                            }
                        }
                    }
                }
                next.invoke(value, builder.toString())
            }
        }
    }

    fun setCachedTitleResult(cachedTitleResult: DEditTitleResult) {
        this.cachedTitleResult = cachedTitleResult
    }

    fun getSignResult(): DEditInputSignResult? {
        return signResult
    }

    fun getStandViewModel(): StandViewModel {
        return standViewModel
    }

    /**
     * 读取详情中的线索渠道列表
     * @param key 字段key
     */
    fun parseClueChannels(key: String?): ArrayList<ClueChannel>? {
        if (key != null) {
            detailJson?.let { json ->
                return ChannelJsonUtils.getClueChannelList(json.optString(key))
            }
        }
        return null
    }

    fun setChannelTitleResult(channelTitleResult: DEditTitleResult) {
        this.channelTitleResult = channelTitleResult
    }

    /**
     * 保存来源渠道前的确认弹窗
     * @param next 确认保存后回调
     */
    fun showChannelSaveDialog(next: () -> Unit) {
        // next runs only on confirm; cancel just closes the dialog.
        activity?.get()?.let { context ->
            AlertDialog(context).builder().setTitle("渠道保存确认")
                    .setSpannableMsg(SpannableStringUtils.Builder("注意：到访客户的")
                            .append("“来源渠道”保存后将无法修改")
                            .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_FF8242))
                            .setFontSize(14)
                            .append("\n请确认渠道选择无误后保存")
                            .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_999999))
                            .create())
                    .setMsgLeft()
                    .setPositiveButton("确认保存") { next.invoke() }
                    .setNegativeButton("取消") { }
                    .show()
        }
    }

    /**
     * 创建输入客户电话控件
     * @param title  标题
     * @param hint 输入提示
     */
    fun buildPhoneInput(title: String?,hint: String?, inputMain: Boolean, onlyWechat: Boolean,isCreate:Boolean,requestKey: String?): DEditInputPhoneNumResult{
        // isCompletion comes from onlyWechat: true selects full-number mode, false the masked mode
        // whose first-three and last-four parts are checked by the focus handlers. inputMain is
        // taken as given, without the customer-type override.
        val info = DEditInputPhoneNumResult()
        info.title = title
        info.inputHintName = hint
        info.inputMain = inputMain
        info.requestkey = requestKey
        info.isCompletion = onlyWechat
        info.isCreate = isCreate
        info.inputData.setTarget(chooseInputListener)
        return info
    }

    /**
     * Writes buildingKey, not remark; setBundle uses it for every building id source.
     */
    fun setRemark(remark: String?) {
        this.buildingKey = remark
    }

    /**
     * Returns remark, which only setCustomerStage and setRemarkText write.
     */
    fun getRemark(): String? {
        return remark
    }

    /**
     * Kept so showCustomerInfo can skip opening a second dialog while one is showing.
     */
    var customerInfoDialog: DisplayDialog? = null

    var phoneInput: DEditInputSignResult? = null

    var wechatUserPhoneInput: DEditWechatUserAddPhoneNumResult? = null

    var customerNameInput: DEditInputSignResult? = null

    var pictureInput: DEditMultiPicturetResult? = null

    var otherPictureInput: DEditMultiPicturetResult? = null

    var linkPictureInput: DEditLinkContentAndPickPictureResult? = null

    var chooseMoreInput: DEditChooseMoreResult? = null

    var pageType: String? = null

    private var customerName: String? = null

    var customerPhone: String? = null

    var chooseClickCallback: ((DEditChooseResult) -> Unit)? = null

    var clueId: String? = null

    var weChatNumCallback: ((DEditInputWeChatNumResult, Int, Int, String) -> Unit)? = null

    var channelId: String? = null

    private var remarkText: String? = null

    var chooseMoreAndPictureCallback: ((DEditChooseMoreAndPickPictureResult, Int, Int) -> Unit)? = null

    var inputSignCallback: ((DEditInputSignResult) -> Unit)? = null

    var customerTypeName: String? = null

    var defaultChannelName: String? = null

    var defaultChannelId: String? = null

    var pageStep = 1

    /**
     * Sent as "1" or "0" in getCustomerDetails' request.
     */
    var isEditable = true

    /**
     * Chooses the detail loader in loadDetailByMode and the channel branch in postChannelBuilding.
     */
    var addType: String? = "1"

    var clueChannelList = ArrayList<ClueChannel>()

    /**
     * Read-only aliases used by addToGroup, addTitleResults and checkChanged; each reads its
     * backing field on every access, so a later setter takes effect.
     */
    val basicStatus: DEditStatusInterface get() = statusListenerOne

    val contactStatus: DEditStatusInterface get() = statusListenerThree

    val otherStatus: DEditStatusInterface get() = statusListenerFour

    val basicTitle: DEditTitleResult get() = basicInfoGroup

    val demandTitle: DEditTitleResult get() = channelTitleResult

    val demandSave: DEditSaveResult get() = channelSaveResult

    val contactTitle: DEditTitleResult get() = cachedTitleResult

    val otherTitle: DEditTitleResult get() = customerTitleResult

    val otherSave: DEditSaveResult get() = customerSaveResult

    /**
     * 将不为空的模块标题加入标题列表
     */
    fun addTitleResults() {
        // Appends without clearing, so it relies on fillStandingBook clearing titleList first; a
        // call on its own would add duplicates. Empty groups are left out.
        if (basicTitle.isNotEmpty()) {
            titleList.add(basicTitle)
        }
        if (demandTitle.isNotEmpty()) {
            titleList.add(demandTitle)
        }
        if (otherTitle.isNotEmpty()) {
            titleList.add(otherTitle)
        }
        if (contactTitle.isNotEmpty()) {
            titleList.add(contactTitle)
        }
    }

    /**
     * 根据手机号查询客户
     */
    fun getDTCustomerByPhone(s1: String?, s2: String?, next: (String) -> Unit) {
        // Runs only with a logged-in user. isClueCustomer is recomputed from customerTypeName
        // before the request; only the number s2, not the kind s1, goes into the request. On
        // response next receives s2, or an empty string when it is null.
        getLoginUesr()?.userId?.let { userId ->
            isClueCustomer = customerTypeName == "线索客户"
            httpRequest(
                apiStores.qryByPhoneNum(
                    getRequest(
                        CustomerByPhoneRequest(s2, isClueCustomer, userId, currentBuildingId, userCustomerId)
                    )
                ),
                {
                    next(s2 ?: "")
                },
                {
                },
                {
                },
                CustomerByPhoneResult::class.java,
                true
            )
        }
    }

    fun postChannelBuilding(
        cityCode: String?,
        buildingId: String?,
        next: (ChannelGroupResult?, ClueChannelGroupResult?) -> Unit,
        error: (() -> Unit)?
    ) {
        // && binds tighter than ||, so the first branch runs when addType is "1" and pageType is
        // not "creatCustomerClue", or when addType is "5". It queries base channels with "1" and
        // then clue channels, passing both to next; the other branch queries with "2" and passes
        // null clue channels. Any failure closes the screen.
        if (addType == "1" && pageType != "creatCustomerClue" || addType == "5") {
            criteriaViewModel.postQueryBaseChannelBuilding(null, buildingId, "1", { channel ->
                criteriaViewModel.postClueChannelBuilding(null, buildingId, { clueChannel -> next(channel, clueChannel) }, { finishActivity() })
            }, {
                finishActivity()
            })
        } else {
            criteriaViewModel.postQueryBaseChannelBuilding(null, buildingId, "2", { channel ->
                next(channel, null)
            }, {
                finishActivity()
            })
        }
    }

    fun buildIntervalInput(
        title: String?,
        hint: String?,
        value: String?,
        isMain: Boolean,
        key: String?,
        key2: String?
    ): DEditInputSignIntervalResult {
        // Range input with two text fields, both routed to chooseInputListener; requestkey2 names
        // the second field's key.
        val bDInputEdit = DEditInputSignIntervalResult()
        bDInputEdit.title = title
        bDInputEdit.inputHintName = hint
        when (getCustomerType() == "2" || getCustomerType() == "4") {
            true -> bDInputEdit.inputMain = false
            else -> bDInputEdit.inputMain = isMain
        }
        bDInputEdit.unit = value
        bDInputEdit.requestkey = key
        bDInputEdit.requestkey2 = key2
        bDInputEdit.inputData.setTarget(chooseInputListener)
        bDInputEdit.inputData2.setTarget(chooseInputListener)
        return bDInputEdit
    }

    /**
     * 客户创建成功并自动签到的提示弹窗
     */
    fun showCheckInDialog(result: AddOrEditResult?) {
        // The message shows the name from customerNameInput and the visit count from checkInCount
        // as a number. Each color lookup uses activity!!, so an activity must be attached.
        val dialog = AlertDialog(activity?.get()).builder().setTitle("客户创建成功")
        dialog.setMsg(
            SpannableStringUtils.Builder("客户")
                .setForegroundColor(ContextCompat.getColor(activity?.get()!!, R.color.clib_color_text_important))
                .append("【${customerNameInput?.displayCode}】")
                .setForegroundColor(ContextCompat.getColor(activity?.get()!!, R.color.clib_color_text_important))
                .setBold()
                .append("第${StringUtls.stringToInt(result?.checkInCount)}次来访\n")
                .setForegroundColor(ContextCompat.getColor(activity?.get()!!, R.color.clib_color_text_important))
                .append("系统已自动为Ta签到")
                .setForegroundColor(ContextCompat.getColor(activity?.get()!!, R.color.clib_color_999999))
                .create()
        ).setPositiveButton("我知道了") { }.setSingleButton().show()
    }

    fun loadCustomerDetail(b: (JSONObject) -> Unit) {
        // Requests only when personal info has a building id and a user is logged in. An empty
        // response or a failure closes the screen; otherwise the parsed JSON goes to b. detailJson
        // is not stored here; postCustomerInfo stores it.
        getPersonalInfo(this) {
            if (StringUtls.isNotEmpty(it?.buildingId)) {
                getLoginUesr()?.userId?.let { userid ->
                    val id = when {
                        // The request flag is "1" when isEditMode() holds, otherwise "0".
                        isEditMode() -> "1"
                        else -> "0"
                    }
                    httpRequest(
                        apiStores.getDetailsId(
                            getRequest(
                                CustomerDetailRequest(
                                    currentBuildingId,
                                    customerId,
                                    customerKey, userid, sourceId, id,
                                    getSaveValue("role_id")
                                )
                            )
                        ),
                        { json ->
                            when (StringUtls.isEmpty(json)) {
                                true -> finishActivity()
                                else -> b(JSONObject(json))
                            }
                        },
                        {
                            finishActivity()
                        },
                        {
                        },
                        String::class.java
                    )
                }
            }
        }
    }

    /**
     * 获取楼盘信息后初始化城市列表，再加载客户详情
     */
    fun postCustomerInfo(mode: String?, next: () -> Unit) {
        // The failure callback is empty, so if building info fails neither the city list nor next
        // is touched.
        getBuildingInfo(
            buildingKey,
            {
                // dataTag must be set here first, because changeList reads it later while the form
                // is built.
                setSelectedSource(mode)
                // The city list is reset to two entries: the building's own city at level 3 and a
                // "-1" entry at level 1 named "外地". getCityName looks codes up among these.
                cityShowList.clear()
                cityShowList.add(CityShowResult("", it.cityCode.toString()).apply {
                    level = 3
                    cityName = it.cityName
                })
                cityShowList.add(CityShowResult("", "-1").apply {
                    level = 1
                    cityName = "外地"
                })
                // Mode "3" loads through loadDetailByMode (chosen by addType), every other mode
                // through loadCustomerDetail. Either way detailJson is stored before the
                // configuration builds the form, since changeList reads it.
                if (mode == "3") {
                    when {
                        // Without a customerKey there is no detail to load, so the page falls back
                        // to postStandingBookGet and next is handed on to it.
                        StringUtls.isNotEmpty(customerKey) -> loadDetailByMode { json ->
                            detailJson = json
                            postStandingBookGet(dataTag, next)
                        }
                        else -> {
                            postStandingBookGet(dataTag, next)
                        }
                    }
                } else {
                    when {
                        StringUtls.isNotEmpty(customerKey) -> loadCustomerDetail { json ->
                            detailJson = json
                            postStandingBookGet(dataTag, next)
                        }
                        else -> {
                            postStandingBookGet(dataTag, next)
                        }
                    }
                }
            },
            {
            }
        )
    }

    fun buildSignInput(
        title: String?,
        hint: String?,
        isMain: Boolean,
        value: String?,
        key: String?
    ): DEditInputSignResult {
        val bDInputEdit = DEditInputSignResult()
        bDInputEdit.title = title
        bDInputEdit.inputHintName = hint
        // For types "2" and "4" only the customerName field keeps its required flag; every other
        // key becomes optional.
        when (getCustomerType() == "2" || getCustomerType() == "4") {
            true -> when (key) {
                "customerName" -> bDInputEdit.inputMain = isMain
                else -> bDInputEdit.inputMain = false
            }
            else -> bDInputEdit.inputMain = isMain
        }
        bDInputEdit.unit = value
        bDInputEdit.requestkey = key
        bDInputEdit.inputData.setTarget(chooseInputListener)

        // Only the "wechat" key shows a copy button.
        when (key) {
            "wechat" -> bDInputEdit.showCopyBtn = true
        }
        return bDInputEdit
    }

    /**
     * 按客户类型加载详情数据
     */
    fun loadDetailByMode(next: (JSONObject) -> Unit) {
        // addType "1" and "5" load customer detail, "2" and "4" clue detail; any other value,
        // including null, calls nothing, so next never runs.
        when (addType) {
            "1" -> getCustomerDetails(next)
            "2" -> getCluesDetails(next)
            "4" -> getCluesDetails(next)
            "5" -> getCustomerDetails(next)
        }
    }

    fun showCustomerInfo(name: String?, type: Int, next: () -> Unit) {
        // Returns when the previous dialog is still showing; otherwise a new
        // PublicCustomerSignDialog replaces it. activity!! requires an attached activity.
        if (customerInfoDialog != null) {
            if (customerInfoDialog?.isShowing!!) {
                return
            }
        }
        customerInfoDialog = null
        customerInfoDialog = PublicCustomerSignDialog(activity?.get()!!)
            .setSignInfo(name, type) { next() }
            .bindObservable(observable)
        customerInfoDialog?.show()
    }

    fun postSelectAggregationCriteria(
        next: (ChannelGroupResult?, ClueChannelGroupResult?, CriteriaGroupResult?) -> Unit
    ) {
        // Channels load first and criteria only after they succeed; next fires once both are in
        // hand, and a failure at either step calls onLoadFailed.
        postChannelBuilding(null, buildingKey, { channel, clueChannel ->
            criteriaViewModel.postSelectAggregationCriteria(currentBuildingId, { criteria ->
                next(channel, clueChannel, criteria)
            }, {
                finishActivity()
            })
        }, {
            finishActivity()
        })
    }

    /**
     * 默认渠道不可修改的提示弹窗
     */
    fun showDefaultChannelDialog() {
        activity?.get()?.let { context ->
            EnterModelDialog(context)
                .setContent("该渠道由客户授权线索时自动生成，不可修改\n如需添加其他“来源渠道”，请直接点选并保存")
                .setRightButton("我知道了") { }
                .applyStyle()
                .bindObservable(observable)
                .show()
        }
    }

    /**
     * 构建带复制按钮的输入框
     * @param value 输入框默认提示语
     * @param press 是否是必填项
     */
    fun buildCopyInput(
        value: String?,
        press: Boolean
    ): DEditInputSignResult {
        val bDInputEdit = DEditInputSignResult()
        when (getCustomerType() == "2" || getCustomerType() == "4") {
            true -> bDInputEdit.inputMain = false
            else -> bDInputEdit.inputMain = press
        }
        bDInputEdit.showBtn = true
        bDInputEdit.inputHintName = value
        // Used by addPhoneFilterInput for each extra standby number; clickCopyBtn reads
        // inputSignCallback when the input is built.
        bDInputEdit.clickCopyBtn = inputSignCallback

        //输入框显示数据的类型
        bDInputEdit.type = 1
        bDInputEdit.inputData.setTarget(chooseInputListener)
        // Focus changes are routed with this input, so the handler knows which field lost or gained
        // focus.
        bDInputEdit.inputData.setFocusListener { view, b ->
            onBackupPhoneFocusChanged(bDInputEdit, view, b)
        }
        return bDInputEdit
    }

    private var multiPictureOne: DEditMultiPicturetResult? = null

    private var linkContentResult: DEditLinkContentAndPickPictureResult? = null

    private var isEdited = false

    private var childListener: ((DEditInterface) -> Unit)? = null

    var callback: (() -> Unit)? = null

    /**
     * Alias of phoneKey; setBundle sets phoneKey from the "user_customerId" bundle key.
     */
    var userCustomerId: String? get() = phoneKey; set(value) { phoneKey = value }

    private var onPictureAdded: ((DEditMultiPicturetResult, Int, Int) -> Unit)? = null

    private var userId: String? = null

    private var areaName: String? = null

    private var removeBindingAction: (() -> Unit)? = null

    private var draftName: String? = null

    private var cityCode: String? = null

    private var cityList = ArrayList<CityShowResult>()

    /**
     * A separate save row bound to cachedTitleResult and returned by getCachedSaveResult;
     * addToGroup hands saveResult, not this row, to group "3".
     */
    private var cachedSaveResult = DEditSaveResult(cachedTitleResult)

    private var cachePhone: String? = null

    fun openExistingCustomerDialog(customerId: String?, buildingId: String?, customerType: String) {
        // Returns quietly when no activity is attached. Confirm opens the customer's details and
        // finishes this screen; cancel runs onCancelAction.
        val context: Context = activity?.get() ?: return
        val title = "\n 该客户已存在，请在原客户信息更新"
        AlertDialog(context).builder()
                .setTitle(title)
                .setMsg("")
                .setPositiveButton("确定") {
                    openCustomerDetails(context, customerId, buildingId, customerType, it)
                }
                .setNegativeButton("取消") {
                    invokeCancelAction()
                }.show()
    }

    fun isStandingBookEmpty(): Boolean {
        // An empty remark counts as an empty configuration; otherwise page mode 1 decides.
        if (StringUtls.isEmpty(remark)) return true
        return getPageMode() == 1
    }

    fun getCustomerUserId(): String? {
        return userCustomerId
    }

    fun postStandingBookGet(buildingId: String?, next: () -> Unit) {

        // All five groups are cleared first, so every call rebuilds the form from empty groups.
        basicInfoGroup.groupList.clear()
        channelTitleResult.groupList.clear()
        cachedTitleResult.groupList.clear()
        customerTitleResult.groupList.clear()
        baseTitleResult.groupList.clear()


        standGroup?.let {
            // With the configuration known, channels and criteria load first. Each section then
            // fills one group, fillStandingBook flattens the groups, and resetTitleOldStr stores
            // hash baselines so the freshly built form counts as unchanged before next runs.
            postSelectAggregationCriteria { channelResult, clueChannelGroupResult, criteriaResult ->

                setCriteriaGroup(criteriaResult)
                if (getCriteriaGroupResult() != null) {

                    // Section-to-key mapping: basic info "1", buy demand "2", service info "3",
                    // customer info "4"; e.g. serviceInfoVos fills cachedTitleResult.
                    changeList(it.baseInfoVos, "1", channelResult, clueChannelGroupResult)
                    changeList(it.buyDemandVos, "2", channelResult, clueChannelGroupResult)
                    changeList(it.serviceInfoVos, "3", channelResult, clueChannelGroupResult)
                    changeList(it.customerInfoVos, "4", channelResult, clueChannelGroupResult)
                    fillStandingBook()
                    resetTitleOldStr()
                    next()
                }

                if (getCriteriaGroupResult() == null) {
                    toast("台账为空，请联系管理员添加")
                    finishActivity()
                }
            }

        } ?: run {
            // Fetches the configuration and calls this method again. postStandInfo closes the
            // screen on an empty configuration instead of calling back, so this recursion happens
            // at most once per call.
            postStandInfo(buildingId) { postStandingBookGet(buildingId, next) }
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
        // Writes isClueCustomer.
        this.isClueCustomer = flag
    }

    fun createWeChatInput(requestKey: String?): DEditInputWeChatNumResult {
        // In read-only mode (isReadOnly) the input cannot be edited. It is never required and uses
        // attachTarget rather than setTarget for the shared listener.
        val result = DEditInputWeChatNumResult()
        if (isReadOnly()) {
            result.canEdit = false
        }
        result.pickNext = getPickNextWeChat()
        result.removeBinding = getRemoveBinding()
        result.inputMain = false
        result.requestkey = requestKey
        result.inputDataWechat.attachTarget(chooseInputListener)
        return result
    }

    fun getCustomerName(): String? {
        return customerName
    }

    fun onChildAction(child: DEditInterface) {
        // Forwards to childListener; the status listeners use it to refresh save rows, and nothing
        // happens while no listener is set.
        childListener?.invoke(child)
    }

    fun setFirstLoad(flag: Boolean) {
        this.isFirstLoad = flag
    }

    fun openCustomerExistsDialog(customerId: String?, buildingId: String?, customerType: String, message: String) {
        // The server message becomes the title. "View customer" opens the details and finishes
        // this screen; cancel runs onCancelAction.
        val context: Context = activity?.get() ?: return
        AlertDialog(context).builder()
                .setTitle("\n" + message)
                .setMsg("")
                .setPositiveButton("查看客户") {
                    openCustomerDetailsWithType(context, customerId, buildingId, customerType, it)
                }
                .setNegativeButton("取消") {
                    invokeCancelAction()
                }.show()
    }

    fun getBuildingPhotoResult(): DEditMultiPicturetResult? {
        return multiPictureResult
    }

    fun getWeChatInputResult(): DEditInputWeChatNumResult? {
        return weChatInputResult
    }

    fun removeBinding(next: () -> Unit) {
        // Sends the current WeChat id, screenshot url and cached phone for unbinding; didNotVisit
        // is true only for type "4" and weatherCheckIn is always false. next runs on response.
        val request = ComplementWeChatRequest()
        request.wechat = getWeChatInputResult()?.inputDataWechat?.text
        request.wechatPhoto = getWeChatInputResult()?.chooseChild?.url
        request.customerId = customerId
        request.customerPhone = getPhoneInputResult()?.cachePhone
        request.buildingId = getBuildingId()
        request.userId = getUserId()
        request.didNotVisit = getCustomerType() == "4"
        request.userCustomerId = getCustomerUserId()
        request.weatherCheckIn = false

        httpRequest(apiStores.unBindWx(getRequest(request)),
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
        // For types other than "2" and "4", the row is required as given and its group is visible
        // only when no value is saved; for "2" and "4" it is optional and always visible.
        if (getCustomerType() != "2" && getCustomerType() != "4") {
            result.inputMain = isInputMain
            result.isGroupVisible = StringUtls.isEmpty(value)
        } else {
            result.inputMain = false
            result.isGroupVisible = true
        }
        result.title = title
        result.requestkey = fieldKey
        result.inputHintName = inputHintName
        result.channelClick = {
            listShowCallback?.invoke(it)
        }
        if (!list.isNullOrEmpty()) {
            // Preselect the channel whose code matches the saved value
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


    fun getWeChatCustomerByPhone(phone: String?, next: () -> Unit) {
        // Needs a logged-in user; the flag sent is true only for type "4", and next runs on
        // response.
        getLoginUesr()?.userId?.let { userId ->
            httpRequest(apiStores.weChatCustomerCheckPhone(getRequest(
                    CustomerByPhoneRequest(phone, getCustomerType() == "4", userId, getBuildingId(), getCustomerUserId()))),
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

    fun setRemoveBindingAction(action: (() -> Unit)?) {
        removeBindingAction = action
    }

    fun getRemoveBinding(): (() -> Unit)? {
        return removeBindingAction
    }

    fun resetTitleOldStr() {
        // Stores an MD5 of each group's toString as its baseline; isResultChanged compares against
        // these, so this must run after the form is built.
        basicInfoGroup.oldStr = basicInfoGroup.toString().MD5()
        channelTitleResult.oldStr = channelTitleResult.toString().MD5()
        cachedTitleResult.oldStr = cachedTitleResult.toString().MD5()
        customerTitleResult.oldStr = customerTitleResult.toString().MD5()
        baseTitleResult.oldStr = baseTitleResult.toString().MD5()
    }

    fun setCustomerType(value: String?) {
        customerType = value
    }

    fun openClueCustomerDialog(clueCustomerId: String?, customerId: String?, buildingId: String?, customerPhone: String?) {
        val context: Context = activity?.get() ?: return
        // "View customer" opens the details as type "4" and keeps this screen; the other button
        // first asks whether the customer visited today.
        AlertDialog(context).builder()
                .useWarningStyle()
                .setTitle("请注意")
                .setMsg("该客户已经为您在当前案场的线索客户，请勿重复录入\n如果客户已到访本案场，请点击“转到访”按钮为客户“签到”")
                .setPositiveButton("查看客户") {
                    openCustomerDetailsAsType4(context, customerId, clueCustomerId, it)
                }
                .setNegativeButton("转到访") {
                    showArriveConfirmDialog(context, this, customerId, clueCustomerId, "4", it)
                }.show()
    }

    fun createDEditLinkContentResult(title: String?, inputHintName: String?, isInputMain: Boolean,
                                     list: ArrayList<ChannelResult>?, fieldKey: String?): DEditLinkContentResult {
        val result = DEditLinkContentResult()
        result.title = title
        result.requestkey = fieldKey
        // Required as given except for types "2" and "4". An option whose displayCode equals the
        // saved value is preselected.
        if (getCustomerType() != "2" && getCustomerType() != "4") {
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
        // Always a feature-photo picker. Images come from the detail field and sourceTitle from
        // "channelSourceAllName". It joins its group immediately, so a null or unknown statusKey
        // leaves it ungrouped and without a listener.
        val result = DEditMultiPicturetResult()
        result.pickNext = onPictureAdded
        result.title = title
        result.requestkey = fieldKey
        result.inputMain = inputMain
        result.isVisible = visible
        result.isShowTitle = showTitle
        result.isFeaturePhoto = true
        result.sourceTitle = optDetailInfo("channelSourceAllName")
        result.selList = ChannelJsonUtils.getStringImageItemList(optDetailInfo(fieldKey))
        result.statusListener = addToGroup(statusKey, result, null)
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

    fun setCustomerStage(stage: String?) {
        this.remark = stage
    }

    fun setEnabled(flag: Boolean) {
        this.enabled = flag
    }

    var editMode: Boolean = false

    private var channelName: String? = null

    /**
     * 决定未保存提示文案的分组（"1"~"4"）
     */
    private var groupType: String? = null

    private var sourceId: String? = null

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

    fun addToGroup(
        title: String?,
        dei: DEditInterface?,
        saveCallback: ((DEditSaveResult) -> Unit)?
    ): DEditStatusInterface? {
        // Appends dei to the group's list, hands that group's save row to saveCallback, and
        // returns the listener the item should report to. Null items and unknown or null keys
        // return null without adding anything.
        if (dei == null) {
            return null
        }
        if (title != null) {
            when (title) {
                "1" -> {
                    basicGroup.groupList.add(dei)
                    if (null != saveCallback) {
                        saveCallback(baseSaveResult)
                    }
                    return basicStatus
                }
                "2" -> {
                    channelTitleResult.groupList.add(dei)
                    if (null != saveCallback) {
                        saveCallback(channelSaveResult)
                    }
                    return statusListenerTwo
                }
                "3" -> {
                    getIntentionTitleResult().groupList.add(dei)
                    if (null != saveCallback) {
                        saveCallback(saveResult)
                    }
                    return contactStatus
                }
                "4" -> {
                    profileGroup.groupList.add(dei)
                    if (null != saveCallback) {
                        saveCallback(customerSaveResult)
                    }
                    // addressStatus is lateinit, so setStatusInterface must have run before any
                    // group "4" item is built.
                    return addressStatus
                }
            }
        }
        return null
    }

    fun arrangeGroups(
        result: DEditTitleResult,
        saveResult: DEditSaveResult
    ): DTDynamicAddCustomerViewModel {

        // For a non-empty group, each item goes to allEditItems (with the children of sign inputs
        // in edit mode) and the six top keys are collected. The saveResult argument is not read
        // here.
        val tempList: ArrayList<DBaseResult> = ArrayList()
        if (result.isNotEmpty()) {
            allEditItems.add(result)
            // The loop runs backwards by index, so removing the current item keeps the remaining
            // indices valid.
            for (i in result.groupList.indices.reversed()) {
                val anInterface = result.groupList[i]
                if (anInterface !is DBaseResult) continue
                allEditItems.add(anInterface)
                if (anInterface is DEditInputSignResult) {
                    anInterface.childList?.let {
                        if (it.isNotEmpty() && anInterface.isEdit()) {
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
                        // The clue channel joins the top list only when hasChanged holds and
                        // channelCode is "creatCustomerClue".
                        if (hasChanged && channelCode == "creatCustomerClue") {
                            tempList.add(anInterface)
                        }
                    }
                }
            }
        }

        // Sorts by position in the fixed key list. "clueSourceChannel" is not in it, so indexOf
        // gives -1 and it sorts first.
        tempList.sortBy { listOf("customerName", "customerPhone", "status", "wechat", "customerFeature", "featurePhoto").indexOf(it.requestkey) }

        var wechat: DBaseResult? = null
        var wechatAndPhone: DBaseResult? = null
        var onCard: DBaseResult? = null

        // Combined phone-or-WeChat rows, WeChat rows and, in changed clue mode, the channel row
        // are added and then pulled back out, to be reinserted at fixed positions below.
        for (dei in tempList) {
            editList.add(dei)
            if (dei is DEditInputPhoneNumOrWeChatResult) {
                wechatAndPhone = dei
                editList.remove(dei)
            }

            if (dei is DEditInputWeChatNumResult) {
                wechat = dei
                editList.remove(dei)
            }

            if (dei is DEditInputSignResult) {
                dei.childList?.let {
                    if (it.isNotEmpty() && dei.isEdit()) {
                        editList.addAll(dei.childList!!)
                    }
                }
            }


            if (dei is DEditChooseMoreAndPickPictureResult && isChanged() && channelCode == "creatCustomerClue") {
                onCard = dei
                editList.remove(dei)
            }
        }
        // In changed mode the combined input goes to index 1 and the channel row to index 2;
        // otherwise the WeChat row goes to index 2, e.g. [name, phone, status] becomes [name,
        // phone, wechat, status]. ArrayList.add(index) needs the list to already hold at least
        // that many rows.
        if (isChanged()) {
            wechatAndPhone?.let {
                editList.add(1, it)
            }
            onCard?.let {
                editList.add(2, it)
            }
        } else {
            wechat?.let {
                editList.add(2, it)
            }
        }

        // Every group after the first is preceded by a DEditLineResult separator.
        // Link-content-with-picture rows appear only when isGroupVisible, and edit-mode children
        // of sign inputs follow their parent.
        if (result.isNotEmpty()) {
            if (displayList!!.isNotEmpty())
                displayList!!.add(DEditLineResult())
            displayList!!.add(result)
            result.groupList.forEach {
                if (it !is DBaseResult) return@forEach
               if (it is DEditLinkContentAndPickPictureResult) {
                    if (it.isGroupVisible) {
                        displayList!!.add(it)
                        if (it is DEditInputSignResult) {
                            it.childList?.let { list ->
                                if (list.isNotEmpty() && it.isEdit()) {
                                    displayList.addAll(it.childList!!)
                                }
                            }
                        }
                    }
                    return@forEach
                }
                displayList!!.add(it)
                if (it is DEditInputSignResult) {
                    it.childList?.let { list ->
                        if (list.isNotEmpty() && it.isEdit()) {
                            displayList.addAll(it.childList!!)
                        }
                    }
                }
            }
        }
        return this
    }

    fun isResultChanged(result: DEditTitleResult): Boolean {
        LogUtil.w("123", "oldStr = ${result.oldStr}")
        // Anything that changes the group's toString counts as a change, since only the hashes are
        // compared.
        val str = result.toString().MD5()
        LogUtil.w("123", "currentStr = $str")
        return str != result.oldStr
    }

    /**
     * 已有客户或手机号已保存时返回 true，否则提示先保存对应分组
     */
    fun checkPhoneSaved(groupList: ArrayList<DEditInterface>): Boolean {
        if (customerId != null) {
            return true
        }
        val phoneResult = phoneNumResult
        // A missing phone input, or one not among the submitted items, fails with a message chosen
        // by groupType.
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
        next: (addOrEditResult: AddOrEditResult?) -> Unit
    ) {
        // An empty list toasts and stops before any request.
        if (groupList.size == 0) {
            toast("必填项为空，请返回重新创建客户")
            return
        }
        isClueCustomer = customerType3 == "线索客户"

        // Stops quietly when personal info is null.
        getPersonalInfo { personalInfo ->
            if (personalInfo == null) {
                return@getPersonalInfo
            }

            val customerInfo = getLoginUesr()

            customerInfo?.userId?.let { createId ->
                HashMap<String, Any>().run {

                    // Each item writes its own fields into the request map through setRequest.
                    groupList.forEach { dei ->
                        if(dei is DEditMultiPicturetResult){
                            dei.setRequest(this@run)
                        } else {
                            dei.setRequest(this@run)
                        }

                    }

                    put("userId", createId)
                    put("createrId", createId)
                    put("updaterId", createId)
                    // For clue customers "status" comes from buildingName, which
                    // setCustomerStatusCode fills from the "customerStatusCode" bundle key.
                    if(customerTypeName == "线索客户"){

                        put("status", StringUtls.getFitString(buildingName))
                    }

                    personalInfo.buildingId?.run {
                        put("buildingId", this)
                    }

                    // Common fields are merged after the user and building ids, so a common field
                    // with the same name replaces them; the keys put after this merge replace
                    // common fields instead.
                    toFieldMap(BaseRequset()).let {
                        putAll(it)
                    }
                    LogUtil.w("123", "addCustomer  request = ${this}}")

                    put("sourceType", "2")
                    put("didNotVisit", isCheckIn)
                    put("oldBuildingId", StringUtls.getFitString(userKey))
                    val request = apiStores.addOrEditCustomer(
                        getRequest(this)
                    )
                    // AddCustomerResultHandler receives this view model, the items, next and the
                    // sent map; the two callbacks after it are empty.
                    httpRequest(
                        request,
                        AddCustomerResultHandler(this@DTDynamicAddCustomerViewModel, groupList, next, this),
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
        activity?.get()?.let {
            // Information only; the message names the owner of the customer.
            EnterModelDialog(it).setTitleText("")
                .setContent("该客户为【" + customer + "】的客户")
                .setRightButton("我知道了") { }.applyStyle().bindObservable(observable).show()
        }
    }

    fun showOtherClueDialog(message: String) {
        activity?.get()?.let {
            EnterModelDialog(it).setTitleText("")
                .setContent(message)
                .setRightButton("我知道了") { }.applyStyle().bindObservable(observable).show()
        }
    }

    fun showPublicCustomerDialog(tag: String?, phone: String?, isPublic: Boolean?, id: String?) {
        activity?.get()?.let { context ->
            EnterModelDialog(context).setTitleText("")
                .setContent("该客户为公客池客户，是否重新跟进")
                .setRightButton("重新跟进") {
                   // "Follow up again" first transfers the pool customer to the user and only then
                   // runs PublicCustomerDialogClickAction; cancel does nothing.
                   transferCustomerPoolToUser(isPublic, phone){
                       PublicCustomerDialogClickAction(this, tag.orEmpty(), context, id.orEmpty(), phone.orEmpty(), isPublic).invoke()
                   }
                }.setLeftButton("取消") { }.applyStyle().bindObservable(observable).show()
        }
    }

    fun setSelectedSource(value: String?) {
        dataTag = value
    }

    fun setRemarkText(value: String?) {
        remark = value
    }

    fun setSelectedValue(value: String?) {
        channelName = value
    }

    fun setCityList(cityList: ArrayList<CityShowResult>) {
        cityShowList = cityList
    }

    fun setChooseCityViewModel(model: ChooseCityViewModel) {
        chooseCityViewModel = model
    }

    private var intentionList = ArrayList<DEditInterface>()

    fun getBuildingId(): String? = currentBuildingId

    fun setSignResultCallback(value: ((DEditInputSignResult) -> Unit)?) {
        signCallback = value
    }

    fun setPhoneNumCallback(value: ((DEditInputPhoneNumResult) -> Unit)?) {
        phoneNumCallback = value
    }

    fun addPhoneFilterInput() {
        // Appends a new standby input limited to digits and 11 characters, then rebuilds the lists
        // so it appears. Nothing happens without a parent input or when its childList is null.
        inputSignResult?.let {
            it.childList?.add(buildCopyInput(it.inputHintName, false).apply {
                this.filters = (
                    arrayOf(
                        StringUtls.createNumFilter(),
                        StringUtls.createSizeFilter(11),
                    )
                )
            })
            fillStandingBook()
        }
    }

    fun showVisitPublicCustomerDialog() {
        // Information only; the single button just closes the dialog.
        activity?.get()?.let {
            EnterModelDialog(it).setTitleText("").setContent("该到访客户已被您设为无效客户，如要重新跟进请联系专案重新分配。")
                .setLeftButton("知道了") {
                }
                .applyStyle().bindObservable(observable).show()
        }
    }

    fun showPublicCustomerVisitDialog(
        isNoClueCustomer: Boolean,
        name: String?,
        mobile: String?,
        isValidate: Boolean?,
        isCluePublic: Boolean,
        customerName: String?
    ) {
        activity?.get()?.let {
            EnterModelDialog(it).setTitleText("")
                .setContent("该客户为公客池客户，您可以直接为TA签到并将该客户转为您的客户")
                .setRightButton("为TA签到") {
                    // "Check in" transfers the pool customer and then runs
                    // PublicCustomerVisitClickAction with the given names and flags.
                    transferCustomerPoolToUser(
                        isNoClueCustomer, mobile,
                        PublicCustomerVisitClickAction(
                            isCluePublic,
                            this,
                            customerName.orEmpty(),
                            it,
                            name.orEmpty(),
                            mobile.orEmpty(),
                            isValidate
                        )
                    )
                }
                .setLeftButton("取消") {
                }
                .applyStyle().bindObservable(observable)
                .show()
        }
    }

    fun isChanged(): Boolean {
        return hasChanged
    }

    fun isEnabled(): Boolean = enabled

    fun isEditMode(): Boolean = editMode

    fun setChoosePictureResult(result: DEditChooseMoreAndPickPictureResult?) {
        chooseMorePictureResult = result
    }

    fun setPhoneOrWeChatResult(result: DEditInputPhoneNumOrWeChatResult?) {
        phoneOrWeChatInput = result
    }

    fun showWechatClueDialog(
        customer: String, customerId1: String?, oldName: String?,
        message: String, title: String
    ) {
        activity?.get()?.also {
            // "View customer" is handled by WechatClueDialogConfirmAction with the given ids;
            // cancel only closes the dialog.
            EnterModelDialog(it).setTitleText(title).setContent(message)
                .setRightButton("查看客户", WechatClueDialogConfirmAction(it, oldName.orEmpty(), customerId1.orEmpty(), customer))
                .setLeftButton("取消") {
                }
                .applyStyle()
                .bindObservable(observable)
                .show()
        }
    }

    fun showWeChatCrashDialog(
        message: String,
        title: String
    ) {
        activity?.get()?.also {
            EnterModelDialog(it).setTitleText(title).setContent(message)
                .setRightButton("我知道了") {
                }
                .applyStyle()
                .bindObservable(observable)
                .show()
        }
    }

    /**
     * Clearing the five lists first lets repeated calls rebuild them without duplicates. The
     * arrangeGroups calls run in a fixed order (basic info, channel, customer, cached intention),
     * and only then does profileGroup get whatever intentionList holds.
     */
    fun fillStandingBook(): DTDynamicAddCustomerViewModel {
        allEditItems.clear()
        displayList.clear()
        intentionList.clear()
        titleList.clear()
        editList.clear()
        arrangeGroups(basicInfoGroup, baseSaveResult)
        arrangeGroups(channelTitleResult, channelSaveResult)
        arrangeGroups(customerTitleResult, customerSaveResult)
        arrangeGroups(cachedTitleResult, saveResult)
        profileGroup.groupList.addAll(intentionList)
        addTitleResults()
        return this
    }

    /**
     * 任一分组有改动时回调 true
     */
    fun checkChanged(list: ArrayList<DEditInterface>?, next: (Boolean) -> Unit) {
        // Groups are checked in the order profile, basic, channel, intention, base, and true is
        // reported at the first one whose hash differs from its baseline. A null or empty list
        // reports false without checking.
        if (!list.isNullOrEmpty()) {
            if (isResultChanged(profileGroup)) {
                next.invoke(true)
                return
            }
            if (isResultChanged(basicInfoGroup)) {
                next.invoke(true)
                return
            }
            if (isResultChanged(getChannelTitleResult())) {
                next.invoke(true)
                return
            }
            if (isResultChanged(getIntentionTitleResult())) {
                next.invoke(true)
                return
            }
            if (isResultChanged(demandGroup)) {
                next.invoke(true)
                return
            }
            next.invoke(false)
            return
        }
        next.invoke(false)
    }

    //-----------------新增客户提交
    fun addWeChatCustomer(
        groupList: ArrayList<DEditInterface>,
        next: (AddOrEditResult) -> Unit
    ) {

        // Builds the same request as addCustomer but sends it to the WeChat-customer endpoint.
        if (groupList.size == 0) {
            toast("必填项为空，请返回重新创建客户")
            return
        }

        isClueCustomer = customerType3 == "线索客户"

        getPersonalInfo(this) { personalInfo ->
            if (personalInfo == null) return@getPersonalInfo
            getLoginUesr()?.userId?.let { userId ->
                val map = HashMap<String, Any>()
                groupList.forEach {
                    if (it is DEditMultiPicturetResult) {
                        it.setRequest(map)
                    } else {
                        it.setRequest(map)
                    }
                }
                map["userId"] = userId
                map["createrId"] = userId
                map["updaterId"] = userId
                if (customerTypeName == "线索客户")
                    map["status"] = StringUtls.getFitString(buildingName)
                personalInfo.buildingId?.let { num ->
                    map["buildingId"] = num
                }
                // 加入公共字段
                FormatUtils.toFieldMap(BaseRequset())?.let { advancedMap ->
                    map.putAll(advancedMap)
                }
                LogUtil.w("123", "addCustomer  request = $map}")
                map["sourceType"] = "2"
                map["didNotVisit"] = isCheckIn
                map["oldBuildingId"] = StringUtls.getFitString(userKey)
                // The handler keeps the new ids; next is called only for a non-null result. Both
                // failure callbacks are empty.
                httpRequest(
                    apiStores.addWeChatCustomer(getRequest(map)),
                    AddCustomerResultHandler(this@DTDynamicAddCustomerViewModel, groupList, { it?.let(next) }, map),
                    {},
                    {}, AddOrEditResult::class.java, true
                )
            }
        }
    }

    fun getIntentionTitleResult(): DEditTitleResult = cachedTitleResult

    fun getChannelTitleResult(): DEditTitleResult = channelTitleResult

    fun getTitleResults(): ArrayList<DEditTitleResult> = titleList

    fun getListShowCallback(): ((ListShowInterface) -> Unit)? = listShowListener

    fun createSelShowList(name: String): DSelShowList {
        return DSelShowList(name)
    }

    fun createGroupShowList(
        groupName: String?,
        chiedList: ArrayList<ListShowInterface>?
    ): ListGroupShowInterface {
        return DSelGroupShowList(groupName, chiedList)
    }

    fun getChooseMoreResult() = chooseMoreResult

    fun isEditCustomerName(next: ((oldName: String) -> Unit)) {
        // Asks whether the customer name may be changed for customerId at buildingKey; next
        // receives the response only when it is non-null.
        httpRequest(
            apiStores.isEditCustomerName(getRequest(CustomerExistOrderRequest(customerId, buildingKey))),
            { it?.let(next) },
            {},
            {},
            String::class.java
        )
    }

    fun loadIntentionCriteria(
        criteriaType: String?,
        listNext: (ArrayList<ListShowInterface>, ArrayList<ListShowInterface>) -> Unit,
        next: () -> Unit
    ) {
        // Each of the six intention keys passes two lists built from criteriaGroup: the first from
        // the builder called with false, the second with its default (the region key uses the same
        // builder for both). Any other key calls next. These branches use !!, so criteriaGroup
        // must already be set.
        when (criteriaType) {
            "intentionRegion" -> {
                listNext(ArrayList<ListShowInterface>().apply { addAll(criteriaGroup!!.createCityList()) },
                    ArrayList<ListShowInterface>().apply { addAll(criteriaGroup!!.createCityList()) })
            }

            "intentionSubway" -> { // 地铁

                listNext(
                    ArrayList<ListShowInterface>().apply { addAll(criteriaGroup?.createMetroList(false)!!) },
                    ArrayList<ListShowInterface>().apply { addAll(criteriaGroup?.createMetroList()!!) }
                )

            }

            "intentionLoopLine" ->
                listNext(
                    ArrayList<ListShowInterface>().apply { addAll(criteriaGroup?.createLoopLineList(false)!!) },
                    ArrayList<ListShowInterface>().apply { addAll(criteriaGroup?.createLoopLineList()!!) }
                )

            "intentionAveragePrice" -> {
                listNext(
                    ArrayList<ListShowInterface>().apply { addAll(criteriaGroup?.createPriceList(false)!!) },
                    ArrayList<ListShowInterface>().apply { addAll(criteriaGroup?.createPriceList()!!) }
                )
            }
            "intentionArea" -> {
                listNext(
                    ArrayList<ListShowInterface>().apply { addAll(criteriaGroup?.createAreaList(false)!!) },
                    ArrayList<ListShowInterface>().apply { addAll(criteriaGroup?.createAreaList()!!) }
                )
            }

            "intentionTotalPrice" -> {
                listNext(
                    ArrayList<ListShowInterface>().apply { addAll(criteriaGroup?.createTotalList(false)!!) },
                    ArrayList<ListShowInterface>().apply { addAll(criteriaGroup?.createTotalList()!!) }
                )
            }
            else -> next.invoke()
        }
    }

    fun createWechatUserAddPhoneResult(requestKey: String?): DEditWechatUserAddPhoneNumResult =
        DEditWechatUserAddPhoneNumResult().apply {
            // addPhoneNext is taken from booleanListener at build time; the row is never required.
            addPhoneNext = booleanListener
            inputMain = false
            requestkey = requestKey
        }

    companion object {
        /**
         * Detail key read to prefill the combined input when it starts in phone mode.
         */
        const val REQUEST_ADD_PHONE_NUM = "customerPhone"
    }

    /**
     * 根据字段配置生成对应的编辑项
     */
    fun changeList(
        list: ArrayList<StandResult>?,
        groupKey: String?,
        channelGroup: ChannelGroupResult?,
        clueChannelGroup: ClueChannelGroupResult?,
    ) {
        // Only configurations whose ifShow converts to true are built. Each fieldKey gets its own
        // builder; generic fields go by styleType, inputType and fieldTextFormat. Items read their
        // values from detailJson and join groupKey's group through addToGroup or
        // createStatusListener.
        list?.forEach { index ->
            if (StringUtls.toBolean(index.ifShow)) {

                // Only customer types "1" and "5" get the source channel row; every other type
                // skips it.
                if (index.fieldKey == "channelSource") {
                    if (customerType == "1" || customerType == "5") {
                        val model = createDEditLinkContentAndPickPictureResult(
                            index.fieldValue,
                            index.fieldTitle,
                            index.isMain(),
                            channelGroup?.createGroupList(
                                optDetailInfo(index.fieldKey)
                            ),
                            index.fieldKey,
                        )
                        model.also {
                            it.oldKey = channelGroup?.mKey
                            it.tip = optDetailInfo("clueSourceChannel")
                            // 是否线索客户回访
                            it.isClueVisit = optDetailInfo("isClueVisit")
                            // 成为我的客户图片集合
                            it.selfImageList = getStringImageItemList(optDetailInfo("selfCustomerEvidence"))
                            it.oldName = optDetailInfo("channelSource")
                            it.pickChannelNext = linkPictureListener
                            model.statusListener = addToGroup(groupKey, it, null)
                        }
                        linkContentResult = model
                    }
                } else if (index.fieldKey == "clueSourceChannel") {
                    // The clue channel row appears for types "2" and "4", or when channelCode is
                    // "creatCustomerClue".
                    if (customerType == "2" || customerType == "4" || channelCode == "creatCustomerClue") {
                        val model = buildChooseMoreAndPickPictureResult(
                            index.fieldValue,
                            index.fieldTitle,
                            index.isMain(),
                            clueChannelGroup?.createGroupList(
                                optDetailInfo(index.fieldKey)
                            ),
                            index.fieldKey,
                        )
                        model.also {
                            it.oldKey = channelGroup?.mKey
                            it.tip = optDetailInfo("clueSourceChannel")
                            it.oldName = null
                            it.pickChannelNext = channelCallback
                            model.statusListener = addToGroup(groupKey, it, null)

                        }
                        setChoosePictureResult(model)
                    }
                } else if (index.fieldKey == "accessoryImages") {
                    // Visibility comes from the detail's "accessoryImagesIfShow" flag, and images
                    // are read with getImageItemList; the row is not marked as a feature photo.
                    val model = DEditMultiPicturetResult()
                    model.also {
                        it.pickNext = onPictureAdded
                        it.title = index.fieldValue
                        it.requestkey = index.fieldKey
                        it.inputMain = index.isMain()
                        it.isVisible = StringUtls.toBolean(optDetailInfo("accessoryImagesIfShow"))
                        it.sourceTitle = optDetailInfo("channelSourceAllName")
                        it.selList = getImageItemList(optDetailInfo(index.fieldKey))
                        it.statusListener = addToGroup(groupKey, it, null)
                    }
                    setMultiPictureOne(model)
                } else if (index.fieldKey == "selfCustomerEvidence") {
                    // Joins its group inside createMultiPictureResult and is not kept in a field.
                    createMultiPictureResult(
                        index.fieldValue,
                        true,
                        index.infoType,
                        index.isMain(),
                        index.fieldKey,
                        true
                    )
                } else if (index.fieldKey == "featurePhoto") {
                    /**
                     * 形象照
                     */
                    setMultiPictureResult(
                        createMultiPictureResult(
                            index.fieldValue,
                            true,
                            index.infoType,
                            index.isMain(),
                            index.fieldKey,
                            true
                        )
                    )
                } else if (index.fieldKey == "wechatPhoto") {
                    /**
                     * 微信号形象照
                     */
                    if (dataTag == "3") {
                        setMultiPictureFour(
                            createMultiPictureResult(
                                index.fieldValue, true, index.infoType, index.isMain(), index.fieldKey, true
                            )
                        )
                    }
                } else if (index.fieldKey == "hisFirstTime") {
                    val result = buildChooseResult(
                        index.fieldValue,
                        index.fieldTitle,
                        index.getSelList(),
                        index.isMain(),
                        null,
                        index.fieldKey
                    )
                    // Options from getRealSelList become realSelList, and showText comes from the
                    // detail.
                    index.getRealSelList { }?.apply {
                        result.realSelList.addAll(this)
                    }
                    result.mPortType = dataTag
                    optDetailText(index.fieldKey) { result.showText = it }
                    result.statusListener = createStatusListener(
                        groupKey, result
                    ) { result.showText = it }
                } else if (index.fieldKey == "livingArea" || index.fieldKey == "workingArea") {
                    /**
                     * 目前居住区域/地址
                     *工作区域/地址
                     */
                    val result = buildChooseResult(
                        index.fieldValue,
                        index.fieldTitle,
                        index.getSelList(),
                        index.isMain(),
                        null,
                        index.fieldKey
                    )
                    // type 2 with a DChooseCityResult makes the row a city picker, with "未知" as
                    // the label shown when nothing is set.
                    result.type = 2
                    result.result = DChooseCityResult()
                    result.defaultShow = "未知"
                    // For port type "3" the area text is copied straight from the detail value.
                    // Otherwise it is filled through bindOptionalCallback rather than
                    // optDetailText.
                    if (dataTag == "3") {
                        result.showText = StringUtls.getFitString(optDetailInfo(index.fieldKey))
                        result.result?.apply {
                            showStr = StringUtls.getFitString(optDetailInfo(index.fieldKey))
                        }
                    } else {
                        optDetailText(index.fieldKey) { result.showText = it }
                    }
                    result.mPortType = dataTag
                    result.statusListener = createStatusListener(
                        groupKey, result
                    ) { result.showText = it }
                } else if (index.fieldKey == "customerPhone") {
                    /**
                     * 手机号
                     */
                    if (isReadOnly()) {
                        // Read-only mode builds the add-phone row for a WeChat user instead of a
                        // phone input.
                        val model = createWechatUserAddPhoneResult(index.fieldKey)
                        model.statusListener = addToGroup(groupKey, model, null)
                        model.filters = index.createFilter(
                            optDetailInfo("fieldTextLength")
                        ) { }.requireNoNulls()
                        wechatUserAddPhoneNumResult = model
                    } else {
                        // The standalone phone input is built when nothing has changed, when
                        // channelCode is "creatCustomerVisit", or when channelCode is null. This is
                        // the exact complement of the condition on the wechat branch below. So for
                        // an editable form, exactly one of this input or the combined
                        // phone-or-WeChat input is created. For example, isChanged true with
                        // channelCode "creatCustomerClue" skips this input and builds the combined
                        // one instead.
                        if (!isChanged() || channelCode == "creatCustomerVisit" || (channelCode == null && isChanged())) {
                            // Stores this field's group key through setSelectedValue, which writes
                            // channelName.
                            setSelectedValue(groupKey)
                            val model = buildPhoneInput(
                                    index.fieldValue,
                                    index.fieldTitle,
                                    index.isMain(),
                                    true,
                                    isChanged() && channelCode != null,
                                    index.fieldKey,
                                )
                            model.statusListener = addToGroup(groupKey, model, null)
                            model.filters = index.createFilter(
                                optDetailInfo("fieldTextLength")
                            ) { }.requireNoNulls()

                            //未到访线索客户
                            model.isNotVisited = StringUtls.getFitString(customerTypeName) == "线索客户"
                            // onlyWechat was passed true, so isCompletion starts true; a non-blank
                            // "hasMask" in the detail then decides it: "1" keeps full-number mode,
                            // any other value switches to masked mode.
                            val hasMask = optDetailInfo("hasMask")
                            if (!hasMask.isNullOrBlank()) {
                                model.isCompletion = optDetailInfo("hasMask") == "1"
                            }
                            optDetailText(
                                index.fieldKey
                            ) { model.inputData.setText(it) }
                            model.clickCopyBtn = phoneNumCallback
                            // Each of the three phone parts updates hasPhoneInput on focus loss:
                            // any non-blank part makes it true, all blank makes it false, and then
                            // the group's listener recounts.
                            model.inputData.setFocusListener { v, hasFocus ->
                                onPhoneInputFocusChanged(model, v, hasFocus)
                                if (!hasFocus) {
                                    val text = model.inputData.text.toString()
                                    val text2 = model.inputDataOne.text.toString()
                                    val text3 = model.inputDataTwo.text.toString()
                                    if (text.isNotBlank()) {
                                        hasPhoneInput = true
                                    } else if (text2.isNotBlank() || text3.isNotBlank()) {
                                        hasPhoneInput = true
                                    } else {
                                        hasPhoneInput = false
                                    }
                                    model.statusListener?.onInputStatus()
                                }
                            }
                            model.inputDataOne.setFocusListener { v, hasFocus ->
                                onPhonePrefixFocusChanged(model, v, hasFocus)
                                if (!hasFocus) {
                                    val text = model.inputData.text.toString()
                                    val text2 = model.inputDataOne.text.toString()
                                    val text3 = model.inputDataTwo.text.toString()
                                    if (text.isNotBlank()) {
                                        hasPhoneInput = true
                                    } else if (text2.isNotBlank() || text3.isNotBlank()) {
                                        hasPhoneInput = true
                                    } else {
                                        hasPhoneInput = false
                                    }
                                    model.statusListener?.onInputStatus()
                                }
                            }
                            model.inputDataTwo.setFocusListener { v, hasFocus ->
                                onPhoneLastFourFocusChanged(model, v, hasFocus)
                                if (!hasFocus) {
                                    val text = model.inputData.text.toString()
                                    val text2 = model.inputDataOne.text.toString()
                                    val text3 = model.inputDataTwo.text.toString()
                                    if (text.isNotBlank()) {
                                        hasPhoneInput = true
                                    } else if (text2.isNotBlank() || text3.isNotBlank()) {
                                        hasPhoneInput = true
                                    } else {
                                        hasPhoneInput = false
                                    }
                                    model.statusListener?.onInputStatus()
                                }
                            }
                            phoneNumResult = model
                        }
                    }
                } else if (index.fieldKey == "wechat") {
                    /**
                     * 添加微信
                     */
                    if (isChanged() && ((channelCode != null && channelCode != "creatCustomerVisit"))) {
                        // 判断微信或手机号
                        var result = buildPhoneOrWeChatInput(index.fieldKey)
                        result.statusListener = addToGroup(groupKey, result, null)
                        result.filters = index.createFilter(
                            optDetailInfo("fieldTextLength")
                        ) { }.requireNoNulls()
                        // selectPhoneOrWechat decides whether the phone or the WeChat id is
                        // prefilled from the detail; the other part stays empty.
                        if (result.selectPhoneOrWechat) {//手机号
                            optDetailText(
                                REQUEST_ADD_PHONE_NUM
                            ) { result.inputDataPhone.setText(it) }
                        } else {
                            optDetailText(
                                index.fieldKey
                            ) { result.inputDataWechat.setText(it) }
                        }
                        // 配置监听焦点
                        result.inputDataPhone.setFocusListener { v, hasFocus ->
                            onPhoneOrWechatPhoneFocusChanged(result, v, hasFocus)
                            if (!hasFocus) {
                                result.statusListener?.onInputStatus()
                            }
                        }
                        result.inputDataWechat.setFocusListener { v, hasFocus ->
                            onWechatFocusChanged(result, v, hasFocus)
                            if (!hasFocus) {
                                result.statusListener?.onInputStatus()
                            }
                        }
                        setPhoneOrWeChatResult(result)
                    } else {
                        // WeChat-only input for the cases the combined input does not cover. It
                        // reports status on focus loss only while isFirstLoad holds.
                        var result = createWeChatInput(index.fieldKey)

                        result.inputDataWechat.setFocusListener { v, hasFocus ->
                            onWechatNumFocusChanged(result, v, hasFocus)
                            if (!hasFocus) {
                                if (isFirstLoad) {
                                    result.statusListener?.onInputStatus()
                                }
                            }
                        }

                        result.statusListener = addToGroup(groupKey, result, null)
                        result.filters = index.createFilter(
                            optDetailInfo("fieldTextLength")
                        ) { }.requireNoNulls()
                        // ChangeListWechatUpdater receives the saved WeChat id; the screenshot url
                        // comes from "wechatPhoto" and becomes chooseChild.
                        optDetailText(index.fieldKey, ChangeListWechatUpdater(result, this@DTDynamicAddCustomerViewModel))
                        optDetailText("wechatPhoto") { result.chooseChild = ImageItem().apply { url = it } }
                        weChatNumResult = result
                        setWeChatInputResult(result)
                    }
                } else if (index.fieldKey == "firstContactDate") {
                    /**
                     * 首次联系时间
                     */
                    if (dataTag == "3") {
                        // The first contact date is built only for port type "3".
                        val result = buildSignInput(
                            index.fieldValue,
                            index.fieldTitle,
                            index.isMain(),
                            index.fieldUnit,
                            index.fieldKey
                        )
                        result.statusListener = addToGroup(groupKey, result, null)
                        result.filters = index.createFilter(optDetailInfo("fieldTextLength")) { }.requireNoNulls()
                        optDetailText(index.fieldKey) { result.inputData.setText(it) }
                        LogUtil.e(
                            "fff",
                            "fieldKey=${index.fieldKey}" + "inputData  =${result.inputData}" + "  ${
                                optDetailInfo(
                                    index.fieldKey
                                )
                            }"
                        )
                    }
                } else {
                    // styleType "1" builds text or choice inputs, "2" multi-line or multi-choice
                    // inputs, "3" link content, "4" single choices and "5" a city picker; any
                    // other value builds nothing.
                    when (index.styleType) {
                        "1" -> {
                            when (index.inputType) {
                                "1" -> {
                                    // fieldTextFormat "4", "5" and "6" build a range input; other
                                    // formats are chosen by fieldKey.
                                    when (index.fieldTextFormat) {
                                        "4", "5", "6" -> {
                                            val result = buildIntervalInput(
                                                index.fieldValue,
                                                index.fieldTitle,
                                                index.fieldUnit,
                                                index.isMain(),
                                                index.fieldKey,
                                                null
                                            )
                                            result.filters = index.createFilter(
                                                optDetailInfo("fieldTextLength")
                                            ) { }.requireNoNulls()
                                            result.statusListener = addToGroup(groupKey, result, null)
                                            optDetailText(index.fieldKey) { result.inputData.setText(it) }
                                        }
                                        else -> {
                                            /**
                                             * 备用手机号
                                             */
                                            if ("standbyPhone" == index.fieldKey) {
                                                // The standby phone is built only for types other
                                                // than "2" and "4", and its length filter is created
                                                // without a configured length.
                                                if (customerType != "2" && customerType != "4") {
                                                    val result = buildSignInput(
                                                        index.fieldValue,
                                                        index.fieldTitle,
                                                        index.isMain(),
                                                        index.fieldUnit,
                                                        index.fieldKey
                                                    )
                                                    result.childList = ArrayList()
                                                    result.clickCopyBtn = inputSignCallback
                                                    result.showBtn = true
                                                    result.filters = index.createFilter(
                                                        null
                                                    ) { }.requireNoNulls()
                                                    result.inputData.setFocusListener { v, hasFocus ->
                                                        onBackupPhoneFocusChanged(result, v, hasFocus)
                                                        // The add button hides once text is entered and
                                                        // returns when the text is cleared; the group then
                                                        // recounts.
                                                        if (!hasFocus) {
                                                            if (result.inputData.text.toString()
                                                                    .isNotEmpty()
                                                            ) {
                                                                result.showBtn = false
                                                            } else if (result.inputData.text.toString()
                                                                    .isEmpty()
                                                            ) {
                                                                result.showBtn = true
                                                            }
                                                            result.statusListener?.onInputStatus()
                                                        }
                                                    }


                                                    optDetailText(
                                                        index.fieldKey
                                                    ) { result.inputData.setText(it) }
                                                    setParentSignResult(result)
                                                    // The listener is attached to inputSignResult
                                                    // after setParentSignResult, so it goes to whatever
                                                    // that call left in inputSignResult rather than to
                                                    // result directly.
                                                    inputSignResult?.statusListener = addToGroup(
                                                        groupKey,
                                                        inputSignResult, null
                                                    )
                                                }
                                            } else if ("customerName" == index.fieldKey) {
                                                /**
                                                 * 客户名字
                                                 */
                                                val result = buildSignInput(
                                                    index.fieldValue,
                                                    index.fieldTitle,
                                                    index.isMain(),
                                                    index.fieldUnit,
                                                    index.fieldKey
                                                )
                                                result.statusListener = addToGroup(groupKey, result, null)
                                                result.filters = index.createFilter(
                                                    optDetailInfo("fieldTextLength")
                                                ) { }.requireNoNulls()
                                                optDetailText(index.fieldKey) { result.inputData.setText(it) }
                                                // The name is editable only while isFirstLoad holds;
                                                // otherwise a tip is shown instead.
                                                result.inputData.setEditable(isFirstLoad)
                                                result.isDisplayTip = !isFirstLoad
                                                setSignResult(result)
                                            } else if ("createTime" == index.fieldKey
                                                || "lastVisitTime" == index.fieldKey
                                                || "lastFollowUpTime" == index.fieldKey
                                            ) {
                                                buildSignInput(
                                                    index.fieldValue,
                                                    index.fieldTitle,
                                                    index.isMain(),
                                                    index.fieldUnit,
                                                    index.fieldKey
                                                ).apply {
                                                    this.statusListener = addToGroup(groupKey, this, null)
                                                    this.filters = index.createFilter(optDetailInfo("fieldTextLength")) { }.requireNoNulls()
                                                    optDetailText(
                                                        index.fieldKey
                                                    ) { this@apply.inputData.setText(it) }
                                                }
                                            } else {
                                                val result = buildSignInput(
                                                    index.fieldValue,
                                                    index.fieldTitle,
                                                    index.isMain(),
                                                    index.fieldUnit,
                                                    index.fieldKey
                                                )
                                                result.statusListener = addToGroup(groupKey, result, null)
                                                result.filters = index.createFilter(
                                                    optDetailInfo("fieldTextLength")
                                                ) { }.requireNoNulls()
                                                optDetailText(index.fieldKey) { result.inputData.setText(it) }
                                            }
                                        }
                                    }
                                }
                                "2", "3" -> {//单选多选
                                    // inputType "2" allows one selection, any other value (-1) no
                                    // limit. When the criteria give real options, the first is
                                    // selected and marked as the default.
                                    loadIntentionCriteria(
                                        index.fieldKey,
                                        listNext = { pList, realList ->
                                            val result = buildChooseSign(
                                                title = index.fieldValue,
                                                inputHintName = index.fieldTitle,
                                                limitSize = if (index.inputType == "2") 1 else -1,
                                                requestKey = index.fieldKey,
                                                selList = null,
                                                inputMain = index.isMain()
                                            )
                                            result.selList.addAll(pList)
                                            result.realSelList.addAll(realList)
                                            if (realList.isNotEmpty()) {
                                                result.isChange = true
                                                result.isDefault = true
                                                result.chooseMap[realList[0].displayCode] = realList[0]
                                            }
                                            result.isInfoType = dataTag != "3"
                                            optDetailText(index.fieldKey) { result.showText = it }
                                            result.statusListener = addToGroup(
                                                groupKey,
                                                result, null
                                            )
                                        },
                                        next = {
                                            val result = buildChooseSign(
                                                title = index.fieldValue,
                                                inputHintName = index.fieldTitle,
                                                limitSize = if (index.inputType == "2") 1 else -1,
                                                requestKey = index.fieldKey,
                                                selList = index.getSelList(),
                                                inputMain = index.isMain()
                                            )
                                            var isChannel = false
                                            index.getRealSelList { isChannel = true }?.apply {
                                                result.realSelList.addAll(this)
                                                // For the "isChannel" key, options with optionKey
                                                // "no" are preselected and mChannelNext is taken
                                                // from listShowCallback.
                                                if (result.requestkey == "isChannel") {
                                                    // 是否渠道
                                                    result.isChange = true
                                                    result.mChannelNext = listShowCallback
                                                    this.forEachIndexed { index, checkResult ->
                                                        if (checkResult.optionKey == "no") {
                                                            result.chooseMap[checkResult.displayCode] = checkResult
                                                        }
                                                    }
                                                }
                                            }
                                            if (isChannel) {
                                                result.isDefault = true
                                                if (result.realSelList.isNotEmpty()) {
                                                    result.isChange = true
                                                    result.chooseMap[result.realSelList[0].displayCode] = result.realSelList[0]
                                                }
                                            }
                                            result.isInfoType = dataTag != "3"
                                            optDetailText(index.fieldKey) { result.showText = it }
                                            result.statusListener = addToGroup(groupKey, result, null)
                                        },
                                    )
                                }
                                else -> {

                                }
                            }
                        }
                        "2" -> {
                            when (index.inputType) {
                                "1" -> {
                                    val model = buildInputMoreResult(
                                        name = index.fieldValue,
                                        hint = index.fieldTitle,
                                        inputMain = index.isMain(),
                                        typeList = optDetailInfo("fieldTextLength"),
                                        requestKey = index.fieldKey
                                    )
                                    model.statusListener = addToGroup(groupKey, model, null)
                                    model.filters = index.createFilter(
                                        optDetailInfo("fieldTextLength")
                                    ) { model.statusListener?.onInputStatus() }.requireNoNulls()
                                    optDetailText(index.fieldKey) { model.inputData.setText(it) }
                                }
                                "2", "3" -> {
                                    // Status uses buildChooseMoreTip. Its selection is seeded from
                                    // buildingName through initMap, its text comes from
                                    // "statusName", and the tip shows except for clue customers.
                                    if (index.fieldKey == "status") {
                                        val result = buildChooseMoreTip(
                                            title = index.fieldValue,
                                            inputHintName = index.fieldTitle,
                                            limitSize = if (index.inputType == "2") 1 else -1,
                                            requestKey = index.fieldKey,
                                            selList = index.getSelList(),
                                            inputMain = index.isMain()
                                        )
                                        var isChannel = false
                                        result.isClickCheck = true
                                        index.getRealSelList { isChannel = true }?.apply {
                                            result.realSelList.addAll(this)
                                        }
                                        result.detailsText = optDetailInfo(index.fieldKey)
                                        result.isDefault = true
                                        result.isChange = true
                                        result.isInfoType = dataTag != "3"
                                        optDetailText("statusName") { result.showText = it }
                                        if (StringUtls.isNotEmpty(buildingName)) {
                                            result.initMap(StringUtls.getFitString(buildingName))
                                        }
                                        result.isDispalyTip = StringUtls.getFitString(customerTypeName) != "线索客户"
                                        result.statusListener = addToGroup(groupKey, result, null)
                                    } else {
                                        loadIntentionCriteria(
                                            index.fieldKey,
                                            listNext = { pList, realList ->
                                                val model = createChooseMoreResult(
                                                    leftTitle = index.fieldValue,
                                                    hintStr = index.fieldTitle,
                                                    maxSelectCount = if (index.inputType == "2") 1 else -1,
                                                    requestkey = index.fieldKey,
                                                    channelList = null,
                                                    inputRequired = index.isMain()
                                                )
                                                model.selList.addAll(pList)
                                                model.realSelList.addAll(realList)
                                                if (realList.isNotEmpty()) {
                                                    model.isChange = true
                                                    model.isDefault = true
                                                    model.chooseMap[realList[0].displayCode] = realList[0]
                                                }
                                                model.isInfoType = dataTag != "3"
                                                optDetailText(index.fieldKey) { model.showText = it }
                                                model.statusListener = addToGroup(groupKey, model, null)
                                            },
                                            next = {
                                                val model = createChooseMoreResult(
                                                    leftTitle = index.fieldValue,
                                                    hintStr = index.fieldTitle,
                                                    maxSelectCount = if (index.inputType == "2") 1 else -1,
                                                    requestkey = index.fieldKey,
                                                    channelList = index.getSelList(),
                                                    inputRequired = index.isMain()
                                                )
                                                if (index.fieldKey == "intentionLevel") {//意向等级
                                                    chooseMoreResult = model
                                                }
                                                var isChannel = false
                                                index.getRealSelList { isChannel = true }?.apply {
                                                    model.realSelList.addAll(this)
                                                }
                                                if (isChannel) {
                                                    model.isDefault = true
                                                    if (model.realSelList.isNotEmpty()) {
                                                        model.isChange = true
                                                        model.chooseMap[model.realSelList[0].displayCode] = model.realSelList[0]
                                                    }
                                                }
                                                LogUtil.e(
                                                    "BBB",
                                                    "意向户型 ${index.fieldKey}${model.chooseMap.size}"
                                                )
                                                model.isInfoType = dataTag != "3"
                                                optDetailText(index.fieldKey) { model.showText = it }
                                                model.statusListener = addToGroup(groupKey, model, null)
                                            },
                                        )
                                    }
                                }
                                else -> {

                                }
                            }
                        }
                        "3" -> {
                            // Link content row whose options come from the channel group and whose
                            // old key and name come from channelGroup.
                            val result = createDEditLinkContentResult(
                                title = index.fieldValue,
                                inputHintName = index.fieldTitle,
                                isInputMain = index.isMain(),
                                fieldKey = index.fieldKey,
                                list = channelGroup?.createGroupList(
                                    optDetailInfo(index.fieldKey)
                                ),
                            )
                            result.oldKey = channelGroup?.mKey
                            result.oldName = channelGroup?.value
                            result.statusListener = addToGroup(groupKey, result, null)
                            result.detailsInfo = optDetailInfo(index.fieldKey)
                            result.mPortType=dataTag
                        }
                        "4" -> {
                            loadIntentionCriteria(
                                index.fieldKey,
                                listNext = { pList, realList ->
                                    val result = buildChooseResult(
                                        index.fieldValue,
                                        index.fieldTitle,
                                        null,
                                        index.isMain(),
                                        null,
                                        index.fieldKey
                                    )
                                    result.selList.addAll(pList)
                                    result.realSelList.addAll(realList)
                                    optDetailText(index.fieldKey) { result.showText = it }
                                    if (index.fieldKey != "hisFirstTime") {
                                        // Every key except "hisFirstTime" becomes a type 1 choice.
                                        result.type = 1
                                    }
                                    result.statusListener = createStatusListener(
                                        groupKey, result
                                    ) { result.showText = it }
                                },
                                next = {
                                    val result = buildChooseResult(
                                        index.fieldValue,
                                        index.fieldTitle,
                                        index.getSelList(),
                                        index.isMain(),
                                        null,
                                        index.fieldKey
                                    )
                                    if (index.fieldKey != "hisFirstTime") {
                                        result.type = 1
                                    }
                                    index.getRealSelList { }
                                        ?.apply {
                                            result.realSelList.addAll(this)
                                        }
                                    if (dataTag == "3") {
                                        result.showText =
                                            StringUtls.getFitString(optDetailInfo(index.fieldKey))
                                    } else {
                                        optDetailText(
                                            index.fieldKey
                                        ) { result.showText = it }
                                    }
                                    result.mPortType=dataTag
                                    result.statusListener = createStatusListener(
                                        groupKey, result
                                    ) { result.showText = it }
                                },
                            )
                        }
                        "5" -> {
                            /**
                             * 所在城市
                             */
                            val result = buildChooseResult(
                                index.fieldValue,
                                index.fieldTitle,
                                index.getSelList(),
                                index.isMain(),
                                null,
                                index.fieldKey
                            )
                            // City picker: type 2 with a DChooseCityResult; port type "3" copies
                            // the text directly from the detail.
                            result.type = 2
                            result.result = DChooseCityResult()
                            result.mPortType=dataTag
                            if (dataTag == "3") {
                                result.showText = StringUtls.getFitString(optDetailInfo(index.fieldKey))
                            } else {
                                optDetailText(index.fieldKey) { result.showText = it }
                            }
                            result.statusListener = createStatusListener(
                                groupKey, result
                            ) { result.showText = it }
                        }
                    }

                }
            }
        }
    }

    private var _orgResult: QryOrgResult? = null

    fun setBooleanCallback(booleanCallback: ((Boolean) -> Unit)?) {
        this.booleanCallback = booleanCallback
    }


    fun setMultiPictureCallback(multiPictureCallback: ((DEditMultiPicturetResult, Int, Int) -> Unit)?) {
        this.multiPictureCallback = multiPictureCallback
    }

    fun getLinkContentCallback() = this.linkPictureListener

    fun getChooseMoreCallback() = this.channelCallback

    fun getListShowCallback2() = this.listShowCallback

    fun setCommonViewModel(commonViewModel: CommonViewModel) {
        this.commonViewModel = commonViewModel
    }

    fun getApiService() = this.apiService

    fun setParentSignResult(signResult: DEditInputSignResult?) {
        inputSignResult = signResult
    }

    fun removeChildSign(child: DEditInputSignResult) {
        // Removes one extra standby input and rebuilds the lists; nothing happens when there is no
        // parent input.
        inputSignResult?.run {
            childList?.remove(child)
            this@DTDynamicAddCustomerViewModel.fillStandingBook()
        }
    }

    fun setMultiPictureResult2(multiPictureFirst: DEditMultiPicturetResult?) {
        this.multiPictureFirst = multiPictureFirst
    }

    fun getLinkContentResult() = this.linkContentResult

    fun finishActivity() {
        // Finishes only when the held context is an Activity; a missing reference does nothing.
        activity?.get()?.run {
            if (this is Activity) this.finish()
        }
    }

    fun setCheckInAllowed(isCheckIn: Boolean) {
        // Writes hasChanged, the same flag setHasChanged writes.
        this.hasChanged = isCheckIn
    }

    fun setCriteriaGroup(criteriaGroup: CriteriaGroupResult?) {
        this.criteriaGroup = criteriaGroup
    }

    fun checkCountChanged(result: DEditTitleResult): Boolean {
        // Compares the group's filled-item count with the stored count and stores the new one;
        // e.g. stored 2 and now 3 stores 3 and returns true, and a repeat call with 3 returns
        // false.
        val count = result.getAlreadyInputCount()
        val old = result.oldCount
        if (old != count) {
            result.oldCount = count
            return true
        }
        return false
    }

    fun setStandGroupResult(standGroup: StandGroupResult?) {
        this.standGroup = standGroup
    }

    fun setStandViewModel(standViewModel: StandViewModel) {
        this.standViewModel = standViewModel
    }

    fun setCriteriaViewModel(criteriaViewModel: CriteriaViewModel) {
        this.criteriaViewModel = criteriaViewModel
    }

    fun setSignResult(signResult: DEditInputSignResult?) {
        this.signResult = signResult
    }

    fun getCustomerId(): String? = customerId

    fun setCustomerId(customerId: String?) {
        this.customerId = customerId
    }

    fun setCustomerStatus(customerStatus: String?) {
        this.customerStatus = customerStatus
    }

    fun setCreatCustomerType(channelCode: String?) {
        this.channelCode = channelCode
    }

    private var orderCustomerId: String? = null

    fun setCustomerStatusCode(customStatusCode: String?) {
        // Writes buildingName, which addCustomer sends as the clue status and which seeds the
        // status row.
        this.buildingName = customStatusCode
    }

    private var customerStatusCode: String? = null

    var phoneKey: String? = null

    private var hasPhoneInput = false

    private var userKey: String? = null

    /**
     * Same value as isClueCustomer; sent as "didNotVisit" and inverted for
     * transferCustomerPoolToUser.
     */
    val isCheckIn get() = isClueCustomer

    fun isFirstLoad(): Boolean {
        return isFirstLoad
    }

    fun isReadOnly(): Boolean {
        return editable
    }

    /**
     * Set through setStatusInterface and returned by addToGroup for group "4" items; reading it
     * before it is set throws.
     */
    private lateinit var addressStatus: DEditStatusInterface

    fun getAddressStatus(): DEditStatusInterface = addressStatus

    fun setStatusInterface(signedInPhone: DEditStatusInterface) {
        this.addressStatus = signedInPhone
    }

    override fun setBundle(bundle: Bundle?) {
        // Every key is optional and an absent key keeps the current value. The building id is
        // written from "d_build_id", then from orgResult's building unless in edit mode, then from
        // the "buildingId" key with permission type "3"; the personal-info callback also writes it
        // unless permission is "3".
        super.setBundle(bundle)
        bundle?.run {
            if (containsKey("user_customerId")) {
                setCustomerStage(getString("user_customerId"))
                // customerKey and phoneKey take the same value, so getCustomerUserId returns it as
                // well.
                customerKey = getString("user_customerId"); phoneKey = customerKey
            }

            if (containsKey("customerId")) {
                setCustomerId(getString("customerId"))
            }
            if (containsKey("customer_status")) {
                setCustomerStatus(getString("customer_status"))
            }
            if (containsKey("user_customer_edit_type")) {
                pageIndex = getInt("user_customer_edit_type")
            }
            if (containsKey("bundle_old_building_id")) {
                userKey = getString("bundle_old_building_id")
            }
            if (containsKey("bundle_history_info_id")) {
                sourceId = getString("bundle_history_info_id")
            }
            if (containsKey("is_on_build")) {
                setEnabled(getBoolean("is_on_build"))
            }
            if (containsKey("bundle_isOtherBuild")) {
                editMode = getBoolean("bundle_isOtherBuild")
            }
            if (containsKey("customerStandResult")) {
                val standResult = getSerializable("customerStandResult") as StandGroupResult?
                setStandGroupResult(standResult)
            }

            if (containsKey("customerStatusResult")) {
                customerTypeName = getString("customerStatusResult")
            }
            if (containsKey("customerStatusCode")) {
                setCustomerStatusCode(getString("customerStatusCode"))
            }

            if (containsKey("creatCustomerType")) {
                setCreatCustomerType(getString("creatCustomerType"))
            }

            if (containsKey("d_result")) {
                orgResult = getSerializable("d_result") as QryOrgResult?
            }

            if (containsKey("type")) {
                setCustomerType(getString("type"))
            }

            if (containsKey("d_build_id")) {
                setRemark(getString("d_build_id"))
            }
            if (containsKey("editWechatUser")) {
                val editable = getBoolean("editWechatUser")
                this@DTDynamicAddCustomerViewModel.editable = editable
            }

            getPersonalInfo { result ->
                userId = result?.userId
                if (getPermissionType() != "3") {
                    setRemark(result?.buildingId)
                }
                setDraftName(result?.userName)
            }
            orgResult?.let {
                if (!isEditMode()) {
                    setRemark(it.buildingId)
                }
            }

            if (getPermissionType() == "3" && containsKey("buildingId")) {
                setRemark(getString("buildingId"))
            }
        }
    }

    fun getSelectedList(): ArrayList<DEditInterface> {
        return editList
    }

    fun editCustomer(list: ArrayList<DEditInterface>?, next: (result: AddOrEditResult?) -> Unit) {
        // Validates first; only a list that passes reaches the personal-info lookup, which hands
        // list and next to EditCustomerInfoHandler.
        checkInputData(list) {
            getPersonalInfo(EditCustomerInfoHandler(this, list, next))
        }
    }

    fun transferCustomerPoolToUser(visited: Boolean?, cacheMobile: String?, next: () -> Unit) {
        // The request's isCheckIn is the inverse of isCheckIn here; e.g. for a clue customer it is
        // false. next runs on response.
        val baseRequest = GiveMePublicCustomerRequest()
        baseRequest.userId = getUserId()
        baseRequest.userCustomerId = cacheMobile

        val checkIn = !isCheckIn
        baseRequest.isCheckIn = checkIn
        baseRequest.didNotVisit = visited

        httpRequest(apiStores.transferCustomerPoolToUser(getRequest(baseRequest)), {
            next()
        }, {

        }, {

        }, String::class.java)
    }

    fun upLoadWechatUser(list: ArrayList<DEditInterface>?, next: () -> Unit) {
        // Only validation runs here; next is called when every item passes.
        checkInputData(list) {
            next()
        }
    }

    // Sends one upload request per image, tagged with the image it belongs to.
    fun uploadImages(list: ArrayList<ImageItem>, next: () -> Unit) {
        // An empty list sends nothing and never calls next.
        var uploadedCount = 0
        list.forEachIndexed { _, imageItem ->
            val files = ArrayList<File>()
            files.add(File(imageItem.path))
            val params = HashMap<String, RequestBody>()
            val parts = filesToMultipartBodyParts(files)
            // Each request carries appName "dt" and the app version; the version lookup uses
            // activity!!, so an activity must be attached.
            val appName = RequestBody.create(MediaType.parse("multipart/form-data"), "dt")
            val appVersion = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                AppInfoUtil.getAppVersion(activity?.get()!!)
            )
            params["appName"] = appName
            params["appVersion"] = appVersion
            httpRequestTag(
                getApiService().uploadImages(params, parts), { result: ClibUploadImagesResult?, _ ->
                    // Each picture keeps the address its upload answered. Responses can arrive in
                    // any order; the count is only compared to the list size.
                    imageItem.url = result?.dataList?.get(0)?.uri
                    uploadedCount++
                    if (uploadedCount == list.size) {
                        next()
                    }
                }, {
                    // A failed upload toasts; the count then cannot reach the list size, so next
                    // does not run.
                    toast("图片上传失败，请重行上传")
                }, {

                }, ClibUploadImagesResult::class.java, imageItem, true
            )
        }
    }

    fun filesToMultipartBodyParts(files: List<File>): List<MultipartBody.Part>? {
        // Each file becomes a "multipartFiles" part typed image/jpg and named after the file.
        val parts = ArrayList<MultipartBody.Part>(files.size)
        for (file in files) {
            val body = RequestBody.create(MediaType.parse("image/jpg"), file)
            parts.add(MultipartBody.Part.createFormData("multipartFiles", file.name, body))
        }
        return parts
    }

    fun userCustomerExistOrder(next: (key: String?) -> Unit) {
        // Asks about orders for orderCustomerId at buildingKey; next receives the response string.
        val request = CustomerExistOrderRequest(orderCustomerId, buildingKey)

        httpRequest(
            apiStores.userCustomerExistOrder(
                getRequest(request)
            ), {
                next(it)
            }, {

            }, {

            }, String::class.java
        )
    }

    fun weChatCustomerEditPhone(s: String?, next: () -> Unit) {
        // Binds phone s to the WeChat customer with didNotVisit and weatherCheckIn both true. The
        // returned customerId replaces customerId and is broadcast with
        // EVENT_REFRESH_CUSTOMER_DETAIL_CUSTOMERID before next runs.
        val baseRequest = ComplementWeChatRequest()
        val old = getWeChatInputResult()?.inputDataWechat?.textValue
        baseRequest.wechat = old
        baseRequest.customerId = customerId
        baseRequest.customerPhone = s
        baseRequest.buildingId = currentBuildingId
        baseRequest.userId = getUserId()

        baseRequest.didNotVisit = true
        baseRequest.weatherCheckIn = true
        baseRequest.userCustomerId = getCustomerUserId()
        httpRequest(apiStores.weChatCustomerEditPhone(getRequest(baseRequest)), {
            setCustomerId(it?.customerId)
            EventBusUtils.getInstance().post(EventBusMsg(EVENT_REFRESH_CUSTOMER_DETAIL_CUSTOMERID).apply {
                jsonString = it?.customerId
            })
            next()
        }, {

        }, {

        }, CheckOutWechatResult::class.java)
    }

    fun showWechatOrPhoneAlreadyExist(customer: String, customerPhone: String?, userName: String?, message: String, title: String, type: String) {
        activity?.get()?.run {
            // The button label depends on whether type is "1"; either way binding the phone then
            // finishes the screen.
            EnterModelDialog(this).setTitleText(title).setContent(message).setRightButton(if (type == "1") "去绑定" else "立即绑定") {
                weChatCustomerEditPhone(customerPhone) {
                    finishActivity()
                }
            }.setLeftButton("取消") {

            }.applyStyle().bindObservable(observable).show()
        }
    }

    fun getBuildingInfo(buildingId: String?, next: (info: EsBuildingInfoResult) -> Unit, error: () -> Unit) {
        // An empty id toasts and returns without calling next or error. A null response and a
        // failed request both call error.
        if (!StringUtls.isNotEmpty(buildingId)) {
            toast("楼盘id为空，请退出重试")
            return
        }

        val request = BuildingInfoRequest(buildingId)
        val params = FormatUtils.toFieldMap(request)

        httpRequest(
            apiStores.getBuHousesInfo(
                params
            ), {
                if (it != null) next(it) else error.invoke()
            }, {
                error.invoke()
            }, {

            }, EsBuildingInfoResult::class.java
        )
    }

    /**
     * From the "user_customerId" bundle key. When present, postCustomerInfo loads the detail;
     * while it is null, checkInputData applies the phone format checks.
     */
    var customerKey: String? = null

    var spreadId: String? = null

    var customerTypeStatus: String? = null

    var modelStatus: String? = null

    var gender: String? = null

    var customerIdCache: String? = null

    var hasWeChat = false

    private var standGroupResult: StandGroupResult? = null

    var extraPictureResult: DEditMultiPicturetResult? = null

    var allEditList: ArrayList<DEditInterface> = ArrayList()

    var showEditList: ArrayList<DEditInterface> = ArrayList()

    /**
     * The four status items and the group titles and save rows below are lateinit; getGroupType
     * reads the groups, so they must be assigned before it is called.
     */
    lateinit var firstStatusItem: DEditStatusInterface

    lateinit var secondStatusItem: DEditStatusInterface

    lateinit var thirdStatusItem: DEditStatusInterface

    lateinit var fourthStatusItem: DEditStatusInterface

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
    /**
     * Keeps only the standby entries that have content.
     */
    fun removeEmptySignChildren(groupList: ArrayList<DEditInterface>) {
        val result = inputSignResult
        // Only applies when the parent is among the submitted items; e.g. children with texts "a"
        // and "" keep only "a".
        if (result != null && groupList.contains(result)) {
            val childList = result.childList
            if (childList != null && !childList.isEmpty()) {
                val list = ArrayList<DEditInputSignResult>()
                for (child in childList) {
                    if (StringUtls.isNotEmpty(child.displayContent)) {
                        list.add(child)
                    }
                }
                // The filtered list is written through getInputSignResult(), not through
                // inputSignResult.
                getInputSignResult()?.childList = list
            }
        }
    }

    fun checkCustomerWX(wechat: String?, next: (String) -> Unit) {
        // next receives customerKey (empty when null), not anything from the response.
        httpRequest(
            apiStores
                .checkOuterNoByWeChat(getRequest(CheckOutWechatRequest(getBuildingId(), wechat, getUserId()))),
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
        if (list != null) {
            for (item in list) {
                // A required row must be filled; an optional row that has sub-channels needs a
                // second-level choice and, when annexFlag is true, at least one attachment image.
                if (item is DEditLinkContentAndPickPictureResult) {
                    if (item.isMain()) {
                        if (!item.isAlreadyInput()) {
                            toast("请填写" + item.getTitleName() + "，该字段为必填")
                            return
                        }
                        continue
                    }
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
                    // In full-number mode only the registered phone input of a new customer
                    // (customerKey null) must be a valid number.
                    if (getPhoneInputResult()?.isCompletion == true) {
                        if (customerKey == null && item == result
                            && !StringUtls.checkPhoneNum(result.displayContent)
                        ) {
                            toast("请填写正确的" + item.getTitleName())
                            return
                        }
                        continue
                    }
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
                    val result = getPhoneOrWeChatInput() ?: continue
                    // Both parts empty fails. Phone mode then needs a valid phone; WeChat mode
                    // needs a screenshot and an id of at least 6 characters.
                    if (result.inputDataWechat.text.length == 0) {
                        if (result.inputDataPhone.text.length == 0) {
                            toast("请正确填写手机号或微信号")
                            return
                        }
                    }
                    if (result.selectPhoneOrWechat) {
                        if (!StringUtls.checkPhoneNum(result.inputDataPhone.text)) {
                            toast("请填写正确的手机号")
                            return
                        }
                        continue
                    }
                    if (result.chooseChild == null) {
                        toast("请添加微信号截图")
                        return
                    }
                    if (result.inputDataWechat.text.length < 6) {
                        toast("请填写正确的微信号")
                        return
                    }
                    continue
                }
                if (item is DEditInputSignResult) {
                    if (item.requestkey == "standbyPhone") {
                        val signResult = getInputSignResult() ?: continue
                        // With the button shown, the main standby number and then each child are
                        // checked, and the first bad one stops validation. An empty text counts as
                        // valid. Without the button, children are not checked.
                        if (signResult.showBtn) {
                            val phone = signResult.inputData.getText()
                            if (phone.isEmpty() || StringUtls.checkPhoneNum(phone)) {
                                val childList = signResult.childList ?: continue
                                for (child in childList) {
                                    val childPhone = child.inputData.getText()
                                    if (childPhone.isEmpty() || StringUtls.checkPhoneNum(childPhone)) {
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
                        if (phone.isEmpty() || StringUtls.checkPhoneNum(phone)) {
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
                    // An id of 1 to 5 characters fails; a screenshot without a 6-character id
                    // fails; an id of 6 or more without a screenshot fails; both empty passes.
                    if (item.inputDataWechat.text.length > 0
                        && item.inputDataWechat.text.length < 6
                    ) {
                        toast("请正确填写微信号")
                        return
                    }
                    if (item.chooseChild?.url != null) {
                        if (item.inputDataWechat.text.length == 0
                            || item.inputDataWechat.text.length < 6
                        ) {
                            toast("请正确填写微信号")
                            return
                        }
                    }
                    if (item.inputDataWechat.text.length >= 6) {
                        if (item.chooseChild?.url == null) {
                            toast("请添加微信号截图")
                            return
                        }
                    }
                    continue
                }
                // Any other item only needs content when it is required.
                if (item.isMain() && !item.isAlreadyInput()) {
                    toast("请填写" + item.getTitleName() + "，该字段为必填")
                    return
                }
            }
        }
        next.invoke()
    }

    @Throws(Exception::class)
    fun getChannelTip(isSelected: Boolean, next: (String) -> Unit) {
        // The response text, or an empty string when it is null, goes to next; the second callback
        // also calls next with an empty string.
        httpRequest(
            apiStores.getChannelTip(FormatUtils.toFieldMap(TipRequest(userCustomerId, isSelected))),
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
        // Groups are checked in the order one, two, four, three; e.g. an item held by both group
        // four and group three returns "4".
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
        // next receives true when the response is non-null.
        httpRequest(
            apiStores
                .checkCustomerByWeChat(getRequest(CheckOutWechatRequest(getBuildingId(), wechat, getUserId()))),
            { next(it != null) },
            {},
            {},
            CheckOutWechatResult::class.java,
            true
        )
    }

    fun complementWeChat(next: () -> Unit) {
        // Sends the WeChat id, screenshot url and cached phone to add the WeChat details;
        // didNotVisit is true only for type "4" and weatherCheckIn is always false.
        val request = ComplementWeChatRequest()
        request.wechat = getWeChatInputResult()?.inputDataWechat?.getText()
        request.wechatPhoto = getWeChatInputResult()?.chooseChild?.url
        request.customerId = customerId
        request.customerPhone = getPhoneInputResult()?.cachePhone
        request.buildingId = currentBuildingId
        request.userId = getUserId()
        request.userCustomerId = getCustomerUserId()
        request.didNotVisit = customerType == "4"
        request.weatherCheckIn = false
        httpRequest(
            apiStores.complementWeChat(getRequest(request)),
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
        // Required only when inputRequired holds and the customer type is neither "2" nor "4".
        chooseMoreResult.inputMain =
            (customerType != "2" && customerType != "4")
                    && inputRequired
        chooseMoreResult.requestkey = requestkey
        channelList?.let { chooseMoreResult.selList.addAll(it) }

        return chooseMoreResult
    }
}
