package com.renbevo.modulecorecustomer.model.viewmodel.customer

import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.getLoginUesr
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreAndPickPictureResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputSignIntervalResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputSignResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputWeChatNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditLinkContentAndPickPictureResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditMultiPicturetResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditSaveResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditStatusInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditTitleResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditWechatUserAddPhoneNumResult
import com.lorlatra.commonlibrary.model.request.CustomerDetailRequest
import com.lorlatra.commonlibrary.model.result.CityShowResult
import com.lorlatra.commonlibrary.model.result.ClueChannel
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.tools.FullReportTool
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.view.DisplayDialog
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.viewmodel.base.CustomerViewModel2
import com.renbevo.modulecorecustomer.model.request.CustomerByPhoneRequest
import com.renbevo.modulecorecustomer.model.result.customer.AddOrEditResult
import com.renbevo.modulecorecustomer.model.result.customer.ChannelGroupResult
import com.renbevo.modulecorecustomer.model.result.customer.ClueChannelGroupResult
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaGroupResult
import com.renbevo.modulecorecustomer.model.result.customer.CustomerByPhoneResult
import com.renbevo.modulecorecustomer.view.PublicCustomerSignDialog
import org.json.JSONObject

/**
 *@Description:(新增或编辑客户信息容器ViewModel)
 */
class DTDynamicAddCustomerViewModel : CustomerViewModel2() {

    var customerInfoDialog: DisplayDialog? = null
    var phoneInput: DEditInputSignResult? = null
    var detailJson: JSONObject? = null
    var wechatUserPhoneInput: DEditWechatUserAddPhoneNumResult? = null
    var customerNameInput: DEditInputSignResult? = null
    var pictureInput: DEditMultiPicturetResult? = null
    var otherPictureInput: DEditMultiPicturetResult? = null
    var linkPictureInput: DEditLinkContentAndPickPictureResult? = null
    var chooseMoreInput: DEditChooseMoreResult? = null
    var pageType: String? = null
    var customerName: String? = null
    var customerPhone: String? = null
    var chooseClickCallback: ((DEditChooseResult) -> Unit)? = null
    var clueId: String? = null
    var buildingKey: String? = null
    var weChatNumCallback: ((DEditInputWeChatNumResult, Int, Int, String) -> Unit)? = null
    var channelId: String? = null
    var remarkText: String? = null
    var chooseMoreAndPictureCallback: ((DEditChooseMoreAndPickPictureResult, Int, Int) -> Unit)? = null
    var orgResult: QryOrgResult? = null
    var listShowCallback: ((ListShowInterface) -> Unit)? = null
    var inputSignCallback: ((DEditInputSignResult) -> Unit)? = null
    var customerTypeName: String? = null
    var defaultChannelName: String? = null
    var defaultChannelId: String? = null
    var pageStep = 1
    var fullReportTool: FullReportTool = FullReportTool.getInstance()
    var isEditable = true
    /**
     * The default "1" selects the regular customer detail source and, outside "creatCustomerClue",
     * grouped channels.
     */
    var addType: String? = "1"
    var clueChannelList = ArrayList<ClueChannel>()
    var criteriaViewModel = CriteriaViewModel(this)
    var editList = ArrayList<DEditInterface>()
    var titleList = ArrayList<DEditTitleResult>()
    var basicStatus: DEditStatusInterface
    var demandStatus: DEditStatusInterface
    var contactStatus: DEditStatusInterface
    var otherStatus: DEditStatusInterface
    var basicTitle: DEditTitleResult
    var demandTitle: DEditTitleResult
    var demandSave: DEditSaveResult
    var contactTitle: DEditTitleResult
    var otherTitle: DEditTitleResult
    var otherSave: DEditSaveResult

