/*
 * Runs the first step of creating a customer: a RecyclerView of dynamic form rows backed by the
 * view model's selected list, with two save buttons and pickers for photos and WeChat screenshots.
 * The view model supplies, validates and saves the rows. The activity registers its callbacks on
 * the view model in createViewModel and wires the clicks in initListener. Saving runs
 * checkInputData, then a WeChat or phone duplicate check, two analytics reports and the add call;
 * each successful add posts a refresh event, sets RESULT_OK and finishes. Picked images come back
 * through onActivityResult, are uploaded, and are placed in the list that sourceChannel points to.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_CUSTOMER_LIST
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.adapter.dedit.DEditTextAdapter
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.edit.dt.DBaseResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreTipResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumOrWeChatResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInputPhoneNumResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.photo.PhotoInterListener
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.photo.onPhotoNext
import com.lorlatra.commonlibrary.model.request.ReportListRequest
import com.lorlatra.commonlibrary.model.request.ReportRequest
import com.lorlatra.commonlibrary.model.result.img.PhotoResult
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTDynamicAddCustomerViewModel
import com.renbevo.modulecorecustomer.ui.activity.cusdetail.CustomerDetailsActivity
import kotlinx.android.synthetic.main.cus_activity_first_step_creat_customer.*
import java.util.ArrayList

/**
 * Registered with ARouter under this path, so the screen can be opened by route as well as through
 * Launcher.start.
 */
@Route(path = "/moduleCoreCusomter/customer/CreatCustomerActivity")
class CreatCustomerActivity : BaseActivity<DTDynamicAddCustomerViewModel>() {

