package com.renbevo.modulecorecustomer.model.viewmodel.customer

import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.edit.dt.ClueChannelResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreAndPickPictureResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumOrWeChatResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputSignResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputWeChatNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditMultiPicturetResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditSaveResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditStatusInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditTitleResult
import com.lorlatra.commonlibrary.model.request.CustomerDetailRequest
import com.lorlatra.commonlibrary.model.result.ClueChannel
import com.lorlatra.commonlibrary.model.result.login.PersonalInfoResult
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.lorlatra.commonlibrary.model.viewmodel.stand.StandViewModel
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.viewmodel.base.CustomerViewModel2
import com.renbevo.modulecorecustomer.model.net.ApiStoresCustomer
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaGroupResult
import org.json.JSONObject

class DTDynamicAddCustomerViewModel : CustomerViewModel2() {


    private var editable: Boolean = false
    private var multiPictureCallback: ((DEditMultiPicturetResult, Int, Int) -> Unit)? = null
    private var channelCallback:((DEditChooseMoreAndPickPictureResult, Int, Int) -> Unit)?= null

    private var customerId: String? = null
    private var customerType: String? = null

    private var standGroup:StandGroupResult? = null
    private var criteriaGroup: CriteriaGroupResult? = null;

    //选择微信号回调
    private var booleanCallback:((Boolean) -> Unit)?= null

    private var signResult:DEditInputSignResult?= null
    private var signCallback:((DEditInputSignResult) -> Unit)?= null

    private var multiPictureFirst:DEditMultiPicturetResult? = null
    private var multiPictureFour:DEditMultiPicturetResult? = null
    private var detailJson: JSONObject? = null

    fun getPhoneOrWeChatInput(): DEditInputPhoneNumOrWeChatResult? = phoneOrWeChatInput
    //保存
    private lateinit var saveResult:DEditSaveResult
    private lateinit var channelSaveResult:DEditSaveResult
    private lateinit var baseSaveResult:DEditSaveResult
    private lateinit var customerSaveResult:DEditSaveResult

    private var channelCode:String? = null
    private var inputSignResult:DEditInputSignResult? = null

    private var phoneOrWeChatInput: DEditInputPhoneNumOrWeChatResult? = null

    fun setBaseSaveResult(baseSaveResult: DEditSaveResult) {
        this.baseSaveResult = baseSaveResult
    }

    fun setOnWeChatNumChange(onWeChatNumChange: ((DEditInputWeChatNumResult, Int, Int, String) -> Unit)?) {
        this.onWeChatNumChange = onWeChatNumChange
    }

    //微信号输入结果
    private var onWeChatNumChange:((DEditInputWeChatNumResult,Int,Int,String) -> Unit)? = null


    fun getChannelCode(): String? {
        return channelCode
    }

    fun getDataTag():String? {
        return dataTag
    }

    fun setSaveResult(saveResult: DEditSaveResult) {
        this.saveResult = saveResult
    }

    fun setOnWeChatInput(onWeChatInput: ((DEditInputPhoneNumOrWeChatResult, Int, Int, String) -> Unit)?) {
        this.onWeChatInput = onWeChatInput
    }

    private var onWeChatInput:((DEditInputPhoneNumOrWeChatResult,Int,Int,String) -> Unit)? = null

    private var hasChanged: Boolean = false

    //输入标题
    private lateinit var baseTitleResult:DEditTitleResult
    private lateinit var basicInfoGroup: DEditTitleResult

    private lateinit var channelTitleResult:DEditTitleResult
    private lateinit var customerTitleResult:DEditTitleResult
    private lateinit var cachedTitleResult:DEditTitleResult
    private  var enabled: Boolean = true


    /**
     * The rows searched by getDisplayIndex.
     */
    private val displayList = arrayListOf<DEditInterface>()

    private lateinit var demandStatus: DEditStatusInterface

    private var buildingId: String? = null
    private var buildingId2: String? = null
    private var buildingKey: String? = null
    private var buildingName: String? = null
    private var customerSource: String? = null
    private var dataTag:String? = null


    private var booleanListener:((Boolean) -> Unit)?= null

    fun getBooleanCallback(): ((Boolean) -> Unit)? {
        return booleanCallback
    }

    private var remark: String? = null

    /**
     * Built during construction with this instance as owner. Property initializers run in
     * declaration order, after the superclass constructor.
     */
    private var standViewModel = StandViewModel(this)

    private var criteriaViewModel = CriteriaViewModel(this)

