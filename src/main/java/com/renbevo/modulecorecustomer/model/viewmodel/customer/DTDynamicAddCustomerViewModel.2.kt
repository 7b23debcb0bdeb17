package com.renbevo.modulecorecustomer.model.viewmodel.customer

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.constant.getLoginUesr
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreAndPickPictureResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreTipResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseSignResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditConstant
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumOrWeChatResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputSignResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputWeChatNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditMultiPicturetResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditSaveResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditTitleResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditWechatUserAddPhoneNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.request.CustomerDetailRequest
import com.lorlatra.commonlibrary.model.result.ClueChannel
import com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.lorlatra.commonlibrary.model.viewmodel.ChooseCityViewModel
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.tools.FullReportTool
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.view.DisplayDialog
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.viewmodel.base.CustomerViewModel2
import com.renbevo.modulecorecustomer.model.net.ApiStoresCustomer
import org.json.JSONObject

/**
 * 动态实体 - 新增客户
 */
class DTDynamicAddCustomerViewModel : CustomerViewModel2() {
    private var customerType2: String? = "1"

    private var standGroup: StandGroupResult? = null

    private var isClueCustomer: Boolean = false
    private var customerType3: String? = null
    private var buildingId: String? = null
    var buildingId2: String? = null
    private var displayDialog: DisplayDialog? = null
    private var fullReportTool = FullReportTool.getInstance()
    private var clueChannels = arrayListOf<ClueChannel>()
    private var commonViewModel: CommonViewModel = CommonViewModel(this)
    private var chooseCityViewModel: ChooseCityViewModel = ChooseCityViewModel(this)
    private var editList = arrayListOf<DEditInterface>()
    private var displayList = arrayListOf<DEditInterface>()
    /**
     * This is lateinit, so reading it before setChannelSaveResult or its own assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var customerSaveResult: DEditSaveResult
    private var addressText: String? = null
    private var areaCode: String? = null
    private var birthdayText: String? = null
    private var onCancelAction: (() -> Unit)? = null
    private var finishedCallback: (() -> Unit)? = null
    private var remark: String? = null
    private var phoneNumResult: DEditInputPhoneNumResult? = null
    private var phoneNumCallback: ((DEditInputPhoneNumResult) -> Unit)? = null
    private var titleList = arrayListOf<DEditTitleResult>()
    private lateinit var basicInfoGroup: DEditTitleResult
    private var signCallback: ((DEditInputSignResult) -> Unit)? = null
    private var pageIndex: Int = 1
    private var isFirstLoad: Boolean = true
    private lateinit var baseSaveResult: DEditSaveResult
    private var multiPictureResult: DEditMultiPicturetResult? = null
    private var chooseMorePictureResult: DEditChooseMoreAndPickPictureResult? = null
    var cusId: String? = null
    private var channelCallback: ((DEditChooseMoreAndPickPictureResult, Int?, Int?) -> Unit)? = null
    private lateinit var channelTitleResult: DEditTitleResult
    private lateinit var channelSaveResult: DEditSaveResult
    private var hasChanged: Boolean = false
    private var editable: Boolean = false
    private lateinit var cachedTitleResult: DEditTitleResult
    private var channelClickListener: ((DEditInterface) -> Unit)? = null
    private var listShowListener: ((ListShowInterface) -> Unit)? = null
    private var weChatInputResult: DEditInputWeChatNumResult? = null
    private var weChatUserPhoneInput: DEditWechatUserAddPhoneNumResult? = null


    private fun showTransferCustomerDialog(
        customerId: String?,
        status: String?,
        customerName: String?,
        activity: Context,
        view: View,
    ) {
        // The success dialog is built only inside the check-in callback, so a failed check-in
        // shows nothing here.
        getCommonViewModel()?.customerCheckIn(
            buildingId2,
            "2",
            customerId,
            status,
            customerName,
            userId,
            userRole,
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
                        .append("【${it?.getCustomerName()}】")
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
        // Validation runs only when focus is lost (b false). Gaining focus does nothing.
        if (b)
            return

        // Focus loss during a click is skipped once, and getAndSet(false) clears the flag so the
        // next blur validates. The flag is read only when isCompletion() is true, because && stops
        // early otherwise.
        if (item.isCompletion() && !DEditConstant.IS_CLICKING.getAndSet(false)) {
            when {
                item.getInputData().get().isNullOrBlank() -> {
                    toast("请填写${item.getTitleName()}，该字段为必填")
                }
                // The !! cannot throw here, because the branch above already caught null or blank
                // input.
                !StringUtls.checkPhoneNum(item.getInputData().get()!!.trim()) -> {
                    toast("请输入正确的手机号码")
                }
                else -> {
                    // The main number is queried only after it is non-blank and passes
                    // checkPhoneNum.
                    queryCustomerByPhone("1", item.getInputData().get().toString()) { }
                }
            }
        }
    }

    private fun onPhonePrefixFocusChanged(item: DEditInputPhoneNumResult, view: View, b: Boolean) {
        if (b)
            return

        // Unlike the full-number field, this runs only when isCompletion() is false. In
        // full-number mode the click flag is left untouched here.
        if (!item.isCompletion() && !DEditConstant.IS_CLICKING.getAndSet(false)) {
            when {
                // The prefix must be exactly three characters after trimming and start with "1".
                // For example, "139" passes while "239" and " 13" fail.
                item.getInputDataOne().get().isNullOrBlank() || item.getInputDataOne().get()!!.trim().length != 3
                        || item.getInputDataOne().get()!!.trim().substring(0, 1) != "1" -> {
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

        // In split mode the same click flag is consumed here too, so one click suppresses only
        // whichever split-field check reads it first.
        if (!item.isCompletion() && !DEditConstant.IS_CLICKING.getAndSet(false)) {
            when {
                // A null input gives null != 4, so an empty field also gets the toast. Trimming
                // means "1234 " passes and "123" fails.
                item.getInputDataTwo().get()?.trim()?.length != 4 -> {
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

        when {
            // An invalid phone toasts only while phone mode is selected (getSelectPhoneOrWechat()
            // true). In either mode, no lookup runs until the number passes checkPhoneNum.
            !StringUtls.checkPhoneNum(item.getInputDataPhone().get()) -> {
                if (item.getSelectPhoneOrWechat()) toast("请正确填写手机号")
            }
            else -> {
                queryCustomerByPhone(
                    "1",
                    item.getInputDataPhone().get().toString()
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
            // IDs shorter than 6 characters are rejected, with a toast only in WeChat mode
            // (getSelectPhoneOrWechat() false). For example, "abc12" is rejected and "abc123" is
            // checked.
            item.getInputDataWechat().getOrEmpty().length < 6 -> {
                if (!item.getSelectPhoneOrWechat()) toast("请正确填写微信号")
            }
            else -> {
                checkOuterNoWeChat(item.getInputDataWechat().getOrEmpty()) { }
            }
        }
    }

    private fun onWechatNumFocusChanged(
        item: DEditInputWeChatNumResult,
        view: View,
        b: Boolean
    ) {
        // Editability is checked first, against the stored weChatInputResult rather than item. A
        // null or read-only stored result never validates, whatever the focus state.
        val weChatResult = getWeChatInputResult()
        if (weChatResult == null || !weChatResult.getCanEdit()) {
            return
        }

        if (b) {
            return
        }

        when {
            item.getInputDataWechat().getOrEmpty().length < 6 -> {
                toast("请正确填写微信号")
            }
            else -> {
                //查询微信号是否存在
                checkPhoneCustomerWeChat(
                    getWeChatInputResult()!!.getInputDataWechat().get()
                ) { }
            }
        }
    }

    private fun onBackupPhoneFocusChanged(
        item: DEditInputSignResult,
        view: View,
        b: Boolean
    ) {
        if (b)
            return

        when {
            // The backup number is optional, so a blank value gets no toast and no lookup.
            item.getInputData().get().isNullOrBlank() -> {

            }
            !StringUtls.checkPhoneNum(item.getInputData().get()?.trim()) -> {
                toast("请输入正确格式的备用号")
            }
            else -> {
                // The first argument is "2" for the backup number, while the main phone fields
                // pass "1".
                queryCustomerByPhone("2", item.getInputData().get().toString()) { }
            }
        }
    }

    /**
     * Statuses "1" and "4" map to null and every other value passes through unchanged. For
     * example, "2" gives "2" and "4" gives null.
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
        val area = DEditChooseResult()
        area.setTitle(title)
        area.setInputHintName(inputHintName)
        area.setRequestkey(requestKey)

        // User types "2" and "4" always get a non-mandatory field, and inputMain is ignored for
        // them.
        if (getUserType() == "2" || getUserType() == "4") {
            area.setInputMain(false)
        } else {
            area.setInputMain(inputMain)
        }

        // Options are appended to the new result's list, and a null selList adds nothing.
        if (selList != null) area.getSelList().addAll(selList)
        // Only this builder attaches the choose callback and save button. buildChooseSign sets
        // neither.
        area.setChooseNext(getChooseCallback())
        area.setSaveBtn(saveBtn)
        return area
    }

    fun getChooseMorePictureResult(): DEditChooseMoreAndPickPictureResult? {
        return chooseMorePictureResult
    }

    fun getSignCallback(): ((DEditInputSignResult) -> Unit)? {
        return signCallback
    }

    /**
     * This replaces the FullReportTool.getInstance() default set at construction.
     */
    fun setFullReportTool(fullReportTool: FullReportTool) {
        this.fullReportTool = fullReportTool
    }

