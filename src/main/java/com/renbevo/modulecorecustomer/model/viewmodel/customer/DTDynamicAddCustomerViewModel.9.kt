package com.renbevo.modulecorecustomer.model.viewmodel.customer

import android.app.Activity
import android.os.Bundle
import app.network.api.ApiService
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreAndPickPictureResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumOrWeChatResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputSignResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputWeChatNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditLinkContentAndPickPictureResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditMultiPicturetResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditStatusInterface
import com.lorlatra.commonlibrary.model.edit.dt.DEditTitleResult
import com.lorlatra.commonlibrary.model.request.BuildingInfoRequest
import com.lorlatra.commonlibrary.model.result.EsBuildingInfoResult
import com.lorlatra.commonlibrary.model.result.img.ClibUploadImagesResult
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.stand.StandViewModel
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.commom.retrofit.ServiceFactory
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.AppInfoUtil
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import com.renbevo.modulecorecustomer.viewmodel.base.CustomerViewModel2
import com.renbevo.modulecorecustomer.model.net.ApiStoresCustomer
import com.renbevo.modulecorecustomer.model.request.ComplementWeChatRequest
import com.renbevo.modulecorecustomer.model.request.CustomerExistOrderRequest
import com.renbevo.modulecorecustomer.model.request.GiveMePublicCustomerRequest
import com.renbevo.modulecorecustomer.model.result.customer.AddOrEditResult
import com.renbevo.modulecorecustomer.model.result.customer.CheckOutWechatResult
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaGroupResult
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class DTDynamicAddCustomerViewModel : CustomerViewModel2() {
    val orgResult get() = _orgResult
    private var _orgResult: QryOrgResult? = null


    private var booleanCallback: ((Boolean) -> Unit)? = null
    fun setBooleanCallback(booleanCallback: ((Boolean) -> Unit)?) {
        this.booleanCallback = booleanCallback
    }

    private var chooseCallback: ((DEditChooseResult) -> Unit)? = null

    fun getChooseCallback() = this.chooseCallback

    private var multiPictureCallback: ((DEditMultiPicturetResult, Int, Int) -> Unit)? = null
    fun setMultiPictureCallback(multiPictureCallback: ((DEditMultiPicturetResult, Int, Int) -> Unit)?) {
        this.multiPictureCallback = multiPictureCallback
    }

    private var linkPictureListener: ((DEditLinkContentAndPickPictureResult, Int, Int) -> Unit)? = null
    fun getLinkContentCallback() = this.linkPictureListener

    private var channelCallback: ((DEditChooseMoreAndPickPictureResult, Int, Int) -> Unit)? = null
    fun getChooseMoreCallback() = this.channelCallback

    private var listShowCallback: ((ListShowInterface) -> Unit)? = null
    fun getListShowCallback2() = this.listShowCallback

    private var signCallback: ((DEditInputSignResult) -> Unit)? = null

    private var finishedCallback: (() -> Unit)? = null

    /**
     * This default is built around this view model. Callers may replace it, and later calls use
     * the replacement.
     */
    private var commonViewModel = CommonViewModel(this)
    fun setCommonViewModel(commonViewModel: CommonViewModel) {
        this.commonViewModel = commonViewModel
    }
    private var apiService = ServiceFactory.createRetrofitService(ApiService::class.java)
    fun getApiService() = this.apiService

    private var inputSignResult: DEditInputSignResult? = null
    fun setParentSignResult(signResult: DEditInputSignResult?) {
        inputSignResult = signResult
    }

    fun removeChildSign(child: DEditInputSignResult) {
        // This does nothing when setParentSignResult has not been called or was given null.
        inputSignResult?.run {
            childList?.remove(child)
            // The qualified this makes the call go to the view model and not to the run receiver.
            // The list is only refilled when a parent sign has been set.
            this@DTDynamicAddCustomerViewModel.fillStandingBook()
        }
    }

    private var booleanListener: ((Boolean) -> Unit)? = null

    private var multiPictureFirst: DEditMultiPicturetResult? = null
    fun setMultiPictureResult2(multiPictureFirst: DEditMultiPicturetResult?) {
        this.multiPictureFirst = multiPictureFirst
    }

    private var linkContentResult: DEditLinkContentAndPickPictureResult? = null
    fun getLinkContentResult() = this.linkContentResult

    private var chooseMorePictureResult: DEditChooseMoreAndPickPictureResult? = null


    fun finishActivity() {
        // The activity is held weakly. If it has already been collected, or the held object is not
        // an Activity, nothing is finished.
        activity?.get()?.run {
            if (this is Activity) this.finish()
        }
    }

    fun setCheckInAllowed(isCheckIn: Boolean) {
        this.hasChanged = isCheckIn
    }

    private var criteriaGroup: CriteriaGroupResult? = null
    fun setCriteriaGroup(criteriaGroup: CriteriaGroupResult?) {
        this.criteriaGroup = criteriaGroup
    }

    /**
     * This has a side effect. When the count differs, oldCount is updated, so a second call with
     * the same count returns false. For example, oldCount 2 and count 3 returns true and stores 3;
     * calling again returns false.
     */
    fun checkCountChanged(result: DEditTitleResult): Boolean {
        val count = result.getAlreadyInputCount()
        val old = result.oldCount
        if (old != count) {
            result.oldCount = count
            return true
        }
        return false
    }

    private var standGroup: StandGroupResult? = null
    fun setStandGroupResult(standGroup: StandGroupResult?) {
        this.standGroup = standGroup
    }

    private var standViewModel = StandViewModel(this)
    fun setStandViewModel(standViewModel: StandViewModel) {
        this.standViewModel = standViewModel
    }

    private var criteriaViewModel = CriteriaViewModel(this)
    fun setCriteriaViewModel(criteriaViewModel: CriteriaViewModel) {
        this.criteriaViewModel = criteriaViewModel
    }

    private var signResult: DEditInputSignResult? = null
    fun setSignResult(signResult: DEditInputSignResult?) {
        this.signResult = signResult
    }

    private var remark: String? = null

    private var customerId: String? = null
    fun setCustomerId(customerId: String?) {
        this.customerId = customerId
    }


    private var customerStatus: String? = null
    fun setCustomerStatus(customerStatus: String?) {
        this.customerStatus = customerStatus
    }

    private var areaCode: String? = null

    private var channelCode: String? = null
    fun setCreatCustomerType(channelCode: String?) {
        this.channelCode = channelCode
    }

    private var buildingKey: String? = null

    val buildingId2: String? get() = buildingKey

    private var orderCustomerId: String? = null

    private var customerType3: String? = null


    private var buildingName2: String? = null
    fun setCustomerStatusCode(customStatusCode: String?) {
        this.buildingName2 = customStatusCode
    }

    private var customerStatusCode: String? = null

    private var phoneKey: String? = null

    private var addressText: String? = null

    private var buildingName: String? = null

    private var isClueCustomer = false

    val isCheckIn get() = isClueCustomer


    private var editable: Boolean = false

    private var onWeChatNumChange: ((DEditInputWeChatNumResult, Int, Int, String) -> Unit)? = null

    private var onWeChatInput: ((DEditInputPhoneNumOrWeChatResult, Int, Int, String) -> Unit)? = null

    private var hasChanged = false

    private var isFirstLoad: Boolean = true
    fun isFirstLoad(): Boolean {
        return isFirstLoad
    }

    fun isReadOnly(): Boolean {
        return editable
    }

    /**
     * Reading this before setStatusInterface throws UninitializedPropertyAccessException.
     */
    private lateinit var addressStatus: DEditStatusInterface

    fun setStatusInterface(signedInPhone: DEditStatusInterface) {
        this.addressStatus = signedInPhone
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        bundle?.run {
            if (containsKey("user_customerId")) {
                setCustomerStage(getString("user_customerId"))
                setPhoneKey(getCustomerKey())
            }

            if (containsKey("customerId")) {
                setCustomerId(getString("customerId"))
            }
            if (containsKey("customer_status")) {
                setCustomerStatus(getString("customer_status"))
            }
            if (containsKey("user_customer_edit_type")) {
                setPageIndex(getInt("user_customer_edit_type"))
            }
            if (containsKey("bundle_old_building_id")) {
                setPickNextPhone(getString("bundle_old_building_id"))
            }
            if (containsKey("bundle_history_info_id")) {
                setSourceChannel(getString("bundle_history_info_id"))
            }
            if (containsKey("is_on_build")) {
                setEnabled(getBoolean("is_on_build"))
            }
            if (containsKey("bundle_isOtherBuild")) {
                setEditMode(getBoolean("bundle_isOtherBuild"))
            }
            if (containsKey("customerStandResult")) {
                val standResult = getSerializable("customerStandResult") as StandGroupResult?
                setStandGroupResult(standResult)
            }

            if (containsKey("customerStatusResult")) {
                setDraftWeChat(getString("customerStatusResult"))
            }
            if (containsKey("customerStatusCode")) {
                setCustomerStatusCode(getString("customerStatusCode"))
            }

            if (containsKey("creatCustomerType")) {
                setCreatCustomerType(getString("creatCustomerType"))
            }

            if (containsKey("d_result")) {
                setOrgResult(getSerializable("d_result") as QryOrgResult?)
            }

            if (containsKey("type")) {
                setCustomerType(getString("type"))
            }

            if (containsKey("d_build_id")) {
                setRemark(getString("d_build_id"))
            }
            if (containsKey("editWechatUser")) {
                val editable = getBoolean("editWechatUser")
                setEditable(editable)
            }

            getPersonalInfo { result ->
                setWechatKey(result?.userId)
                // Permission "3" skips the user's own buildingId, so its building can only come
                // from the bundle or orgResult.
                if (getPermissionType() != "3") {
                    setRemark(result?.buildingId)
                }
                setCacheWeChat(result?.userName)
            }
            // This reads orgResult, which was set from "d_result" earlier in this same bundle, so
            // that block must stay above this one.
            orgResult?.let {
                if (!isValid()) {
                    setRemark(it.buildingId)
                }
            }

            // This runs after the personal-info and orgResult branches. For permission "3" with a
            // buildingId in the bundle, this value wins over "d_build_id" and orgResult.
            if (getPermissionType() == "3" && containsKey("buildingId")) {
                setRemark(getString("buildingId"))
            }
        }
    }

    fun getSelectedList(): ArrayList<DEditInterface> {
        // This returns the live list, not a copy, so changes made by callers affect this view
        // model.
        return editList
    }

    private var editList = ArrayList<DEditInterface>()

    fun editCustomer(list: ArrayList<DEditInterface>?, next: (result: AddOrEditResult?) -> Unit) {
        invokeFinish()
        validateInputs(list) {
            getPersonalInfo { _ ->
                httpRequest(
                    (apiStores as ApiStoresCustomer).editCustomer(getRequest(list)), {
                        next(it)
                    }, {

                    }, {

                    }, AddOrEditResult::class.java
                )
            }
        }
    }

    fun transferCustomerPoolToUser2(visited: Boolean?, cacheMobile: String?, next: () -> Unit) {
        val baseRequest = GiveMePublicCustomerRequest()
        baseRequest.userId = getUserId()
        baseRequest.userCustomerId = cacheMobile

        // The server flag is the inverse of the local clue state.
        val checkIn = !isCheckIn
        baseRequest.checkIn = checkIn
        baseRequest.didNotVisit = visited

        // next() runs only on success. A failed transfer gives no callback.
        httpRequest((apiStores as ApiStoresCustomer).transferCustomerPoolToUser(getRequest(baseRequest)), {
            next()
        }, {

        }, {

        }, String::class.java)
    }

    fun upLoadWechatUser(list: ArrayList<DEditInterface>?, next: () -> Unit) {
        validateInputs(list) {
            next()
        }
    }

    // Sends one upload request per image, tagged with the image it belongs to.
    fun uploadImages(list: ArrayList<ImageItem>, next: () -> Unit) {
        // Only successful uploads are counted, so next() runs once, after the last success. If any
        // upload fails, next() is never called. An empty list sends nothing and never calls next()
        // either.
        var uploadedCount = 0
        list.forEachIndexed { _, imageItem ->
            val files = ArrayList<File>()
            files.add(File(imageItem.path))
            val params = HashMap<String, RequestBody>()
            val parts = filesToMultipartBodyParts(files)
            val appName = RequestBody.create(MediaType.parse("multipart/form-data"), "dt")
            val appVersion = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                AppInfoUtil.getAppVersion(activity?.get()!!)
            )
            params["appName"] = appName
            params["appVersion"] = appVersion
            httpRequestTag(
                getApiService().uploadImages(params, parts), {
                    // Responses can arrive in any order. The count is only compared to the list
                    // size, so next() does not depend on which image finishes last.
                    uploadedCount++
                    if (uploadedCount == list.size) {
                        next()
                    }
                }, {
                    toast("图片上传失败，请重行上传")
                }, {

                }, ClibUploadImagesResult::class.java, imageItem, true
            )
        }
    }

    fun filesToMultipartBodyParts(files: List<File>): List<MultipartBody.Part>? {
        val parts = ArrayList<MultipartBody.Part>(files.size)
        for (file in files) {
            // Every part is declared as image/jpg under the same field name, "multipartFiles". The
            // server tells the parts apart by file name.
            val body = RequestBody.create(MediaType.parse("image/jpg"), file)
            parts.add(MultipartBody.Part.createFormData("multipartFiles", file.name, body))
        }
        // The result is never null here, even though the return type allows it.
        return parts
    }


    fun userCustomerExistOrder2(next: (key: String?) -> Unit) {
        val request = CustomerExistOrderRequest(orderCustomerId, buildingKey)

        httpRequest(
            (apiStores as ApiStoresCustomer).userCustomerExistOrder(
                getRequest(request)
            ), {
                // The raw string from the server is passed through unchanged. Both ids sent may be
                // null.
                next(it)
            }, {

            }, {

            }, String::class.java
        )
    }

    fun weChatCustomerEditPhone2(s: String?, next: () -> Unit) {
        val baseRequest = ComplementWeChatRequest()
        // The WeChat value comes from the current input field and not from the server, so it is
        // whatever the user typed.
        val old = getWeChatInputResult()?.inputDataWechat?.textValue
        baseRequest.wechat = old
        baseRequest.customerId = getCustomerId()
        baseRequest.customerPhone = s
        baseRequest.buildingId = buildingId2
        baseRequest.userId = getUserId()

        // Both flags are always sent as true on this path, whatever the page state.
        baseRequest.didNotVisit = true
        baseRequest.weatherCheckIn = true
        baseRequest.userCustomerId = getCustomerUserId()
        httpRequest((apiStores as ApiStoresCustomer).weChatCustomerEditPhone(getRequest(baseRequest)), {
            // The id returned by the server replaces the local one, even when it is null. Event
            // 820 carries the same id so that other screens pick it up.
            setCustomerId(it?.customerId)
            EventBusUtils.getInstance().post(EventBusMsg(820).apply {
                jsonString = it?.customerId
            })
            next()
        }, {

        }, {

        }, CheckOutWechatResult::class.java)
    }

    fun showWechatOrPhoneAlreadyExist(customer: String, customerPhone: String?, userName: String?, message: String, title: String, type: String) {
        activity?.get()?.run {
            // Type "1" only changes the button label. Both labels run the same bind-then-finish
            // action, and cancel does nothing.
            EnterModelDialog(this).setTitleText(title).setContent(message).setRightButton(if (type == "1") "去绑定" else "立即绑定") {
                weChatCustomerEditPhone2(customerPhone) {
                    invokeFinish()
                }
            }.setLeftButton("取消") {

            }.applyStyle().bindObservable(observable).show()
        }
    }

    fun getBuildingInfo(buildingId: String?, next: (info: EsBuildingInfoResult) -> Unit, error: () -> Unit) {
        // A null or empty id only shows a toast. Neither next nor error is called, so a caller
        // waiting on error gets no signal.
        if (!StringUtls.isNotEmpty(buildingId)) {
            toast("楼盘id为空，请退出重试")
            return
        }

        val request = BuildingInfoRequest(buildingId)
        val params = FormatUtils.toFieldMap(request)

        httpRequest(
            (apiStores as ApiStoresCustomer).getBuHousesInfo(
                params
            ), {
                // A success with a null body is treated like a failure, so next always receives a
                // non-null result.
                if (it != null) next(it) else error.invoke()
            }, {
                error.invoke()
            }, {

            }, EsBuildingInfoResult::class.java
        )
    }

}
