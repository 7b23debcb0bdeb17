package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.model.edit.dt.DChooseCityResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreAndPickPictureResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumOrWeChatResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputSignResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditLinkContentAndPickPictureResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditMultiPicturetResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditSaveResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditTitleResult
import com.lorlatra.commonlibrary.model.result.CityShowResult
import com.lorlatra.commonlibrary.model.result.ClueChannel
import com.lorlatra.commonlibrary.model.result.stand.StandResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.stand.StandViewModel
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils.getImageItemList
import com.lorlatra.commonlibrary.utils.ChannelJsonUtils.getStringImageItemList
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.view.DisplayDialog
import com.renbevo.modulecorecustomer.model.result.customer.ChannelGroupResult
import com.renbevo.modulecorecustomer.model.result.customer.ClueChannelGroupResult
import com.renbevo.modulecorecustomer.viewmodel.base.CustomerViewModel2
import org.json.JSONObject

class DTDynamicAddCustomerViewModel : CustomerViewModel2() {
    companion object {
        /**
         * Same key as the standalone customerPhone field, so the phone half of the combined input
         * is filled from the same detail value.
         */
        const val REQUEST_ADD_PHONE_NUM = "customerPhone"
    }

    private var editable: Boolean = false

    private var detailJson: JSONObject? = null
    var displayDialog: DisplayDialog? = null
    var phoneOrWeChatInput: DEditInputPhoneNumOrWeChatResult? = null
    var phoneNumCallback: ((data: DEditInputPhoneNumResult) -> Unit)? = null
    private var signResult: DEditInputSignResult? = null
    var linkContentResult: DEditLinkContentAndPickPictureResult? = null
    private var chooseMorePictureResult: DEditChooseMoreAndPickPictureResult? = null
    private var channelName: String? = null
    private var hasChanged: Boolean = false
    private var remark: String? = null

    var onCancelAction: (() -> Unit)? = null

    private var customerId: String? = null

    private var addressText: String? = null

    private var multiPictureCallback: ((data: DEditMultiPicturetResult, topImage: Int?, bottomImage: Int?) -> Unit)? =
        null

    private var birthdayText: String? = null

    private var areaCode: String? = null

    private var buildingId: String? = null

    private var buildingId2: String? = null

    var isClueCustomer: Boolean = false
    var pageIndex = 1

    var enabled = true

    var customerType2: String? = "1"

    var clueChannels = ArrayList<ClueChannel>()

    private var commonViewModel = CommonViewModel(this)

    private var standViewModel = StandViewModel(this)

    private var criteriaViewModel = CriteriaViewModel(this)

    private var cityList = ArrayList<CityShowResult>()

    private var editList = ArrayList<DEditInterface>()

    private var titleList = ArrayList<DEditTitleResult>()

    private lateinit var saveResult: DEditSaveResult