    /**
     * 将不为空的模块标题加入标题列表
     */
    fun addTitleResults() {
        // Order here is basic, demand, other, contact. The list is not cleared first, so each call
        // appends again.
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
        // With no logged-in user the query is skipped and next is never called.
        getLoginUesr()?.userId?.let { userId ->
            setClueCustomer(customerTypeName == "线索客户")
            httpRequest(
                apiStores.qryByPhoneNum(
                    getRequest(
                        CustomerByPhoneRequest(s2, isClueCustomer(), userId, getBuildingId2(), getQueryType())
                    )
                ),
                {
                    // next runs only on success, with s2 or "" if s2 is null; the failure
                    // callbacks are empty.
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
        s1: String?,
        s2: String?,
        next: (ChannelGroupResult?, ClueChannelGroupResult?) -> Unit,
        a1: (() -> Unit)?
    ) {
        // && binds tighter than ||, so addType "5" always takes the grouped-channel path whatever
        // pageType is, while "1" takes it only outside "creatCustomerClue".
        if (addType == "1" && pageType != "creatCustomerClue" || addType == "5") {
            criteriaViewModel.postChannelGroup(null, s2, "1", { channel, clueChannel ->
                next(channel, clueChannel)
            }, {
                onLoadFailed()
            })
        } else {
            // This path yields no clue-channel group, so next always receives null as its second
            // argument.
            criteriaViewModel.postChannel(null, s2, { channel ->
                next(channel, null)
            }, {
                onLoadFailed()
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
        val bDInputEdit = DEditInputSignIntervalResult()
        bDInputEdit.title = title
        bDInputEdit.inputHintName = hint
        // For user types "2" and "4", isInputMain is always false regardless of isMain.
        when (getUserType() == "2" || getUserType() == "4") {
            true -> bDInputEdit.isInputMain = false
            else -> bDInputEdit.isInputMain = isMain
        }
        bDInputEdit.unit = value
        bDInputEdit.requestkey = key
        bDInputEdit.requestkey2 = key2
        bDInputEdit.inputData.dTaskListener = getChooseInputListener()
        bDInputEdit.inputData2.dTaskListener = getChooseInputListener()
        return bDInputEdit
    }

    /**
     * 客户创建成功并自动签到的提示弹窗
     */
    fun showCheckInDialog(result: AddOrEditResult?) {
        // The activity reference must still be alive; each colour lookup asserts it non-null.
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
        ).setPositiveButton("我知道了") { }.hideNegativeButton().show()
    }

    fun loadCustomerDetail(b: (JSONObject) -> Unit) {
        getPersonalInfo(this) {
            // Nothing runs, and b is never called, unless personal info has a non-empty buildingId
            // and a user is logged in; no failure is reported in that case either.
            if (StringUtls.isNotEmpty(it?.buildingId)) {
                getLoginUesr()?.userId?.let { userid ->
                    val id = when {
                        // The request flag is "1" when isValid() holds, otherwise "0".
                        isValid() -> "1"
                        else -> "0"
                    }
                    httpRequest(
                        apiStores.getDetailsId(
                            getRequest(
                                CustomerDetailRequest(
                                    getBuildingId2(),
                                    customerId,
                                    customerKey, userid, buildingId, id,
                                    getSaveValue("role_id")
                                )
                            )
                        ),
                        { json ->
                            when (StringUtls.isEmpty(json)) {
                                // An empty body counts as a load failure; a non-empty one must be
                                // a JSON object, or the JSONObject constructor throws
                                // JSONException.
                                true -> onLoadFailed()
                                else -> b(JSONObject(json))
                            }
                        },
                        {
                            onLoadFailed()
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
    fun postCustomerInfo(b: String?, c: () -> Unit) {
        // The failure callback is empty, so if building info fails neither the city list nor c is
        // touched.
        getBuildingInfo(
            buildingKey,
            {
                selectedSource = b
                // The city list is rebuilt on each call: the building's own city at level 3, then
                // a fixed "外地" entry with code "-1" at level 1.
                cityShowList.clear()
                cityShowList.add(CityShowResult("", it.cityCode.toString()).apply {
                    setLevel(3)
                    cityName = it.cityName
                })
                cityShowList.add(CityShowResult("", "-1").apply {
                    setLevel(1)
                    cityName = "外地"
                })
                // Mode "3" loads detail through loadDetailByMode (keyed on addType); every other
                // mode uses the login-based loadCustomerDetail.
                if (b == "3") {
                    when {
                        // Without a customerKey there is no detail to load, so the page falls back
                        // to postStandingBookGet and c is handed on to it.
                        StringUtls.isNotEmpty(customerKey) -> loadDetailByMode { json ->
                            detailJson = json
                            c()
                        }
                        else -> {
                            postStandingBookGet(buildingName, c)
                        }
                    }
                } else {
                    when {
                        StringUtls.isNotEmpty(customerKey) -> loadCustomerDetail { json ->
                            detailJson = json
                            c()
                        }
                        else -> {
                            postStandingBookGet(buildingName, c)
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
        // For user types "2" and "4", only the "customerName" field keeps the caller's isMain;
        // every other key is forced to false.
        when (getUserType() == "2" || getUserType() == "4") {
            true -> when (key) {
                "customerName" -> bDInputEdit.isInputMain = isMain
                else -> bDInputEdit.isInputMain = false
            }
            else -> bDInputEdit.isInputMain = isMain
        }
        bDInputEdit.unit = value
        bDInputEdit.requestkey = key
        bDInputEdit.inputData.dTaskListener = getChooseInputListener()

        // Only the "wechat" key gets the copy button.
        when (key) {
            "wechat" -> bDInputEdit.isShowCopyBtn = true
        }
        return bDInputEdit
    }

    /**
     * 按客户类型加载详情数据
     */
    fun loadDetailByMode(next: (JSONObject) -> Unit) {
        // Only "1", "2", "4" and "5" are handled; any other addType, including null, leaves next
        // uncalled, so the caller's continuation never runs.
        when (addType) {
            "1" -> loadCustomerDetailJson(next)
            "2" -> loadPoolCustomerDetailJson(next)
            "4" -> loadPoolCustomerDetailJson(next)
            "5" -> loadCustomerDetailJson(next)
        }
    }

    fun showCustomerInfo(s1: String?, i: Int, next: () -> Unit) {
        // A dialog that is still showing is left alone and next is not wired a second time;
        // otherwise a new dialog replaces the old reference.
        if (customerInfoDialog != null) {
            if (customerInfoDialog?.isShowing!!) {
                return
            }
        }
        customerInfoDialog = null
        customerInfoDialog = PublicCustomerSignDialog(activity?.get()!!)
            .setCustomerInfo(s1, i) { next() }
            .setLifecycleOwner(getLifecycleOwner())
        customerInfoDialog?.show()
    }

    fun postSelectAggregationCriteria(
        b: (ChannelGroupResult?, ClueChannelGroupResult?, CriteriaGroupResult?) -> Unit
    ) {
        // Channels load first and criteria only after they succeed; b fires once both are in hand,
        // and a failure at either step calls onLoadFailed.
        postChannelBuilding(null, buildingKey, { channel, clueChannel ->
            criteriaViewModel.postSelectCriteria(getBuildingId2(), { criteria ->
                b(channel, clueChannel, criteria)
            }, {
                onLoadFailed()
            })
        }, {
            onLoadFailed()
        })
    }

    /**
     * 默认渠道不可修改的提示弹窗
     */
    fun showDefaultChannelDialog() {
        activity?.get()?.let { context ->
            EnterModelDialog(context).setTitle("")
                .setContent("该渠道由客户授权线索时自动生成，不可修改\n如需添加其他“来源渠道”，请直接点选并保存")
                .setConfirmButton("我知道了") { }
                .hideCancelButton()
                .setLifecycleOwner(getLifecycleOwner())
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
        // Same user-type rule as the other builders: types "2" and "4" force isInputMain to false.
        when (getUserType() == "2" || getUserType() == "4") {
            true -> bDInputEdit.isInputMain = false
            else -> bDInputEdit.isInputMain = press
        }
        bDInputEdit.isShowBtn = true
        bDInputEdit.inputHintName = value
        // This copies the callback reference held right now, so assigning inputSignCallback later
        // does not reach inputs already built.
        bDInputEdit.clickCopyBtn = inputSignCallback

        //输入框显示数据的类型
        bDInputEdit.type = 1
        bDInputEdit.inputData.dTaskListener = getChooseInputListener()
        // Focus changes are routed with this input and this view model, so the handler knows which
        // field lost or gained focus.
        bDInputEdit.inputData.setTDFocusChangeListener { view, b ->
            onBackupPhoneFocusChange(bDInputEdit, this, view, b)
        }
        return bDInputEdit
    }

}