    /**
     * 创建来源渠道选择控件
     * @param title 控件标题
     * @param hint 控件提示
     * @param typeList 可选渠道列表
     */
    fun buildChooseMoreAndPickPictureResult(title: String?, hint: String?, inputMain: Boolean, typeList:ArrayList<ClueChannelResult>?,requestKey:String?): DEditChooseMoreAndPickPictureResult {
        val info: DEditChooseMoreAndPickPictureResult = DEditChooseMoreAndPickPictureResult()
        // Null when no key is given or no detail has been loaded yet; the preselection loop below
        // then does nothing.
        val clues:ArrayList<ClueChannel>? = parseClueChannels(requestKey)
        // The required flag comes from isChanged(), not from the inputMain parameter.
        info.setInputMain(isChanged())
        info.setGroupVisible(true)
        info.setTitle(title)
        info.setRequestkey(requestKey)
        info.setInputHintName(hint)
        info.setCreateTime(DateUtils.formatTime("yyyy-MM-dd", optDetailInfo("createTime")))
        info.setImageList(ChannelJsonUtils.getStringImageItemList(optDetailInfo("selfCustomerEvidence")))
        info.setPortType(getDataTag())
        info.setSourceType(optDetailInfo("sourceType"))
        info.setDefaultChannelClick{
            showDefaultChannelDialog()
        }
        // Port type "3" skips both the channel preselection and setSelList, so that control starts
        // with no selectable list.
        if (info.getPortType() != "3") {
            if (typeList != null) {
                if (typeList.isNotEmpty()) {
                    typeList.forEach {
                        clues?.forEach { channel->
                            if (!TextUtils.isEmpty(channel.channelId)) {
                                // A list entry is preselected when its displayCode equals a clue
                                // channelId, and it takes that channel's type.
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
                // Set whenever typeList is non-null, even if it is empty.
                info.setSelList(typeList)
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

    fun setChannelSaveResult(channelSaveResult: DEditSaveResult) {
        this.channelSaveResult = channelSaveResult
    }

    fun setMultiPictureFour(multiPictureFour: DEditMultiPicturetResult?) {
        this.multiPictureFour = multiPictureFour
    }

    fun getCriteriaViewModel(): CriteriaViewModel {
        return criteriaViewModel
    }

    /**
     * Maps the group keys "1" to "4" to the position of their title row in displayList. Any other
     * key, a null key, or a title not in the list gives -1. Each title must have been set through
     * its setter first, because reading an unset lateinit property throws.
     */
    fun getDisplayIndex(requestKey:Any?):Int {
        requestKey?.let {
            when(it) {
                "1" -> {
                    return displayList.indexOf(basicInfoGroup)
                }
                "2" -> {
                    return displayList.indexOf(channelTitleResult)
                }
                "3" -> {
                    return displayList.indexOf(customerTitleResult)
                }
                "4" -> {
                    return displayList.indexOf(cachedTitleResult)
                }
            }
        }
        return -1
    }

    fun getCustomerType(): String? {
        return customerType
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
        info.setTitle(name)
        info.setInputHintName(hint)
        info.setRequestkey(requestKey)
        // User types "2" and "4" always get an optional field, whatever inputMain says.
        if (getUserType() == "2"||getUserType() == "4") {
            info.setInputMain(false)
        } else {
            info.setInputMain(inputMain)
        }
        // The length limit is applied only when typeList is not blank and converts to a non-zero
        // value. Otherwise the control keeps its own default.
        if (!typeList.isNullOrEmpty()) {
            if (typeList.isNotBlank()) {
                if (StringUtls.stringToInt(typeList) != 0) {
                    info.setInputSize(StringUtls.stringToInt(typeList))
                }
            }
        }
        info.getInputData().setStatusInterface(getChooseInputListener())
        return info
    }

    /**
     * 获取客户详情
     * @param next 详情回调
     */
    fun getCustomerDetails(next: (JSONObject) -> Unit) {
        // Outside permission type "3", the request is sent only when the personal info has a
        // buildingId. With type "3", it needs a non-empty customerId instead. Without a logged-in
        // user id, no request is made and next is never called.
        if (permissionType != "3") {
            getPersonalInfo(this) { personalInfo: PersonalInfoResult? ->
                if (StringUtls.isNotEmpty(personalInfo?.buildingId)) {
                    loginUesr?.userId?.let { userId ->
                        val request = CustomerDetailRequest(getBuildingId(), getCustomerType(), getBuildingId2(), userId,
                                getCustomerKey(), if (isEditable()) "1" else "0", getSaveValue("role_id"))
                        httpRequest((apiStores as ApiStoresCustomer).getCustomerInfoAll(getRequest(request)),
                                { result ->
                                    val json = JSONObject(result)
                                    // The parsed detail is stored before next runs, so the
                                    // callback already sees the new detail. A response that is not
                                    // valid JSON throws from the JSONObject constructor here, and
                                    // next is skipped.
                                    detailJson = json
                                    next.invoke(json)
                                },
                                {
                                    onCustomerDetailsError()
                                },
                                {},
                                String::class.java)
                    }
                }
            }
        } else if (StringUtls.isNotEmpty(customerId)) {
            loginUesr?.userId?.let { userId ->
                val request = CustomerDetailRequest(getBuildingId(), getCustomerType(), getBuildingId2(), userId,
                        getCustomerKey(), if (isEditable()) "1" else "0", getSaveValue("role_id"))
                httpRequest((apiStores as ApiStoresCustomer).getCustomerInfoAll(getRequest(request)),
                        { result ->
                            val json = JSONObject(result)
                            detailJson = json
                            next.invoke(json)
                        },
                        {
                            onCustomerDetailsError()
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
        // Returns null for a null key or when no detail is loaded. Otherwise it returns the fitted
        // value of the field.
        if (key != null) {
            getDetailJson()?.let { json ->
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
     * 读取详情中的文本，姓名、电话、性别之外的字段仅在 isValid() 为 false 时回调
     * @param key 字段key
     * @param next 非空时回调
     */
    fun optDetailText(key: String?, next: (String) -> Unit) {
        if (key != null) {
            getDetailJson()?.let { json ->
                when (key) {
                    "gender", "customerName", "customerPhone" -> {
                        val value = StringUtls.getFitString(json.optString(key))
                        if (value.isNotEmpty()) {
                            next.invoke(value)
                        }
                    }
                    else -> {
                        if (!isValid()) {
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

    fun setBasicInfoGroup(basicInfoGroup: DEditTitleResult) {
        this.basicInfoGroup = basicInfoGroup
    }

    /**
     * 创建输入客户电话和微信号控件
     * @param requestKey 请求key
     */
    fun buildPhoneOrWeChatInput(requestKey: String?): DEditInputPhoneNumOrWeChatResult {
        val info = DEditInputPhoneNumOrWeChatResult()
        info.setPickNext(getPhoneOrWeChatPickNext())
        info.setSelectWechat(getBooleanCallback())
        // Phone/WeChat is always required, whatever the caller's settings. Both inputs report to
        // the same listener.
        info.setInputMain(true)
        info.setRequestkey(requestKey)
        info.getInputDataWechat().setStatusInterface(getChooseInputListener())
        info.getInputDataPhone().setStatusInterface(getChooseInputListener())
        return info
    }

    /**
     * 读取详情中的地址编码并拼出城市名称
     * @param key 字段key
     * @param next 回调原始编码和拼好的名称
     */
    fun optAddressText(key: String?, next: (String, String) -> Unit) {
        if (key != null) {
            getDetailJson()?.let { json ->
                if (isValid()) {
                    return
                }
                val value = StringUtls.getFitString(json.optString(key))
                val builder = StringBuilder("")
                // The value holds five comma-separated codes. The first code chooses the layout;
                // any other count gives next the raw value with an empty name.
                val codes = value.split(",")
                if (codes.size == 5) {
                    // Layout "2": code 1 is the city and code 2 is the area. "外地" is prefixed only
                    // when the city name is missing. If code 1 names city C and code 2 names area
                    // A, the result is "C-A".
                    if (codes[0] == "2") {
                        //外地
                        if (getCityName(codes[1]).isNullOrEmpty()) {
                            builder.append("外地")
                        }
                        val cityName = getCityName(codes[1])
                        // The area is appended only after a city name, so the result never starts
                        // with "-".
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
            getDetailJson()?.let { json ->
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
        // Without a live activity, no dialog is shown and next is never called.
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
        val info = DEditInputPhoneNumResult()
        info.setTitle(title)
        info.setInputHintName(hint)
        info.setInputMain(inputMain)
        info.setRequestkey(requestKey)
        // onlyWechat is passed on as the completion flag.
        info.setCompletion(onlyWechat)
        info.setCreate(isCreate)
        info.getInputData().setStatusInterface(getChooseInputListener())
        return info
    }

    fun getRemark(): String? {
        return remark
    }


}