    /**
     * 根据字段配置生成对应的编辑项
     */
    fun changeList(
        list: ArrayList<StandResult>?,
        groupKey: String?,
        channelGroup: ChannelGroupResult?,
        clueChannelGroup: ClueChannelGroupResult?,
    ) {
        // A null list builds nothing. Fields whose ifShow does not read as true are skipped
        // entirely. Matching is by fieldKey first; styleType is consulted only for keys not
        // handled by name.
        list?.forEach { index ->
            if (StringUtls.toBolean(index.ifShow)) {

                if (index.fieldKey == "channelSource") {
                    // The channel source picker exists only for userType "1" or "5"; other users
                    // get no item for this field.
                    if (userType == "1" || userType == "5") {
                        val model = createLinkContentWithPicture(
                            text = index.fieldValue,
                            title = index.fieldTitle,
                            isMain = index.isMain,
                            requestKey = index.fieldKey,
                            list = channelGroup?.createGroupList(
                                optDetailInfo(index.fieldKey)
                            ),
                        )
                        model.also {
                            it.oldKey = channelGroup?.mKey
                            // The tip is read from the clueSourceChannel detail value even though
                            // this item is for channelSource.
                            it.tip = optDetailInfo("clueSourceChannel")
                            // 是否线索客户回访
                            it.clueVisit = optDetailInfo("isClueVisit")
                            // 成为我的客户图片集合
                            it.selfImageList = getStringImageItemList(optDetailInfo("selfCustomerEvidence"))
                            // The previous name is taken from the detail value, whereas the
                            // styleType "3" link item takes it from channelGroup.value.
                            it.oldName = optDetailInfo("channelSource")
                            it.pickChannelNext = pickChannelNext
                            model.statusListener = createStatusListener(groupKey, it)
                        }
                        // The last channelSource item built is kept for later access; a second one
                        // replaces it.
                        linkContentResult = model
                    }
                } else if (index.fieldKey == "clueSourceChannel") {
                    // Clue channel picking is built only for userType "2" or "4", or when creating
                    // a customer clue. These are the same user types that get no standby phone
                    // below.
                    if (userType == "2" || userType == "4" || createType == "creatCustomerClue") {
                        val model = createChooseMoreWithPicture(
                            text = index.fieldValue,
                            title = index.fieldTitle,
                            isMain = index.isMain,
                            requestKey = index.fieldKey,
                            list = clueChannelGroup?.createGroupList(
                                optDetailInfo(index.fieldKey)
                            ),
                        )
                        model.also {
                            it.oldKey = channelGroup?.mKey
                            it.tip = optDetailInfo("clueSourceChannel")
                            // The clue channel item carries no previous name.
                            it.oldName = null
                            it.pickChannelNext = chooseMoreCallback
                            model.statusListener = createStatusListener(groupKey, it)

                        }
                        setChoosePictureResult(model)
                    }
                } else if (index.fieldKey == "accessoryImages") {
                    val model = DEditMultiPicturetResult()
                    model.also {
                        it.pickNext = pictureSelectListener
                        it.title = index.fieldValue
                        it.requestkey = index.fieldKey
                        it.inputMain = index.isMain
                        // Visibility comes from the separate "accessoryImagesIfShow" detail value,
                        // not from ifShow, so the item can be built yet hidden.
                        it.visible = StringUtls.toBolean(optDetailInfo("accessoryImagesIfShow"))
                        it.sourceTitle = optDetailInfo("channelSourceAllName")
                        it.selList = getImageItemList(optDetailInfo(index.fieldKey))
                        it.statusListener = createStatusListener(groupKey, it)
                    }
                    setPhotoResult(model)
                } else if (index.fieldKey == "selfCustomerEvidence") {
                    createMultiPicture(
                        index.fieldValue,
                        true,
                        index.infoType,
                        index.isMain,
                        index.fieldKey,
                        true
                    )
                } else if (index.fieldKey == "featurePhoto") {
                    /**
                     * 形象照
                     */
                    setMultiPictureResult(
                        createMultiPicture(
                            index.fieldValue,
                            true,
                            index.infoType,
                            index.isMain,
                            index.fieldKey,
                            true
                        )
                    )
                } else if (index.fieldKey == "wechatPhoto") {
                    /**
                     * 微信号形象照
                     */
                    if (mPortType == "3") {
                        // The WeChat portrait field is built only when mPortType is "3".
                        setWechatPhotoResult(
                            createMultiPictureResult(
                                index.fieldValue, true, index.infoType, index.isMain, index.fieldKey, true
                            )
                        )
                    }
                } else if (index.fieldKey == "hisFirstTime") {
                    val result = buildChooseResult(
                        index.fieldValue,
                        index.fieldTitle,
                        index.selList,
                        index.isMain,
                        null,
                        index.fieldKey
                    )
                    // getRealSelList may return null, in which case realSelList stays as
                    // buildChooseResult left it.
                    index.getRealSelList { }?.apply {
                        result.realSelList.addAll(this)
                    }
                    result.mPortType = mPortType
                    // The text is filled both by the field callback and by the setter given to the
                    // status listener.
                    bindFieldCallback(index.fieldKey) { result.showText = it }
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
                        index.selList,
                        index.isMain,
                        null,
                        index.fieldKey
                    )
                    // Type 2 with a DChooseCityResult is the same setup the styleType "5" city
                    // field uses below.
                    result.type = 2
                    result.result = DChooseCityResult()
                    result.defaultShow = "未知"
                    // For port type "3" the area text is copied straight from the detail value.
                    // Otherwise it is filled through bindOptionalCallback rather than
                    // bindFieldCallback.
                    if (mPortType == "3") {
                        result.showText = StringUtls.getFitString(optDetailInfo(index.fieldKey))
                        result.result?.apply {
                            showStr = StringUtls.getFitString(optDetailInfo(index.fieldKey))
                        }
                    } else {
                        bindOptionalCallback(index.fieldKey) { result.showText = it }
                    }
                    result.mPortType = mPortType
                    result.statusListener = createStatusListener(
                        groupKey, result
                    ) { result.showText = it }
                } else if (index.fieldKey == "customerPhone") {
                    /**
                     * 手机号
                     */
                    if (isReadOnly) {
                        val model = createWechatUserAddPhoneResult(index.fieldKey)
                        model.statusListener = createStatusListener(groupKey, model)
                        model.filters = index.createFilter(
                            optDetailInfo("fieldTextLength")
                        ) { }
                        setWechatUserAddPhoneNumResult(model)
                    } else {
                        // The standalone phone input is built when nothing has changed, when
                        // createType is "creatCustomerVisit", or when createType is null. This is
                        // the exact complement of the condition on the wechat branch below. So for
                        // an editable form, exactly one of this input or the combined
                        // phone-or-WeChat input is created. For example, isChanged true with
                        // createType "creatCustomerClue" skips this input and builds the combined
                        // one instead.
                        if (!isChanged || createType == "creatCustomerVisit" || (createType == null && isChanged)) {
                            setSelectedValue(groupKey)
                            val model = createPhoneNumInput(
                                    index.fieldValue,
                                    index.fieldTitle,
                                    index.isMain,
                                    true,
                                    isChanged && createType != null,
                                    index.fieldKey,
                                )
                            model.statusListener = createStatusListener(groupKey, model)
                            model.filters = index.createFilter(
                                optDetailInfo("fieldTextLength")
                            ) { }

                            //未到访线索客户
                            model.notVisited = StringUtls.getFitString(customerId2) == "线索客户"
                            val hasMask = optDetailInfo("hasMask")
                            // completion is touched only when hasMask is non-blank. "1" gives
                            // true, any other non-blank value gives false, and a blank or missing
                            // value leaves the default.
                            if (!hasMask.isNullOrBlank()) {
                                model.completion = optDetailInfo("hasMask") == "1"
                            }
                            bindFieldCallback(
                                index.fieldKey
                            ) { model.inputData.setText(it) }
                            model.clickCopyBtn = phoneNumCallback
                            // The three focus listeners are identical and must be kept in step. On
                            // focus loss, hasPhoneInput becomes true if any of the three inputs
                            // has non-blank text. Whitespace-only text counts as empty. The status
                            // is then refreshed.
                            model.inputData.setOnFocusChangeListener { _, hasFocus ->
                                if (!hasFocus) {
                                    val text = model.inputData.text.toString()
                                    val text2 = model.inputDataOne.text.toString()
                                    val text3 = model.inputDataTwo.text.toString()
                                    if (text.isNotBlank()) {
                                        model.hasPhoneInput = true
                                    } else if (text2.isNotBlank() || text3.isNotBlank()) {
                                        model.hasPhoneInput = true
                                    } else {
                                        model.hasPhoneInput = false
                                    }
                                    model.run { statusListener?.showStatus(isClick) }
                                }
                            }
                            // Same rule as the listener on inputData; checks all three inputs, not
                            // just this one.
                            model.inputDataOne.setOnFocusChangeListener { _, hasFocus ->
                                if (!hasFocus) {
                                    val text = model.inputData.text.toString()
                                    val text2 = model.inputDataOne.text.toString()
                                    val text3 = model.inputDataTwo.text.toString()
                                    if (text.isNotBlank()) {
                                        model.hasPhoneInput = true
                                    } else if (text2.isNotBlank() || text3.isNotBlank()) {
                                        model.hasPhoneInput = true
                                    } else {
                                        model.hasPhoneInput = false
                                    }
                                    model.run { statusListener?.showStatus(isClick) }
                                }
                            }
                            // Same rule as the listener on inputData; checks all three inputs, not
                            // just this one.
                            model.inputDataTwo.setOnFocusChangeListener { _, hasFocus ->
                                if (!hasFocus) {
                                    val text = model.inputData.text.toString()
                                    val text2 = model.inputDataOne.text.toString()
                                    val text3 = model.inputDataTwo.text.toString()
                                    if (text.isNotBlank()) {
                                        model.hasPhoneInput = true
                                    } else if (text2.isNotBlank() || text3.isNotBlank()) {
                                        model.hasPhoneInput = true
                                    } else {
                                        model.hasPhoneInput = false
                                    }
                                    model.run { statusListener?.showStatus(isClick) }
                                }
                            }
                            setPhoneNumResult(model)
                        }
                    }
                } else if (index.fieldKey == "wechat") {
                    /**
                     * 添加微信
                     */
                    if (isChanged && ((createType != null && createType != "creatCustomerVisit"))) {
                        // 判断微信或手机号
                        var result = createPhoneOrWeChatInput(index.fieldKey)
                        result.statusListener = createStatusListener(groupKey, result)
                        result.filters = index.createFilter(
                            optDetailInfo("fieldTextLength")
                        ) { }
                        // Only one half is bound, chosen once while building. The phone half binds
                        // to "customerPhone" (REQUEST_ADD_PHONE_NUM) and the WeChat half binds to
                        // this field's own key. Switching the selection later does not rebind.
                        if (result.selectPhoneOrWechat) {//手机号
                            bindFieldCallback(
                                REQUEST_ADD_PHONE_NUM
                            ) { result.inputDataPhone.setText(it) }
                        } else {
                            bindFieldCallback(
                                index.fieldKey
                            ) { result.inputDataWechat.setText(it) }
                        }
                        // 配置监听焦点
                        result.inputDataPhone.setOnFocusChangeListener { _, hasFocus ->
                            if (!hasFocus) {
                                result.run { statusListener?.showStatus(isClick) }
                            }
                        }
                        result.inputDataWechat.setOnFocusChangeListener { _, hasFocus ->
                            if (!hasFocus) {
                                result.run { statusListener?.showStatus(isClick) }
                            }
                        }
                        setPhoneOrWeChatResult(result)
                    } else {
                        var result = createWeChatInput(index.fieldKey)

                        result.inputDataWechat.setOnFocusChangeListener { _, hasFocus ->
                            if (!hasFocus) {
                                // Unlike the other inputs, the WeChat-only input refreshes its
                                // status on focus loss only when isFirstLoadServer is set.
                                if (isFirstLoadServer) {
                                    result.run { statusListener?.showStatus(isClick) }
                                }
                            }
                        }

                        result.statusListener = createStatusListener(groupKey, result)
                        result.filters = index.createFilter(
                            optDetailInfo("fieldTextLength")
                        ) { }
                        bindFieldCallback(index.fieldKey) { result.inputDataWechat.setText(it) }
                        // The WeChat-only input also receives the wechatPhoto detail value. This
                        // is separate from the wechatPhoto branch above, which is built only for
                        // port type "3".
                        bindFieldCallback("wechatPhoto") { result.wechatPhoto = it }
                        setWeChatNumResult(result)
                    }
                } else if (index.fieldKey == "firstContactDate") {
                    /**
                     * 首次联系时间
                     */
                    if (mPortType == "3") {
                        // First contact date is built only when mPortType is "3".
                        val result = buildSignInput(
                            index.fieldValue,
                            index.fieldTitle,
                            index.isMain,
                            index.fieldUnit,
                            index.fieldKey
                        )
                        result.statusListener = createStatusListener(groupKey, result)
                        result.filters = index.createFilter(optDetailInfo("fieldTextLength")) { }
                        bindFieldCallback(index.fieldKey) { result.inputData.setText(it) }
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
                    // Fields not matched by key are built by styleType. A styleType other than "1"
                    // to "5" produces no item.
                    when (index.styleType) {
                        "1" -> {
                            when (index.inputType) {
                                "1" -> {
                                    when (index.fieldTextFormat) {
                                        "4", "5", "6" -> {
                                            val result = createSignIntervalInput(
                                                text = index.fieldValue,
                                                title = index.fieldTitle,
                                                unit = index.fieldUnit,
                                                isMain = index.isMain,
                                                requestKey = index.fieldKey
                                            )
                                            result.filters = index.createFilter(
                                                optDetailInfo("fieldTextLength")
                                            ) { }
                                            result.statusListener = createStatusListener(groupKey, result)
                                            bindFieldCallback(index.fieldKey) { result.inputData.setText(it) }
                                        }
                                        else -> {
                                            /**
                                             * 备用手机号
                                             */
                                            if ("standbyPhone" == index.fieldKey) {
                                                // No standby phone item is built for userType "2" or
                                                // "4".
                                                if (userType != "2" && userType != "4") {
                                                    val result = buildSignInput(
                                                        index.fieldValue,
                                                        index.fieldTitle,
                                                        index.isMain,
                                                        index.fieldUnit,
                                                        index.fieldKey
                                                    )
                                                    result.childList = ArrayList()
                                                    result.clickCopyBtn = inputSignCallback
                                                    result.showBtn = true
                                                    // Unlike the other text inputs, no length from
                                                    // fieldTextLength is passed to the filter.
                                                    result.filters = index.createFilter(
                                                        null
                                                    ) { }
                                                    // On focus loss the copy button is shown only while
                                                    // the input is empty, and hidden once it has text.
                                                    result.inputData.setOnFocusChangeListener { _, hasFocus ->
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
                                                            result.run { statusListener?.showStatus(isClick) }
                                                        }
                                                    }


                                                    bindFieldCallback(
                                                        index.fieldKey
                                                    ) { result.inputData.setText(it) }
                                                    setParentSignResult(result)
                                                    // The listener is attached to currentBaseResult
                                                    // after setParentSignResult, so it goes to whatever
                                                    // that call left in currentBaseResult rather than to
                                                    // result directly.
                                                    currentBaseResult?.statusListener = createStatusListener(
                                                        groupKey,
                                                        currentBaseResult
                                                    )
                                                }
                                            } else if ("customerName" == index.fieldKey) {
                                                /**
                                                 * 客户名字
                                                 */
                                                val result = buildSignInput(
                                                    index.fieldValue,
                                                    index.fieldTitle,
                                                    index.isMain,
                                                    index.fieldUnit,
                                                    index.fieldKey
                                                )
                                                result.statusListener = createStatusListener(groupKey, result)
                                                result.filters = index.createFilter(
                                                    optDetailInfo("fieldTextLength")
                                                ) { }
                                                bindFieldCallback(index.fieldKey) { result.inputData.setText(it) }
                                                // The name can be edited only on first load.
                                                // Otherwise it is locked and the tip is shown
                                                // instead.
                                                result.inputData.setEditEnabled(isFirstLoad)
                                                result.displayTip = !isFirstLoad
                                                setSignResult(result)
                                            } else if ("createTime" == index.fieldKey
                                                || "lastVisitTime" == index.fieldKey
                                                || "lastFollowUpTime" == index.fieldKey
                                            ) {
                                                buildSignInput(
                                                    index.fieldValue,
                                                    index.fieldTitle,
                                                    index.isMain,
                                                    index.fieldUnit,
                                                    index.fieldKey
                                                ).apply {
                                                    this.statusListener = createStatusListener(groupKey, this)
                                                    this.filters = index.createFilter(optDetailInfo("fieldTextLength")) { }
                                                    bindFieldCallback(
                                                        index.fieldKey
                                                    ) { this@apply.inputData.setText(it) }
                                                }
                                            } else {
                                                val result = buildSignInput(
                                                    index.fieldValue,
                                                    index.fieldTitle,
                                                    index.isMain,
                                                    index.fieldUnit,
                                                    index.fieldKey
                                                )
                                                result.statusListener = createStatusListener(groupKey, result)
                                                result.filters = index.createFilter(
                                                    optDetailInfo("fieldTextLength")
                                                ) { }
                                                bindFieldCallback(index.fieldKey) { result.inputData.setText(it) }
                                            }
                                        }
                                    }
                                }
                                "2", "3" -> {//单选多选
                                    // The item is built only when loadIntentionCriteria calls
                                    // back. The success path uses the loaded lists and passes list
                                    // = null. The error path falls back to the field's own
                                    // selList.
                                    loadIntentionCriteria(
                                        index.fieldKey,
                                        onSuccessPinned = { pList, realList ->
                                            val result = buildChooseSign(
                                                text = index.fieldValue,
                                                title = index.fieldTitle,
                                                limit = if (index.inputType == "2") 1 else -1,
                                                requestKey = index.fieldKey,
                                                list = null,
                                                isMain = index.isMain
                                            )
                                            result.selList.addAll(pList)
                                            result.realSelList.addAll(realList)
                                            if (realList.isNotEmpty()) {
                                                // When loaded selections exist, the first one is
                                                // preselected and keyed by its displayCode in
                                                // chooseMap.
                                                result.change = true
                                                result.default = true
                                                result.chooseMap[realList[0].displayCode] = realList[0]
                                            }
                                            result.infoType = mPortType != "3"
                                            bindFieldCallback(index.fieldKey) { result.showText = it }
                                            result.statusListener = createStatusListener(
                                                groupKey,
                                                result
                                            )
                                        },
                                        onErrorPinned = {
                                            val result = buildChooseSign(
                                                text = index.fieldValue,
                                                title = index.fieldTitle,
                                                limit = if (index.inputType == "2") 1 else -1,
                                                requestKey = index.fieldKey,
                                                list = index.selList,
                                                isMain = index.isMain
                                            )
                                            var isChannel = false
                                            index.getRealSelList { isChannel = true }?.apply {
                                                result.realSelList.addAll(this)
                                                // For the "isChannel" field every option whose
                                                // optionKey is "no" is preselected, and
                                                // listShowCallback handles later picks.
                                                if (result.requestkey == "isChannel") {
                                                    // 是否渠道
                                                    result.change = true
                                                    result.mChannelNext = listShowCallback
                                                    this.forEachIndexed { index, checkResult ->
                                                        if (checkResult.optionKey == "no") {
                                                            result.chooseMap[checkResult.displayCode] = checkResult
                                                        }
                                                    }
                                                }
                                            }
                                            if (isChannel) {
                                                result.default = true
                                                if (result.realSelList.isNotEmpty()) {
                                                    result.change = true
                                                    // realSelList elements must implement
                                                    // ListShowInterface or this cast throws
                                                    // ClassCastException.
                                                    result.chooseMap[(result.realSelList[0] as ListShowInterface).displayCode] = result.realSelList[0]
                                                }
                                            }
                                            result.infoType = mPortType != "3"
                                            bindFieldCallback(index.fieldKey) { result.showText = it }
                                            result.statusListener = createStatusListener(groupKey, result)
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
                                    val model = createInputMoreResult(
                                        text = index.fieldValue,
                                        title = index.fieldTitle,
                                        isMain = index.isMain,
                                        tip = optDetailInfo("fieldTextLength"),
                                        requestKey = index.fieldKey
                                    )
                                    model.statusListener = createStatusListener(groupKey, model)
                                    model.filters = index.createFilter(
                                        optDetailInfo("fieldTextLength")
                                    ) { model.run { statusListener?.showStatus(isClick) } }
                                    bindFieldCallback(index.fieldKey) { model.inputData.setText(it) }
                                }
                                "2", "3" -> {
                                    // The status field skips loadIntentionCriteria and is always
                                    // built synchronously from the field's own selList.
                                    if (index.fieldKey == "status") {
                                        val result = buildChooseMoreTip(
                                            text = index.fieldValue,
                                            title = index.fieldTitle,
                                            limit = if (index.inputType == "2") 1 else -1,
                                            requestKey = index.fieldKey,
                                            list = index.selList,
                                            isMain = index.isMain
                                        )
                                        var isChannel = false
                                        result.clickCheck = true
                                        index.getRealSelList { isChannel = true }?.apply {
                                            result.realSelList.addAll(this)
                                        }
                                        result.detailsText = optDetailInfo(index.fieldKey)
                                        result.default = true
                                        result.change = true
                                        result.infoType = mPortType != "3"
                                        // The text is bound to the "statusName" detail key, not
                                        // "status", while detailsText holds the raw "status"
                                        // value.
                                        bindFieldCallback("statusName") { result.showText = it }
                                        // initMap runs only when buildingName is non-empty.
                                        if (StringUtls.isNotEmpty(buildingName)) {
                                            result.initMap(StringUtls.getFitString(buildingName))
                                        }
                                        // The tip is shown for every customer except those
                                        // labelled "线索客户".
                                        result.dispalyTip = StringUtls.getFitString(customerId2) != "线索客户"
                                        result.statusListener = createStatusListener(groupKey, result)
                                    } else {
                                        loadIntentionCriteria(
                                            index.fieldKey,
                                            onSuccessPinned = { pList, realList ->
                                                val model = createChooseMoreResult(
                                                    text = index.fieldValue,
                                                    title = index.fieldTitle,
                                                    limit = if (index.inputType == "2") 1 else -1,
                                                    requestKey = index.fieldKey,
                                                    list = null,
                                                    isMain = index.isMain
                                                )
                                                model.selList.addAll(pList)
                                                model.realSelList.addAll(realList)
                                                if (realList.isNotEmpty()) {
                                                    model.change = true
                                                    model.default = true
                                                    model.chooseMap[realList[0].displayCode] = realList[0]
                                                }
                                                model.infoType = mPortType != "3"
                                                bindFieldCallback(index.fieldKey) { model.showText = it }
                                                model.statusListener = createStatusListener(groupKey, model)
                                            },
                                            onErrorPinned = {
                                                val model = createChooseMoreResult(
                                                    text = index.fieldValue,
                                                    title = index.fieldTitle,
                                                    limit = if (index.inputType == "2") 1 else -1,
                                                    requestKey = index.fieldKey,
                                                    list = index.selList,
                                                    isMain = index.isMain
                                                )
                                                if (index.fieldKey == "intentionLevel") {//意向等级
                                                    // Only the error path hands the intentionLevel item
                                                    // to setChooseMoreResult; the success path does not
                                                    // store it.
                                                    setChooseMoreResult(model)
                                                }
                                                var isChannel = false
                                                index.getRealSelList { isChannel = true }?.apply {
                                                    model.realSelList.addAll(this)
                                                }
                                                if (isChannel) {
                                                    model.default = true
                                                    if (model.realSelList.isNotEmpty()) {
                                                        model.change = true
                                                        // Same ListShowInterface cast as above; the first
                                                        // real selection is preselected only when isChannel
                                                        // was set.
                                                        model.chooseMap[(model.realSelList[0] as ListShowInterface).displayCode] = model.realSelList[0]
                                                    }
                                                }
                                                LogUtil.e(
                                                    "BBB",
                                                    "意向户型 ${index.fieldKey}${model.chooseMap.size}"
                                                )
                                                model.infoType = mPortType != "3"
                                                bindFieldCallback(index.fieldKey) { model.showText = it }
                                                model.statusListener = createStatusListener(groupKey, model)
                                            },
                                        )
                                    }
                                }
                                else -> {

                                }
                            }
                        }
                        "3" -> {
                            // A link item whose options come from channelGroup, with the previous
                            // key and name taken from the same group.
                            val result = createLinkContent(
                                text = index.fieldValue,
                                title = index.fieldTitle,
                                isMain = index.isMain,
                                requestKey = index.fieldKey,
                                list = channelGroup?.createGroupList(
                                    optDetailInfo(index.fieldKey)
                                ),
                            )
                            result.oldKey = channelGroup?.mKey
                            result.oldName = channelGroup?.value
                            result.statusListener = createStatusListener(groupKey, result)
                            result.detailsInfo = optDetailInfo(index.fieldKey)
                            result.mPortType=mPortType
                        }
                        "4" -> {
                            // As with the other loaded fields, the item is built only in whichever
                            // callback loadIntentionCriteria invokes.
                            loadIntentionCriteria(
                                index.fieldKey,
                                onSuccessPinned = { pList, realList ->
                                    val result = buildChooseResult(
                                        index.fieldValue,
                                        index.fieldTitle,
                                        null,
                                        index.isMain,
                                        null,
                                        index.fieldKey
                                    )
                                    result.selList.addAll(pList)
                                    result.realSelList.addAll(realList)
                                    bindFieldCallback(index.fieldKey) { result.showText = it }
                                    if (index.fieldKey != "hisFirstTime") {
                                        result.type = 1
                                    }
                                    result.statusListener = createStatusListener(
                                        groupKey, result
                                    ) { result.showText = it }
                                },
                                onErrorPinned = {
                                    val result = buildChooseResult(
                                        index.fieldValue,
                                        index.fieldTitle,
                                        index.selList,
                                        index.isMain,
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
                                    if (mPortType == "3") {
                                        result.showText =
                                            StringUtls.getFitString(optDetailInfo(index.fieldKey))
                                    } else {
                                        bindFieldCallback(
                                            index.fieldKey
                                        ) { result.showText = it }
                                    }
                                    result.mPortType=mPortType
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
                                index.selList,
                                index.isMain,
                                null,
                                index.fieldKey
                            )
                            result.type = 2
                            result.result = DChooseCityResult()
                            result.mPortType=mPortType
                            // For port type "3" the city text is copied straight from the detail
                            // value; otherwise it is bound through the field callback.
                            if (mPortType == "3") {
                                result.showText = StringUtls.getFitString(optDetailInfo(index.fieldKey))
                            } else {
                                bindFieldCallback(index.fieldKey) { result.showText = it }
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
}
