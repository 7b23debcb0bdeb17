package com.renbevo.modulecorecustomer.model.viewmodel.customer

import com.lorlatra.commonlibrary.common.BaseRequset
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.getLoginUesr
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreAndPickPictureResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumOrWeChatResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputSignResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditMultiPicturetResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditTitleResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditWechatUserAddPhoneNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DSelGroupShowList
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.result.CityShowResult
import com.lorlatra.commonlibrary.model.viewmodel.ChooseCityViewModel
import com.lorlatra.commonlibrary.pinterface.ListGroupShowInterface
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.viewmodel.base.CustomerViewModel2
import com.renbevo.modulecorecustomer.model.net.ApiStoresCustomer
import com.renbevo.modulecorecustomer.model.request.CustomerExistOrderRequest
import com.renbevo.modulecorecustomer.model.result.customer.AddOrEditResult

/**
 * 动态新增客户
 */
class DTDynamicAddCustomerViewModel : CustomerViewModel2() {
    private var channelName: String? = null
    private var customerId: String? = null
    private var buildingKey: String? = null
    private var buildingId2: String? = null

    private var signCallback: ((DEditInputSignResult) -> Unit)? = null

    private var listShowListener: ((ListShowInterface) -> Unit)? = null

    private var phoneNumCallback: ((DEditInputPhoneNumResult) -> Unit)? = null

    private var editMode: Boolean = false

    private var remark: String? = null

    private var dataTag: String? = null
    fun setSelectedSource(n: String?) {
        dataTag = n
    }

    private var customerType: String? = null
    fun setCustomerType(n: String?) {
        customerType = n
    }

    private var customerType3: String? = null

    private var isClueCustomer = false
    fun setRemarkText(n: String?) {
        remark = n
    }

    fun setSelectedValue(n: String?) {
        channelName = n
    }

    private var cityShowList = ArrayList<CityShowResult>()
    /**
     * The caller's list is kept as is, so later changes by the caller are seen here.
     */
    fun setCityList(cityList: ArrayList<CityShowResult>) {
        cityShowList = cityList
    }

    /**
     * Defaults to a ChooseCityViewModel bound to this instance. setChooseCityViewModel replaces
     * it.
     */
    private var chooseCityViewModel = ChooseCityViewModel(this)
    fun setChooseCityViewModel(model: ChooseCityViewModel) {
        chooseCityViewModel = model
    }

    private var allEditItems = ArrayList<DEditInterface>()
    private var intentionList = ArrayList<DEditInterface>()
    private var displayList = ArrayList<DEditInterface>()
    private var titleList = ArrayList<DEditTitleResult>()

    fun getBuildingId(): String? = buildingId2

    fun setSignResultCallback(n: ((DEditInputSignResult) -> Unit)?) {
        signCallback = n
    }
    fun setPhoneNumCallback(n: ((DEditInputPhoneNumResult) -> Unit)?) {
        phoneNumCallback = n
    }