    fun setWeChatUserPhoneInput(result: DEditWechatUserAddPhoneNumResult?) {
        weChatUserPhoneInput = result
    }

    /**
     * next runs only after a successful response. No building, no logged-in user id, or a failed
     * request all leave it uncalled, since both failure lambdas are empty.
     */
    fun getCluesDetails(next: (JSONObject) -> Unit) {
        getPersonalInfo(this) { result: PersonalInfoResult? ->
            // 权限类型为"3"时以当前楼盘为准，否则以个人信息中的楼盘为准
            val noBuilding = if (getPermissionType() == "3") {
                buildingId2 == null
            } else {
                result?.getBuildingId() == null
            }
            // The request itself always sends buildingId2, whichever source decided noBuilding.
            if (!noBuilding) {
                val loginUserId = getLoginUesr()?.getUserId()
                if (loginUserId != null) {
                    val request = CustomerDetailRequest(
                        buildingId2,
                        getCustomerId(),
                        getClueId(),
                        loginUserId,
                        getDetailType(),
                        if (isFromClue()) "1" else "0",
                        getSaveValue("role_id")
                    )
                    httpRequest(
                        (getApiStores() as ApiStoresCustomer).getClueInfoApp(getRequest(request)),
                        { next(JSONObject(it.toString())) },
                        { },
                        { },
                        String::class.java
                    )
                }
            }
        }
    }

