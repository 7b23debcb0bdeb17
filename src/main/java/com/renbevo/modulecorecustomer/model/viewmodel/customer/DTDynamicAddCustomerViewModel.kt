package com.renbevo.modulecorecustomer.model.viewmodel.customer

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import app.network.api.ApiService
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
import com.renbevo.modulecorecustomer.viewmodel.base.CustomerViewModel2
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaGroupResult
import com.renbevo.modulecorecustomer.ui.activity.cusdetail.CustomerDetailsActivity
import org.json.JSONObject

// View model of the dynamic add-customer form: form fields, group status listeners and title groups.
class DTDynamicAddCustomerViewModel : CustomerViewModel2() {

    var fullReportTool = FullReportTool.getInstance()


    var displayDialog: DisplayDialog? = null
    var editable = false

    var commonViewModel: CommonViewModel = CommonViewModel(this)
    var apiService: ApiService = ServiceFactory.createRetrofitService(ApiService::class.java)
    var standViewModel = StandViewModel(this)
    var chooseCityViewModel = ChooseCityViewModel(this)
    var criteriaViewModel = CriteriaViewModel(this)

    var clueChannels = ArrayList<ClueChannel>()
    var chooseInputListener: ChooseInputListenerResult = ChooseInputListenerResult(null)

    var cityShowList: ArrayList<CityShowResult> = arrayListOf()

    var customerCode: String? = null
    var customerType: String? = null
    var inputSignResult: DEditInputSignResult? = null
    var criteriaGroup: CriteriaGroupResult? = null
    var standGroup: StandGroupResult? = null
    var detailJson: JSONObject? = null

    var phoneNumResult: DEditInputPhoneNumResult? = null
    var phoneNumOrWeChatResult: DEditInputPhoneNumOrWeChatResult? = null
    var weChatNumResult: DEditInputWeChatNumResult? = null
    var wechatUserAddPhoneNumResult: DEditWechatUserAddPhoneNumResult? = null
    var firstPictureResult: DEditMultiPicturetResult? = null
    var secondPictureResult: DEditMultiPicturetResult? = null
    var thirdPictureResult: DEditMultiPicturetResult? = null
    var fourthPictureResult: DEditMultiPicturetResult? = null
    var linkContentPictureResult: DEditLinkContentAndPickPictureResult? = null
    var chooseMorePictureResult: DEditChooseMoreAndPickPictureResult? = null
    var chooseMoreResult: DEditChooseMoreResult? = null

    var allEditItems = ArrayList<DEditInterface>()


    var editList = ArrayList<DEditInterface>()
    var displayList = ArrayList<DEditInterface>()
    var titleList = ArrayList<DEditTitleResult>()
    var isFirstLoad: Boolean = true
    var needRefresh: Boolean = true
    var isSubmitting: Boolean = false

    // Each listener refreshes its group's save row once the group's title reports a change
    var statusListenerOne: DEditStatusInterface = DEditStatusInterfaceIml({ _, _ -> }, {
        // Shared by baseTitleResult and basicInfoGroup, so a change in either group checks
        // basicInfoGroup's count and refreshes baseSaveResult only.
        if (checkCountChanged(basicInfoGroup)) {
            notifyChildChanged(baseSaveResult)
        }
    })


    var statusListenerTwo: DEditStatusInterface = DEditStatusInterfaceIml({ _, _ ->
        LogUtil.w("fff", "statusListenerTwo  ==== ${getStatusText()}}")
    }, {
        if (checkCountChanged(channelTitleResult)) {
            notifyChildChanged(channelSaveResult)
        }
    })
    var statusListenerThree: DEditStatusInterface = DEditStatusInterfaceIml({ _, _ -> }, {
        if (checkCountChanged(cachedTitleResult)) {
            notifyChildChanged(saveResult)
        }
    })
    var statusListenerFour: DEditStatusInterface = DEditStatusInterfaceIml({ _, _ -> }, {
        if (checkCountChanged(customerTitleResult)) {
            notifyChildChanged(customerSaveResult)
        }
    })
    /**
     * The view argument is unused; the action runs at once.
     */
    private fun runNextAction(next: () -> Unit, view: View) {
        next()
    }

    private fun postStandInfo(s1: String, b: () -> Unit) {
        // A null ledger ends the screen after the toast; only a non-null one goes on to load the
        // aggregation criteria.
        standViewModel.postStandingBookGet(s1, this.buildingKey, { item ->
            if (item == null) {
                toast("台账为空，请联系管理员添加")
                finishActivity()
            }
            item?.let {
                // standGroup is set only after the criteria have loaded, so the callback always
                // sees both the ledger and the criteria.
                postSelectAggregationCriteria {
                    standGroup = item
                    b()
                }
            }
        }, { this.finishActivity() })
    }

    private fun openCustomerDetails(mActivity: Context, buildingId: String?, phoneNum: String?, customerType: String, view: View) {

        CustomerDetailsActivity.start(mActivity, 1, buildingId, phoneNum, null, 291, true, null, customerType)
        LogUtil.e("fff", "showMecustomerDialog==$buildingId==$phoneNum===$customerType")

        // The form is closed only when the context is an Activity, so going back from the details
        // screen does not return to the half-filled form.
        if (mActivity is Activity) {
            mActivity.finish()
        }
    }