    /**
     * This does nothing when inputSignResult is null. The new entry accepts digits only, up to 11
     * characters. fillStandingBook runs afterwards, even if childList is null, so the display
     * lists are rebuilt.
     */
    fun addPhoneFilterInput() {
        inputSignResult?.let {
            it.childList?.add(createInputSignResult(it.getInputHintName()).apply {
                this.setFilters(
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
        // Nothing is shown once the activity reference is gone. The same holds for the other
        // dialogs here.
        getActivity()?.get()?.let {
            EnterModelDialog(it).setTitleText("").setContent("该到访客户已被您设为无效客户，如要重新跟进请联系专案重新分配。")
                .setLeftButton("知道了") {
                }
                .applyStyle().attach(observable).show()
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
        getActivity()?.get()?.let {
            EnterModelDialog(it).setTitleText("")
                .setContent("该客户为公客池客户，您可以直接为TA签到并将该客户转为您的客户")
                .setRightButton("为TA签到") {
                    // The customer is moved from the pool to the user, and publicSignNext is
                    // passed as the follow-up. Both are evaluated only when the button is tapped.
                    transferCustomerPoolToUser2(
                        isNoClueCustomer, mobile,
                        publicCustomerSignNext(
                            isCluePublic,
                            this,
                            customerName,
                            it,
                            name,
                            mobile,
                            isValidate
                        )
                    )
                }
                .setLeftButton("取消") {
                }
                .applyStyle().attach(observable)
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

    private var inputSignResult: DEditInputSignResult? = null
    private var phoneOrWeChatInput: DEditInputPhoneNumOrWeChatResult? = null

    private var chooseMorePictureResult: DEditChooseMoreAndPickPictureResult? = null

    private var chooseMoreResult: DEditChooseMoreResult? = null
    private var enabled = true

    private var hasChanged = false

    fun showWechatClueDialog(
        customer: String, customerId1: String?, oldName: String?,
        message: String, title: String
    ) {
        getActivity()?.get()?.also {
            EnterModelDialog(it).setTitleText(title).setContent(message)
                .setRightButton("查看客户", viewWechatClueCustomerNext(it, oldName, customerId1, customer))
                .setLeftButton("取消") {
                }
                .applyStyle()
                .attach(observable)
                .show()
        }
    }

    fun showWeChatCrashDialog(
        message: String,
        title: String
    ) {
        getActivity()?.get()?.also {
            EnterModelDialog(it).setTitleText(title).setContent(message)
                .setRightButton("我知道了") {
                }
                .applyStyle()
                .attach(observable)
                .show()
        }
    }

    /**
     * Clearing the four lists first lets repeated calls rebuild them without duplicates. The
     * arrangeGroups calls run in a fixed order (basic info, channel, customer, cached intention),
     * and only then does profileGroup get whatever intentionList holds.
     */
    fun fillStandingBook(): DTDynamicAddCustomerViewModel {
        allEditItems.clear()
        displayList.clear()
        intentionList.clear()
        titleList.clear()
        arrangeGroups(basicInfoGroup, baseSaveResult)
        arrangeGroups(channelTitleResult, channelSaveResult)
        arrangeGroups(customerTitleResult, customerSaveResult)
        arrangeGroups(cachedTitleResult, saveResult)
        profileGroup.groupList.addAll(intentionList)
        collectNonEmptyTitles()
        return this
    }

    /**
     * 任一分组有改动时回调 true
     */
    fun checkChanged(list: ArrayList<DEditInterface>?, next: (Boolean) -> Unit) {
        // A null or empty list reports false without looking at any group. Otherwise groups are
        // checked in this order, and the first changed one reports true. next is invoked exactly
        // once.
        if (!list.isNullOrEmpty()) {
            if (isResultChanged(getProfileGroup())) {
                next.invoke(true)
                return
            }
            if (isResultChanged(getBasicInfoGroup())) {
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
            if (isResultChanged(getDemandGroup())) {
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

        // An empty list means no fields to submit. The user is told to recreate the customer and
        // no request is sent.
        if (groupList.size == 0) {
            toast("必填项为空，请返回重新创建客户")
            return
        }

        // Derived from customerType3 on every submit, so it reflects the type at submit time.
        isClueCustomer = customerType3 == "线索客户"

        // Returns silently, with no toast and no request, when personal info is null or no
        // logged-in user id is available.
        getPersonalInfo(this) { personalInfo ->
            if (personalInfo == null) return@getPersonalInfo
            getLoginUesr()?.getUserId()?.let { userId ->
                val map = HashMap<String, Any>()
                // Each item writes its own fields into map. Keys put later overwrite the same keys
                // written by items.
                groupList.forEach {
                    if (it is DEditMultiPicturetResult) {
                        it.setRequest(map)
                    } else {
                        it.setRequest(map)
                    }
                }
                // These ids are set after the items, so they override any item value under the
                // same key.
                map["userId"] = userId
                map["createrId"] = userId
                map["updaterId"] = userId
                if (customerId2 == "线索客户")
                    map["status"] = StringUtls.getFitString(buildingName)
                // buildingId is sent only when the personal info carries one.
                personalInfo.buildingId?.let { num ->
                    map["buildingId"] = num
                }
                // 加入公共字段
                FormatUtils.toFieldMap(BaseRequset())?.let { advancedMap ->
                    map.putAll(advancedMap)
                }
                // This is logged before sourceType, didNotVisit and oldBuildingId are added, so
                // the log never shows those three keys.
                LogUtil.w("123", "addCustomer  request = $map}")
                // These three are put after the common-field merge, so their values always win.
                map["sourceType"] = "2"
                map["didNotVisit"] = isCheckIn
                map["oldBuildingId"] = StringUtls.getFitString(userKey)
                // next is called only for a non-null result. Both failure callbacks are empty.
                httpRequest(
                    (getApiStores() as ApiStoresCustomer).addWeChatCustomer(getRequest(map)),
                    { it?.let(next) },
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
        // Sends customerId and buildingKey. next runs only when the response string is non-null.
        httpRequest(
            (getApiStores() as ApiStoresCustomer).isEditCustomerName(getRequest(CustomerExistOrderRequest(customerId, buildingKey))),
            { it?.let(next) },
            {},
            {},
            String::class.java
        )
    }

    /**
     * The first list passed to listNext is built with false and the second with the default
     * argument. intentionRegion builds both from createCityList. An unknown type calls next
     * instead of listNext. criteriaGroupResult must be loaded before this is called, because the
     * !! throws if it is null.
     */
    fun loadIntentionCriteria(
        criteriaType: String?,
        listNext: (ArrayList<ListShowInterface>, ArrayList<ListShowInterface>) -> Unit,
        next: () -> Unit
    ) {
        when (criteriaType) {
            "intentionRegion" -> {
                listNext(ArrayList<ListShowInterface>().apply { addAll(criteriaGroupResult!!.createCityList()) },
                    ArrayList<ListShowInterface>().apply { addAll(criteriaGroupResult!!.createCityList()) })
            }

            "intentionSubway" -> { // 地铁

                listNext(
                    ArrayList<ListShowInterface>().apply { addAll(criteriaGroupResult?.createMetroList(false)!!) },
                    ArrayList<ListShowInterface>().apply { addAll(criteriaGroupResult?.createMetroList()!!) }
                )

            }

            "intentionLoopLine" ->
                listNext(
                    ArrayList<ListShowInterface>().apply { addAll(criteriaGroupResult?.createLoopLineList(false)!!) },
                    ArrayList<ListShowInterface>().apply { addAll(criteriaGroupResult?.createLoopLineList()!!) }
                )

            "intentionAveragePrice" -> {
                listNext(
                    ArrayList<ListShowInterface>().apply { addAll(criteriaGroupResult?.createPriceList(false)!!) },
                    ArrayList<ListShowInterface>().apply { addAll(criteriaGroupResult?.createPriceList()!!) }
                )
            }
            "intentionArea" -> {
                listNext(
                    ArrayList<ListShowInterface>().apply { addAll(criteriaGroupResult?.createAreaList(false)!!) },
                    ArrayList<ListShowInterface>().apply { addAll(criteriaGroupResult?.createAreaList()!!) }
                )
            }

            "intentionTotalPrice" -> {
                listNext(
                    ArrayList<ListShowInterface>().apply { addAll(criteriaGroupResult?.createTotalList(false)!!) },
                    ArrayList<ListShowInterface>().apply { addAll(criteriaGroupResult?.createTotalList()!!) }
                )
            }
            else -> next.invoke()
        }
    }

    /**
     * Builds a non-main phone input whose add action goes to booleanListener and whose value is
     * sent under requestKey.
     */
    fun createWechatUserAddPhoneResult(requestKey: String?): DEditWechatUserAddPhoneNumResult =
        DEditWechatUserAddPhoneNumResult().apply {
            setAddPhoneNext(booleanListener)
            setInputMain(false)
            setRequestkey(requestKey)
        }

}