    fun setChannelSaveResult(result: DEditSaveResult) {
        channelSaveResult = result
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
        val area = DEditChooseSignResult()
        area.setTitle(title)
        area.setInputHintName(inputHintName)
        area.setLimitSize(limitSize)

        // Same rule as buildChooseResult: for user types "2" and "4" the field is never mandatory.
        if (getUserType() == "2" || getUserType() == "4") {
            area.setInputMain(false)
        } else {
            area.setInputMain(inputMain)
        }

        area.setRequestkey(requestKey)
        if (selList != null) area.getSelList().addAll(selList)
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
        val area = DEditChooseMoreTipResult()
        area.setTitle(title)
        area.setInputHintName(inputHintName)
        area.setLimitSize(limitSize)
        // buildChooseMoreTip applies inputMain as given, with no user-type override.
        area.setInputMain(inputMain)
        area.setRequestkey(requestKey)
        // For "到访客户" the option "未到访" is dropped, so ["已到访","未到访"] becomes ["已到访"]. A null selList
        // leaves the list as the new result holds it.
        when (getCustomerId2()) {
            // 到访客户不展示“未到访”选项
            "到访客户" -> {
                selList?.forEach {
                    if (it.getOptionValue() != "未到访") {
                        area.getSelList().add(it)
                    }
                }
            }
            else -> {
                if (selList != null) area.getSelList().addAll(selList)
            }
        }
        return area
    }

    fun getCommonViewModel(): CommonViewModel {
        return commonViewModel
    }

}