    /**
     * Created in initListener over the view model's selected list; the view-model callbacks reach
     * it only through ?., so they do nothing while it is still null.
     */
    var adapter: DEditTextAdapter? = null
    /**
     * Captured when the listeners are wired and later sent as launchTimestamp in the create
     * report, so that report carries both the form-open time and the save time.
     */
    var createTime: Long? = null
    /**
     * Image helper built with cropping off and compression on; it starts camera and gallery picks
     * and later decodes their results in onActivityResult.
     */
    var photoEntity: PhotoInterListenerEntity? = null
    /**
     * Chooses where the next uploaded photos go: the channel callback sets it to
     * "clueSourceChannel" and the multi-picture callback resets it to null, and handlePhotoResult
     * reads it after each upload.
     */
    var sourceChannel: String? = null
    override fun initListener() {
        super.initListener()
        createTime = System.currentTimeMillis()
        photoEntity = PhotoInterListenerEntity().initCrop(false).initCompression(true)
        // Each time a row reports a choice through this lambda, every row in the list is
        // revisited, so the flags always reflect the most recent choice rather than accumulating.
        adapter = DEditTextAdapter(
            (viewModel as DTDynamicAddCustomerViewModel).getSelectedList()
        ) {
            (viewModel as DTDynamicAddCustomerViewModel).getSelectedList().forEach { d ->
                when (d) {
                    is DEditInputPhoneNumResult -> {
                        // Phone rows are marked complete on any choice, and are flagged
                        // not-visited only when the chosen displayInfo is exactly "未到访".
                        d.isCompletion = true
                        d.isNotVisited = it.displayInfo == "未到访"
                    }
                    is DEditChooseMoreTipResult -> {
                        // Tip rows show their tip for every choice except "未到访", the opposite of
                        // the phone row's not-visited flag.
                        d.isDispalyTip = it.displayInfo != "未到访"
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        }
        rvCustomerBasicInfo.layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        rvCustomerBasicInfo.adapter = adapter
        // Loads the form rows. The callback then finds the row whose requestkey is "status" (the
        // last one if several match) and either drops it for the "线索客户" customer type or moves it
        // to the top. For example, a status row at index 4 becomes index 0, and rows 0 to 3 each
        // shift down by one.
        viewModel?.postCustomerInfo("1") {
            var statusPosition = 0
            viewModel?.getSelectedList()?.forEachIndexed { index, d ->
                if (d is DBaseResult && d.requestkey == "status") {
                    statusPosition = index
                }
            }
            if (viewModel?.customerTypeName == "线索客户") {
                viewModel?.getSelectedList()?.removeAt(statusPosition)
            } else {
                viewModel?.getSelectedList()?.removeAt(statusPosition)?.let {
                    viewModel?.getSelectedList()?.add(0, it)
                }
            }
            adapter?.notifyDataSetChanged()
        }
        // Save and continue: validates, checks for duplicates, creates the customer, then opens
        // the follow-up screen chosen by the view model's isJumpToEdit.
        tvWriteAllInfo.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Contact values are gathered in list order, so a later row overwrites an earlier one;
            // the phone-or-WeChat row fills either phone or wechat depending on its
            // selectPhoneOrWechat switch.
            var phone = ""
            var wechat = ""
            viewModel?.getSelectedList()?.forEach { d ->
                if (d is DBaseResult && d.requestkey == "customerPhone") {
                    phone = d.displayContent
                }
                if (d is DEditInputPhoneNumOrWeChatResult) {
                    if (d.selectPhoneOrWechat) {
                        phone = d.inputDataPhone.showText + ""
                    } else {
                        wechat = d.inputDataWechat.showText + ""
                    }
                }
            }
            // The WeChat branch needs selectPhoneOrWechat to be exactly false; a missing
            // phone-or-WeChat row yields null here and falls through to the phone or plain
            // branches.
            viewModel?.checkInputData(viewModel?.getSelectedList()) {
                if (viewModel?.getPhoneOrWeChatInput()?.selectPhoneOrWechat == false) {
                    // The WeChat id is checked first, and the two reports and addWeChatCustomer
                    // run only inside that check's success callback.
                    viewModel?.checkCustomerWX(wechat) {
                        sendInputReport()
                        sendCreateReport(createTime)
                        viewModel?.addWeChatCustomer((viewModel as DTDynamicAddCustomerViewModel).getSelectedList()) { result ->
                            val msg = EventBusMsg(EVENT_BUS_REFRESH_CUSTOMER_LIST)
                            msg.jsonString = result?.userCustomerId
                            EventBusUtils.getInstance().post(msg)
                            if (viewModel?.isJumpToEdit == true) {
                                // The WeChat variant of the edit screen; the phone paths below
                                // call startForResult, which takes no trailing flag.
                                EditCustomerActivity.startForWechatUser(this@CreatCustomerActivity,
                                        CustomerDetailsActivity.customerEditRequestCode,
                                        viewModel?.getCustomerId(),
                                        viewModel?.userCustomerId,
                                        "4",
                                        true)
                            } else {
                                DTDynamicAddCustomerActivity.start(this@CreatCustomerActivity,
                                        viewModel?.getCustomerId(),
                                        viewModel?.userCustomerId,
                                        "1",
                                        35)
                            }
                            // Activity.RESULT_OK tells the caller that a customer was
                            // created.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                } else if (StringUtls.isNotEmpty(phone)) {
                    // A non-empty phone is looked up first, and addCustomer runs only from the
                    // lookup's callback, so nothing is reported or saved unless that callback
                    // fires.
                    viewModel?.getDTCustomerByPhone("1", phone) {
                        sendInputReport()
                        sendCreateReport(createTime)
                        // This phone branch and the plain branch below end the same way, so a
                        // change to the post-save steps must be made in both places, and in the
                        // WeChat branch above.
                        viewModel?.addCustomer((viewModel as DTDynamicAddCustomerViewModel).getSelectedList()) { result ->
                            val msg = EventBusMsg(EVENT_BUS_REFRESH_CUSTOMER_LIST)
                            msg.jsonString = result?.userCustomerId
                            EventBusUtils.getInstance().post(msg)
                            if (viewModel?.isJumpToEdit == true) {
                                EditCustomerActivity.startForResult(this@CreatCustomerActivity,
                                        CustomerDetailsActivity.customerEditRequestCode,
                                        viewModel?.getCustomerId(),
                                        viewModel?.userCustomerId,
                                        "4")
                            } else {
                                DTDynamicAddCustomerActivity.start(this@CreatCustomerActivity,
                                        viewModel?.getCustomerId(),
                                        viewModel?.userCustomerId,
                                        "1",
                                        35)
                            }
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                } else {
                    // Neither WeChat nor a phone number: the form is saved right after validation,
                    // with no duplicate lookup.
                    sendInputReport()
                    sendCreateReport(createTime)
                    viewModel?.addCustomer((viewModel as DTDynamicAddCustomerViewModel).getSelectedList()) { result ->
                        val msg = EventBusMsg(EVENT_BUS_REFRESH_CUSTOMER_LIST)
                        msg.jsonString = result?.userCustomerId
                        EventBusUtils.getInstance().post(msg)
                        if (viewModel?.isJumpToEdit == true) {
                            EditCustomerActivity.startForResult(this@CreatCustomerActivity,
                                    CustomerDetailsActivity.customerEditRequestCode,
                                    viewModel?.getCustomerId(),
                                    viewModel?.userCustomerId,
                                    "4")
                        } else {
                            DTDynamicAddCustomerActivity.start(this@CreatCustomerActivity,
                                    viewModel?.getCustomerId(),
                                    viewModel?.userCustomerId,
                                    "1",
                                    35)
                        }
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
        }
        // Save without continuing: the same validation and duplicate checks as tvWriteAllInfo, but
        // after the add it only posts the refresh event, sets RESULT_OK and finishes, with no
        // follow-up screen.
        tvPerfectLater.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Here the WeChat or phone choice is made before validation, so wechat is read only
            // from the phone-or-WeChat row.
            if (viewModel?.getPhoneOrWeChatInput()?.selectPhoneOrWechat == false) {
                var wechat = ""
                viewModel?.getSelectedList()?.forEach { d ->
                    when (d) {
                        is DEditInputPhoneNumOrWeChatResult -> {
                            wechat = d.inputDataWechat.showText + ""
                        }
                    }
                }
                viewModel?.checkInputData(viewModel?.getSelectedList()) {
                    viewModel?.checkCustomerWX(wechat) {
                        sendInputReport()
                        sendCreateReport(createTime)
                        // The WeChat save happens only after both checkInputData and
                        // checkCustomerWX call back, in that order.
                        viewModel?.addWeChatCustomer((viewModel as DTDynamicAddCustomerViewModel).getSelectedList()) { result ->
                            val msg = EventBusMsg(EVENT_BUS_REFRESH_CUSTOMER_LIST)
                            msg.jsonString = result?.userCustomerId
                            EventBusUtils.getInstance().post(msg)
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                }
            } else {
                // Unlike the other button, the phone-or-WeChat row always overwrites phone here,
                // because the WeChat case has already been handled above.
                var phone = ""
                viewModel?.getSelectedList()?.forEach { d ->
                    if (d is DBaseResult && d.requestkey == "customerPhone") {
                        phone = d.displayContent
                    }
                    if (d is DEditInputPhoneNumOrWeChatResult) {
                        phone = d.inputDataPhone.showText + ""
                    }
                }
                viewModel?.checkInputData(viewModel?.getSelectedList()) {
                    // An empty phone skips getDTCustomerByPhone and saves directly, as in the
                    // plain branch of tvWriteAllInfo.
                    if (StringUtls.isNotEmpty(phone)) {
                        viewModel?.getDTCustomerByPhone("1",
                                phone) {
                            sendInputReport()
                            sendCreateReport(createTime)
                            viewModel?.addCustomer((viewModel as DTDynamicAddCustomerViewModel).getSelectedList()) { result ->
                                val msg = EventBusMsg(EVENT_BUS_REFRESH_CUSTOMER_LIST)
                                msg.jsonString = result?.userCustomerId
                                EventBusUtils.getInstance().post(msg)
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    } else {
                        sendInputReport()
                        sendCreateReport(createTime)
                        viewModel?.addCustomer((viewModel as DTDynamicAddCustomerViewModel).getSelectedList()) { result ->
                            val msg = EventBusMsg(EVENT_BUS_REFRESH_CUSTOMER_LIST)
                            msg.jsonString = result?.userCustomerId
                            EventBusUtils.getInstance().post(msg)
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                }
            }

        }
        // The title's back arrow goes through the same unsaved-changes check as the system back
        // key, but needs no canBack() gate.
        titleCreatNewCustomer.rlBack?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            handleBack {
                finish()
            }

        }
    }

    /**
     * Sends an event of type 6. Its wordCount is the text length of the "customerFeature" row, so
     * 12 characters give 12. With no such row the count stays 0, and with null text it becomes
     * null.
     */
    private fun sendInputReport() {
        var wordCount: Int? = 0
        (viewModel as DTDynamicAddCustomerViewModel).getSelectedList().forEach {
            when (it) {
                is DEditInputMoreResult -> {
                    if (it.requestkey == "customerFeature") {
                        val inputGender = it.inputData.showText
                        wordCount = inputGender?.length
                    }
                }
            }
        }
        // Building, user and company ids come from the shared login state, and the role id comes
        // from preferences under "role_id".
        val reportRequest = ReportRequest().apply {
            buildingId = personalInfoResult?.buildingId
            userId = loginUesr?.userId
            eventType = 6
            eventTimestamp = System.currentTimeMillis()
            roleId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString()
            companyId = loginUesr?.orgId
            this.wordCount = wordCount
        }
        // The report goes out as a one-element list with an empty callback, so its outcome is not
        // handled here.
        ReportListRequest().apply {
            datas = arrayListOf(reportRequest)
            viewModel?.getFullReportTool()?.sendReport(this) {}
        }
    }

    /**
     * Builds the view model and attaches the callbacks for its rows: a generic refresh,
     * multi-picture, WeChat screenshot, choose-more toggle and channel pictures.
     */
    override fun createViewModel(): DTDynamicAddCustomerViewModel {
        return DTDynamicAddCustomerViewModel().apply {
            setCheckInAllowed(true)
            callback = {
                adapter?.notifyDataSetChanged()
            }
            // Multi-picture row: type 0 opens the picker when index is -1 and otherwise previews,
            // while type 1 deletes. It clears sourceChannel so that the next upload lands in the
            // multi-picture row.
            setMultiPictureCallback { itemInter, index, type ->
                sourceChannel = null
                when (type) {
                    0 -> {
                        if (index == -1) {
                            openChoosePhotoDialog()
                        } else {
                            // Before a preview, url is copied into path. When selList holds
                            // exactly 30 images the index maps one to one; for any other size it
                            // is shifted down by one, so index 3 with 12 images previews element
                            // 2.
                            if (itemInter.selList.size == 30) {
                                itemInter.selList.forEach { item ->
                                    item.path = item.url
                                }
                                photoEntity?.showReviewDel(mActivity,
                                        itemInter.selList,
                                        index)
                            } else {
                                itemInter.selList.forEach { item ->
                                    item.path = item.url
                                }
                                photoEntity?.showReviewDel(mActivity,
                                        itemInter.selList,
                                        index - 1)
                            }
                        }
                    }
                    1 -> {
                        // Deletes with the same mapping: with 12 images, index 3 drops element 2;
                        // with 30 images, index 3 drops element 3.
                        val imageLists = itemInter.selList.filterIndexed { i, _ ->
                            if (itemInter.selList.size == 30) {
                                i != index
                            } else {
                                i != (index - 1)
                            }
                        }
                        // The filtered copy is poured back into the same list object, so the row
                        // keeps its list instance and only that row is redrawn.
                        itemInter.selList.clear()
                        itemInter.selList.addAll(imageLists)
                        refreshListItem(itemInter)
                    }
                }
            }
            // WeChat screenshot row: for type 0 with index -1 the WeChat id is checked before the
            // screenshot dialog opens, otherwise the current chooseChild is previewed; type 1
            // clears the screenshot.
            setOnWeChatInput { itemInter, index, type, wechat ->
                when (type) {
                    0 -> {
                        if (index == -1) {
                            viewModel?.checkCustomerWX(wechat) {
                                showWechatPhotoDialog()
                            }
                        } else {
                            viewModel?.getPhoneOrWeChatInput()?.chooseChild?.let { chooseChild ->
                                photoEntity?.showWechatReview(this@CreatCustomerActivity, chooseChild)
                            }
                        }
                    }
                    1 -> {
                        // Clearing chooseChild and refreshing only this row removes the screenshot
                        // without rebuilding the whole list.
                        itemInter.chooseChild = null
                        refreshListItem(itemInter)
                    }
                }
            }
            // Toggles the choose-more row. True inserts it at position 3 with inputMain turned
            // off, unless it is already listed; false removes it.
            setBooleanCallback {
                if (it) {
                    // The contains check prevents a duplicate insert when true arrives twice. The
                    // insert needs the list to hold at least three rows.
                    if (!(viewModel as DTDynamicAddCustomerViewModel).getSelectedList().contains(getChooseMoreResult() as DBaseResult)) {
                        getChooseMoreResult()?.inputMain = false
                        (viewModel as DTDynamicAddCustomerViewModel).getSelectedList().add(3,
                                getChooseMoreResult() as DBaseResult)
                    }
                } else {
                    if ((viewModel as DTDynamicAddCustomerViewModel).getSelectedList().contains(getChooseMoreResult() as DBaseResult)) {
                        (viewModel as DTDynamicAddCustomerViewModel).getSelectedList().remove(getChooseMoreResult() as DBaseResult)
                    }
                }
            }
            // The channel picture row mirrors the multi-picture callback on imageList, but it sets
            // sourceChannel so the next upload is appended to the choose-more picture row.
            setChannelCallback { itemInter, index, type ->
                sourceChannel = "clueSourceChannel"
                when (type) {
                    0 -> {
                        if (index == -1) {
                            openChoosePhotoDialog()
                        } else {
                            // Uses the same index shift as the multi-picture row: exactly 30
                            // images keep the index, and any other size uses index - 1.
                            if (itemInter.imageList.size == 30) {
                                itemInter.imageList.forEach { item ->
                                    item.path = item.url
                                }
                                photoEntity?.showReviewDel(mActivity,
                                        itemInter.imageList,
                                        index)
                            } else {
                                itemInter.imageList.forEach { item ->
                                    item.path = item.url
                                }
                                photoEntity?.showReviewDel(mActivity,
                                        itemInter.imageList,
                                        index - 1)
                            }
                        }
                    }
                    1 -> {
                        val imageLists = itemInter.imageList.filterIndexed { i, _ ->
                            if (itemInter.imageList.size == 30) {
                                i != index
                            } else {
                                i != (index - 1)
                            }
                        }
                        itemInter.imageList.clear()
                        itemInter.imageList.addAll(imageLists)
                        refreshListItem(itemInter)
                    }
                }
            }
        }
    }


    /**
     * Offers camera or gallery. Item 0 asks for CAMERA and any other item asks for
     * READ_EXTERNAL_STORAGE; the action runs only if the permission is granted.
     */
    private fun openChoosePhotoDialog() {
        SelectListDialog<PhotoResult>(this).apply {
            itemClickListener = { j, _ ->
                if (j == 0) {
                    PermissionHelper.requestPermissionsWithForwardingFromActivity(this@CreatCustomerActivity,
                            arrayOf(Manifest.permission.CAMERA)) { granted ->
                        if (granted) {
                            photoEntity?.takePhoto(this@CreatCustomerActivity)
                        }
                    }
                } else {
                    PermissionHelper.requestPermissionsWithForwardingFromActivity(
                            this@CreatCustomerActivity,
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) { granted ->
                        if (granted) {
                            // The gallery count is 30 minus the images already in the
                            // multi-picture row, so 12 present allows 18. It uses that row even
                            // when sourceChannel targets the channel row.
                            photoEntity?.choosePhoto(this@CreatCustomerActivity,
                                    30 - StringUtls.stringToInt(((viewModel as DTDynamicAddCustomerViewModel).getMultiPictureResult()?.selList?.size).toString()))
                        }
                    }
                }
            }
            // The first entry (拍照, take photo) maps to index 0 and the camera branch, and the
            // second (相册, album) to the gallery branch.
            val photoList = arrayListOf(PhotoResult("拍照"), PhotoResult("相册"))
            this.setData(photoList, -1).bindObservable(dialogGroup).show()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.cus_activity_first_step_creat_customer
    }

    // 处理拍照或相册返回的图片并上传
    private fun handlePhotoResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Lets photoEntity decode the camera or gallery result; only onEnd acts, and the other
        // callbacks are left empty.
        if (photoEntity != null) {
            photoEntity?.onActivityResult(mActivity, requestCode, resultCode, data, object : onPhotoNext {
                override fun onStart() {

                }

                override fun onError() {

                }

                override fun onReviewBack(
                    list: ArrayList<*>?
                ) {
                }

                override fun onEnd(
                    list: ArrayList<*>?
                ) {
                    if (list != null && list.isNotEmpty()) {
                        val imageList = list as ArrayList<ImageItem>
                        LogUtil.e("fff", "list$list===${list[0]}")
                        // Images join the form only after uploadImages calls back, and each is
                        // marked isDelete before it is placed.
                        viewModel?.getCommonViewModel()?.uploadImages(imageList) {
                            imageList.forEach { item ->
                                item.isDelete = true
                            }
                            // sourceChannel is set to "clueSourceChannel" in chooseMoreListener
                            // and cleared by the multi-picture callback. While it is set,
                            // uploads go to chooseMoreAndPickPictureResult
                            // instead of multiPictureResult.
                            if (sourceChannel == "clueSourceChannel") {
                                // Channel images are appended at the end and only the choose-more
                                // picture row is redrawn.
                                viewModel?.getChooseMorePictureResult()?.imageList?.addAll(
                                    imageList)
                                viewModel?.getChooseMorePictureResult()?.run {
                                    refreshListItem(this)
                                }
                            } else {
                                // Multi-picture images go to the front of selList, and the whole
                                // list is redrawn.
                                viewModel?.getMultiPictureResult()?.selList
                                    ?.addAll(0, imageList)
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Asks the view model whether the rows changed. If they did, a confirm dialog appears whose
     * positive button calls finish() directly instead of next, and its negative button just closes
     * the dialog. If nothing changed, next runs.
     */
    fun handleBack(next: () -> Unit) {
        viewModel?.checkChanged(viewModel?.getSelectedList()) {
            if (it) {
                titleCreatNewCustomer.requestFocus()
                AlertDialog(mActivity!!).builder()
                        .setMsg("\n您有未保存的已录信息，是否放弃保存直接返回？")
                        .setNegativeButton("取消返回",
                                View.OnClickListener { })
                        .setPositiveButton("直接返回",
                                View.OnClickListener {
                                    finish()
                                }).show()
            } else {
                next()
            }
        }
    }

    /**
     * Maps a row to its adapter position by adding the header count, so row 2 with one header
     * refreshes position 3; a row that is no longer in the list is skipped.
     */
    private fun refreshListItem(dei: DEditInterface) {
        val index: Int =
            (viewModel as DTDynamicAddCustomerViewModel).getSelectedList().indexOf(dei)
        if (index != -1) {
            adapter?.notifyItemChanged(index + adapter!!.getHeaderLayoutCount())
        }
    }

    /**
     * Sends an event of type 8 with source "normal" and launchTimestamp set to createTime. For
     * example, a form opened at 1000 ms and saved at 61000 ms reports both values, 60 s apart.
     */
    private fun sendCreateReport(launchTimestamp: Long?) {
        val reportRequest = ReportRequest().apply {
            buildingId = personalInfoResult?.buildingId
            userId = loginUesr?.userId
            eventType = 8
            eventTimestamp = System.currentTimeMillis()
            this.launchTimestamp = launchTimestamp
            roleId = SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString()
            companyId = loginUesr?.orgId
            source = "normal"
        }
        ReportListRequest().apply {
            datas = arrayListOf(reportRequest)
            viewModel?.getFullReportTool()?.sendReport(this) {}
        }
    }

    // 处理微信截图返回的图片并上传
    private fun handleWechatPhotoResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Uses the WeChat variant of the result decoder; as in handlePhotoResult, only onEnd acts.
        if (photoEntity != null) {
            photoEntity?.onActivityResultForWechat(mActivity,
                    requestCode,
                    resultCode,
                    data,
                    object : onPhotoNext {
                        override fun onStart() {

                        }

                        override fun onError() {

                        }

                        override fun onReviewBack(
                            list: ArrayList<*>?
                        ) {
                        }

                        override fun onEnd(
                            list: ArrayList<*>?
                        ) {
                            if (list != null && list.isNotEmpty()) {
                                val imageList = list as ArrayList<ImageItem>
                                LogUtil.e("fff", "list$list===${list[0]}")
                                viewModel?.getCommonViewModel()?.uploadImages(imageList) {
                                    imageList.forEach { item ->
                                        item.isDelete = true
                                    }
                                    (viewModel as DTDynamicAddCustomerViewModel).getPhoneOrWeChatInput()?.run {
                                        // Only the first uploaded image becomes the row's
                                        // chooseChild, and any further images are not stored in
                                        // the row.
                                        this.chooseChild = imageList[0]
                                    }
                                    adapter?.notifyDataSetChanged()
                                }
                            }
                        }
                    })
        }
    }

    /**
     * The same two-entry picker as openChoosePhotoDialog, but it calls the WeChat take and choose
     * methods with no pick count.
     */
    private fun showWechatPhotoDialog() {
        SelectListDialog<PhotoResult>(this).apply {
            itemClickListener = { j, _ ->
                if (j == 0) {
                    PermissionHelper.requestPermissionsWithForwardingFromActivity(this@CreatCustomerActivity,
                            arrayOf(Manifest.permission.CAMERA)) { granted ->
                        if (granted) {
                            photoEntity?.takeWechatPhoto(this@CreatCustomerActivity)
                        }
                    }
                } else {
                    PermissionHelper.requestPermissionsWithForwardingFromActivity(
                            this@CreatCustomerActivity,
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) { granted ->
                        if (granted) {
                            photoEntity?.chooseWechatPhoto(this@CreatCustomerActivity)
                        }
                    }
                }
            }
            val photoList = arrayListOf(PhotoResult("拍照"), PhotoResult("相册"))
            this.setData(photoList, -1).bindObservable(dialogGroup).show()
        }
    }

    /**
     * Routes by request code: the WeChat codes fill the screenshot row and the plain photo codes
     * fill the picture rows; other codes go only to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            PhotoInterListener.BUNDLE_TAKE_WECHAT, PhotoInterListener.BUNDLE_PHOTO_WECHAT -> handleWechatPhotoResult(
                    requestCode, resultCode, data)
            PhotoInterListener.BUNDLE_PHOTO, PhotoInterListener.BUNDLE_TAKE -> handlePhotoResult(
                    requestCode, resultCode, data)
        }
    }

    /**
     * canBack() decides whether back is handled at all. When it allows back, unsaved edits still
     * bring up the confirm dialog before super.onBackPressed runs.
     */
    override fun onBackPressed() {
        if (canBack()) {
            handleBack {
                super.onBackPressed()
            }
        }
    }


    /**
     * Starts this screen for a result, and every save path returns RESULT_OK. isHistoryCustomer
     * defaults to false and creatCustomerType to null, so callers may omit them.
     */
    companion object Launcher {
        fun start(
            context: Context,
            requestCode: Int,
            buildingId: String?,
            customerId: String?,
            customerBuildingId: String?,
            isHistoryCustomer: Boolean = false,
            customerStandResult: StandGroupResult?,
            customerStatusResult: String?,
            custoemrStatusCode: String?,
            creatCustomerType: String? = null
        ) {
            // Each argument is passed as a key/value extra through ActivityStarter, so the reading
            // side must use these exact key strings.
            ActivityStarter.startActivityForResult(context,
                    CreatCustomerActivity::class.java,
                    requestCode,
                    "customerId" to buildingId,
                    "user_customerId" to customerId,
                    "bundle_old_building_id" to customerBuildingId,
                    "bundle_isOtherBuild" to isHistoryCustomer,
                    "customerStandResult" to customerStandResult,
                    "customerStatusResult" to customerStatusResult,
                    "customerStatusCode" to custoemrStatusCode,
                    "creatCustomerType" to creatCustomerType)
        }
    }

}