    /**
     * Uses the same listener as basicInfoGroup; neither title has a save row of its own.
     */
    var baseTitleResult: DEditTitleResult = createTitleResult("Base信息").apply {
        statusListener = statusListenerOne
    }
    var basicInfoGroup: DEditTitleResult = createTitleResult("基本信息").apply {
        statusListener = statusListenerOne
    }
    /**
     * Each save row is built around the title it saves, and the matching status listener refreshes
     * it after a count change.
     */
    var baseSaveResult = DEditSaveResult(basicInfoGroup)

    var channelTitleResult: DEditTitleResult = createTitleResult("置业需求").apply {
        statusListener = statusListenerTwo
    }
    var channelSaveResult: DEditSaveResult = DEditSaveResult(channelTitleResult)

    var cachedTitleResult: DEditTitleResult = createTitleResult("服务信息").apply {
        statusListener = statusListenerThree
    }


    var saveResult = DEditSaveResult(cachedTitleResult)

    var customerTitleResult: DEditTitleResult = createTitleResult("客户画像").apply {
        statusListener = statusListenerFour
    }
    var customerSaveResult = DEditSaveResult(customerTitleResult)


    var isClueCustomer: Boolean = false
    var customerId: String? = null
    var buildingId: String? = null
    var buildingKey: String? = null
    var customerType2: String? = "1"
    var customerType3: String? = null
    private var areaCode: String? = null
    var customerType1: String? = null
    var orgResult: QryOrgResult? = null
    var phoneNum: String? = null
    var phoneNumOne: String? = null
    var remark: String? = null
    var selectedCode: String? = null
    var selectedName: String? = null
    var extraCode: String? = null
    var extraName: String? = null


    var signResult: DEditInputSignResult? = null

    var orgMemberId: String? = null

    var pageIndex = 1



    var customerStatus: String? = null

    var isGotoSubscribeHouse: Boolean = false

    var dataTag: String? = ""

    private var finishedCallback: (() -> Unit)? = null
    private var refreshCallback: (() -> Unit)? = null
    private var booleanCallback: ((Boolean) -> Unit)? = null
    private var editChangedCallback: ((DEditInterface) -> Unit)? = null
    private var phoneNumCallback: ((DEditInputPhoneNumResult) -> Unit)? = null
    private var signCallback: ((DEditInputSignResult) -> Unit)? = null
    private var multiPictureCallback: ((DEditMultiPicturetResult, Int, Int) -> Unit)? = null
    private var multiPictureListener: ((DEditMultiPicturetResult, Int, Int) -> Unit)? = null
    private var linkPictureListener: ((DEditLinkContentAndPickPictureResult, Int, Int) -> Unit)? = null
    private var channelCallback: ((DEditChooseMoreAndPickPictureResult, Int, Int) -> Unit)? = null
    private var chooseCallback: ((DEditChooseResult) -> Unit)? = null
    private var listShowCallback: ((ListShowInterface) -> Unit)? = null
    private var listShowListener: ((ListShowInterface) -> Unit)? = null
    private var booleanListener: ((Boolean) -> Unit)? = null
    private var onWeChatNumChange: ((DEditInputWeChatNumResult, Int, Int, String) -> Unit)? = null
    private var onWeChatInput: ((DEditInputPhoneNumOrWeChatResult, Int, Int, String) -> Unit)? = null
    private var onCancelAction: (() -> Unit)? = null
    /**
     * Runs only when focus leaves the backup phone field; blank input is skipped with no message.
     */
    private fun onBackupPhoneFocusChange(inputSign: DEditInputSignResult, model: DTDynamicAddCustomerViewModel, view: View, hasFocus: Boolean) {
        if (!hasFocus) {

            if (inputSign.inputData.getInputValue().isNullOrBlank().not()){
                // Only an 11-digit backup number is looked up
                if (inputSign.inputData.getInputValue()!!.trim().length==11){

                    model.queryCustomerByPhone(
                        "2",
                        inputSign.inputData.getInputValue().toString(),
                        { }
                    )
                }else{
                    model.toast("请输入正确的备用手机号码")
                }
            }

        }
    }

    private fun openCustomerDetailsWithType(mActivity: Context, buildingId: String?, phoneNum: String?, customerType: String, view: View) {

        CustomerDetailsActivity.start(mActivity, 1, buildingId, phoneNum, null, 291, true, null, customerType)
        LogUtil.e("fff", "showMecustomerDialog==$buildingId==$phoneNum===$customerType")

        if (mActivity is Activity) {
            mActivity.finish()
        }
    }



    /**
     * Always opens the details screen with type "4" and, unlike the two methods above, leaves the
     * calling screen open.
     */
    private fun openCustomerDetailsAsType4(mActivity: Context, buildingId: String?, phoneNum: String?, view: View) {

        CustomerDetailsActivity.start(mActivity, 1, buildingId, phoneNum, null, 291, true, null, "4")
    }
    private fun showArriveConfirmDialog(mActivity: Context, model: DTDynamicAddCustomerViewModel, buildingId: String?, phoneNum: String?, customerType: String?, view: View) {
        // "Not arrived" hands only the clicked view on, while "Arrived" also passes the building,
        // phone number and customer type for the follow-up step.
        AlertDialog(mActivity)
            .builder()
            .setTitle("客户转到访确认")
            .setMsg("客户今日是否到访本案场？")
            .setNegativeButton("未到访") { onNotArrivedClick(it) }
            .setPositiveButton("已到访", ContextCompat.getColor(mActivity, R.color.clib_color_4A6DDB)) {
                onArrivedClick(model, buildingId, phoneNum, customerType, mActivity, it)
            }
            .show()
    }






}
