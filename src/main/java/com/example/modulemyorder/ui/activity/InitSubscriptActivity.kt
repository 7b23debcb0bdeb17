/*
 * Hosts a form screen where a subscription record is filled in, checked and submitted, with
 * SubsriptViewModel holding the field list and the adapter rendering it. The view model's
 * chooseNext and clickNext callbacks send clicks back here, where they open the room picker, date
 * dialogs or photo actions, or recompute the unit price. Results from other screens arrive in
 * onActivityResult, which copies a chosen room into the view model's fields or hands photo results
 * to the photo listener. Submitting runs a chain of callbacks: required-input check, then the
 * below-base-price warning, then the request, reporting, result delivery and finish.
 * postPhotoChooser is state shared between a photo click and a later upload callback.
 */
package com.example.modulemyorder.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.format.DateFormat

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.example.modulemyorder.R
import com.example.modulemyorder.adapter.SubscriptAdapter
import com.example.modulemyorder.model.result.OrderDetailsResult
import com.example.modulemyorder.model.result.RoomDTOS
import com.example.modulemyorder.model.result.initsubsript.SuscriptChooseInterface
import com.example.modulemyorder.model.result.initsubsript.SuscriptPostPhotoChooseInterface
import com.example.modulemyorder.model.result.initsubsript.SuscriptSingleLineEditTextResult
import com.example.modulemyorder.model.viewmodel.SubsriptViewModel
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_INIT_SUBSCRIPT
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.datetime.CardDatePickerDialog
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.photo.onPhotoNext
import com.lorlatra.commonlibrary.model.request.ReportListRequest
import com.lorlatra.commonlibrary.model.request.ReportRequest
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.model.result.img.PhotoResult
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.utils.edit.AndroidBug5497WorkaroundUpdate
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto

import kotlinx.android.synthetic.main.ord_activity_subscript.*

@Route(path = "/modulemyorder/ui/activity/InitSubscriptActivity")
class InitSubscriptActivity : BaseActivity<SubsriptViewModel>() {

    // Both launchers put "view_type" into the intent; the two differ only in the extra they pass
    // and in the request code.
    companion object {
        fun start(
            context: Context,
            data: OrderDetailsResult?,
            code: Int,
            type: Int
        ) {
            // The order extra travels under the key "OrderDetailsResult", and the caller's own
            // code is used as the request code.
            ActivityStarter.startActivityForResult(
                context,
                InitSubscriptActivity::class.java,
                code,
                Pair("OrderDetailsResult", data),
                Pair("view_type", type)
            )
        }

        /**
         * Starts the screen for a chosen customer with request code 0, passing the customer under
         * "choose_customer" instead of an order.
         */
        fun startForCustomer(context: Context, data: CustomerListResult?, type: Int) {
            ActivityStarter.startActivityForResult(
                context,
                InitSubscriptActivity::class.java,
                0,
                Pair("choose_customer", data),
                Pair("view_type", type)
            )
        }
    }

    // Created in initInfo from the view model's editList, so the view model and the adapter share
    // that list; every notify call below depends on this.
    var adapter: SubscriptAdapter? = null

    // The callbacks are attached while the view model is built, so any click the view model sends
    // up runs this activity's code.
    override fun createViewModel(): SubsriptViewModel? =
        SubsriptViewModel().apply {
            // type 1: choose room, 2: choose date, 3: photo item
            chooseNext = { type, viewId, item ->
                when (type) {
                    // Opens the room picker with the requestCode field (1), and onActivityResult
                    // matches on that same field when the picker returns.
                    1 -> {
                        ChooseRoomActivity.start(
                            this@InitSubscriptActivity,
                            requestCode,
                            viewModel?.room,
                            "1"
                        )
                    }
                    // Date items: both dialogs write the picked date as yyyy-MM-dd into
                    // item.showStr and redraw only that row through refreshItem.
                    2 -> {
                        if (item is SuscriptChooseInterface) {
                            // Only an item whose title equals this exact literal gets the window
                            // from getAfterTodyDay(0) to getAfterTodyDay(15); every other date
                            // item gets the window from 1 to 30.
                            if (StringUtls.isNotEmpty(item.title) && "预计签约日期" == item.title) {
                                CardDatePickerDialog
                                    .builder(mActivity!!)
                                    .setTitle("请选择预计签约日期")
                                    .setMinTime(DateUtils.getAfterTodyDay(0))
                                    .setMaxTime(DateUtils.getAfterTodyDay(15))
                                    .setDefaultTime(viewModel?.getDefaultTime())
                                    .setOnChoose {
                                        item.showStr =
                                            DateFormat.format("yyyy-MM-dd", it).toString()
                                        refreshItem(item)
                                    }
                                    .showBackNow(false)
                                    .build()
                                    .show()
                            } else {
                                // The fallback dialog serves every other date item, with a later
                                // minimum (1) and a wider maximum (30) than the branch above.
                                CardDatePickerDialog
                                    .builder(mActivity!!)
                                    .setTitle("请选择后补附件日期")
                                    .setMinTime(DateUtils.getAfterTodyDay(1))
                                    .setMaxTime(DateUtils.getAfterTodyDay(30))
                                    .setDefaultTime(viewModel?.getDefaultTime())
                                    .setOnChoose {
                                        item.showStr =
                                            DateFormat.format("yyyy-MM-dd", it).toString()
                                        refreshItem(item)
                                    }
                                    .showBackNow(false)
                                    .build()
                                    .show()
                            }
                        }
                    }

                    // Photo items: the item is kept in postPhotoChooser so onPhotoResult knows
                    // which item's selList should receive uploaded images.
                    3 -> {
                        if (item is SuscriptPostPhotoChooseInterface) {
                            postPhotoChooser = item
                            // operate type 2 deletes the clicked photo
                            if (item.operateType == 2) {
                                if (item.isFill()) {
                                    postPhotoChooser?.selList?.removeAt(viewId)
                                } else {
                                    postPhotoChooser?.selList?.removeAt(viewId - 1)
                                }
                                // The whole list is refreshed because the removal changes the
                                // item's row contents and not its position in editList.
                                adapter?.notifyDataSetChanged()

                            } else if (viewId == -1) {
                                choosePhoto(item)
                            } else {
                                // The same offset rule as for deletion applies to the preview's
                                // starting index, and path is set from url first so the preview
                                // has a value to show for each entry.
                                if (item.isFill()) {
                                    item.selList.forEach {
                                        it.path = it.url
                                    }
                                    photoListener?.showReviewDel(
                                        mActivity,
                                        item.selList,
                                        viewId
                                    )
                                } else {
                                    item.selList.forEach {
                                        it.path = it.url
                                    }
                                    photoListener?.showReviewDel(
                                        mActivity,
                                        item.selList,
                                        viewId - 1
                                    )
                                }

                            }


                        }

                    }
                }
            }

            // Only single-line text fields with requestkey "sumPrice" react here; clicks on any
            // other field type or key do nothing.
            clickNext = {
                when (it) {
                    is SuscriptSingleLineEditTextResult -> {
                        when (it.requestkey) {
                            "sumPrice" -> {
                                // The guard rejects an empty area, the literal "0" and anything
                                // that parses to 0.0; dividing by zero would give Infinity or NaN
                                // as the unit price.
                                if (StringUtls.isNotEmpty(viewModel?.room?.area) && "0" != viewModel?.room?.area && StringUtls.stringToDouble(
                                        viewModel?.room?.area
                                    ) != 0.0
                                ) {
                                    //算出单价
                                    updatePrice(
                                        StringUtls.stringToDouble(
                                            StringUtls.deleteThousandsMoney(
                                                it.inputData.textValue
                                            )
                                        ) / StringUtls.stringToDouble(
                                            viewModel?.room?.area
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

    override fun getLayoutRes(): Int {
        return R.layout.ord_activity_subscript
    }

    // Loads the view model's data and redraws the whole list once it is ready, then wires the
    // submit button and the title-bar back button.
    override fun initListener() {
        super.initListener()
        viewModel?.initData() {
            adapter?.notifyDataSetChanged()
        }
        tvAddSubsriptInfo.setOnClickListener {
            // The rest of the handler runs only when isFastDoubleClick returns true.
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // Each step runs only from the success callback of the step before it, so a failed
            // required-field check or a declined warning stops the request from being sent.
            viewModel?.let { model ->
                model.checkRequiredInput {
                    checkBelowBasicPrice {
                        model.submitSubsriptInfo() {
                            model.toast("提交成功")
                            // The launch time captured in initInfo is reported next to the submit
                            // time.
                            sendReport(timestamp)
                            setResult(Activity.RESULT_OK)
                            // viewType decides what follows a successful submit: 0 posts an event
                            // bus message, 2 opens SubscriptionFormActivity for the new order id,
                            // and any other value does neither; every path then finishes the
                            // screen.
                            val tab = viewModel?.viewType
                            when (tab) {
                                0 -> {
                                    EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_INIT_SUBSCRIPT))
                                }
                                2 -> {

                                    SubscriptionFormActivity.start(
                                        this,
                                        0,
                                        viewModel?.orderId
                                    )

                                }
                            }
                            finish()

                        }
                    }
                }
            }
        }
        // The title bar's back button takes the same confirmation path as the system back key.
        titleInitSubsript.rlBack?.setOnClickListener {
            confirmExit()
        }
    }


    // Each result is also passed to onPhotoResult, whatever its request code, so camera and
    // gallery results reach the photo listener.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.requestCode) {
                // The returned room is copied into the visible text fields and into the numeric
                // base prices that isBelowBasicPrice presumably compares against; getFitString and
                // getFitDouble are applied to each value read from the room.
                viewModel?.room =
                    data?.getSerializableExtra("data") as RoomDTOS
                viewModel?.roomChoose?.showStr =
                    StringUtls.getFitString(viewModel?.room?.roomName)
                viewModel?.productName?.showStr = StringUtls.getFitString(viewModel?.room?.productName)
                viewModel?.area?.showStr = StringUtls.getFitString(viewModel?.room?.area)
                viewModel?.facePrice?.showStr = StringUtls.getFitString(viewModel?.room?.facePrice)
                viewModel?.basicPrice = StringUtls.getFitDouble(viewModel?.room?.basicPrice)
                viewModel?.basicTotalPrice =
                    StringUtls.getFitDouble(viewModel?.room?.basicTotalPrice)
                // The cooperation mode comes back as its own extra next to the room.
                viewModel?.coopMode = data?.getStringExtra("coop_mode")
                LogUtil.e("fff", "mCoopMode===${viewModel?.coopMode}"+"viewModel?.roomDTOS="+viewModel?.room)
                adapter?.notifyDataSetChanged()
            }
        }
        onPhotoResult(requestCode, resultCode, data)
    }

    // Back presses are sent to confirmExit, so unsaved changes can prompt before leaving.
    override fun onBackPressed() {
        confirmExit()
    }

    // Exits at once when isListChanged reports no edits; otherwise the positive button finishes
    // the screen and the negative one only closes the dialog, keeping the form.
    fun confirmExit() {
        if (viewModel!!.isListChanged()) {
            AlertDialog(mActivity!!).builder().setTitle("返回后未提交内容将会清空，是否确认返回？")
                .setMsg("").setPositiveButton("确定") {
                finish()
            }.setNegativeButton("取消返回") {

            }.show()
        } else {
            finish()
        }
    }

    // Holds the most recently clicked photo item; onEnd adds uploaded images to whichever item is
    // stored here when the upload completes.
    var postPhotoChooser: SuscriptPostPhotoChooseInterface? = null
    // Built in initInfo with cropping off and compression on; it drives camera, gallery, preview
    // and result parsing for photos.
    var photoListener: PhotoInterListenerEntity? = null

    // Records the launch timestamp used later by sendReport, then connects the adapter to the view
    // model's list.
    override fun initInfo() {
        super.initInfo()
        timestamp = System.currentTimeMillis()
        photoListener = PhotoInterListenerEntity().initCrop(false).initCompression(true)
        adapter = SubscriptAdapter(viewModel?.editList)
        rvSubscript.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvSubscript.adapter = adapter

        // Posted to the view so the layout workaround is created after the views are laid out; it
        // uses a 56dp offset and forwards input events to the view model's inputListener when that
        // exists.
        rvSubscript.post {
            AndroidBug5497WorkaroundUpdate.createWithScrollViewAndOffset(
                llInitSubscriptRoot,
                rvSubscript,
                dp2pxAuto(56f)
            ).apply {
                viewModel?.inputListener?.let {
                    setCallBack(it)
                }
            }
        }

    }


    // Writes the formatted price into every single-line field whose requestkey is "price",
    // overwriting what was typed there.
    private fun updatePrice(price: Double) {
        viewModel?.editList?.forEach {
            when (it) {
                is SuscriptSingleLineEditTextResult -> {
                    if ("price" == it.requestkey) {
                        it.inputData.setText(
                            StringUtls.matcherFormatMoney(
                                price
                            )
                        )
                    }
                }
            }
        }
        // The refresh is posted so it runs after the current click callback returns rather than
        // inside it.
        rvSubscript.post {
            adapter?.notifyDataSetChanged()
        }
    }

    // Shared by the room picker launch and the result check in onActivityResult; both must use
    // this same value.
    private val requestCode = 1
    var timestamp: Long? = null

    // Builds a single-entry report list carrying event type 12, the current building, user,
    // company and role, and both the submit time and the launch time; the empty callback means the
    // result is not used.
    private fun sendReport(timestamp: Long?) {
        val reportRequest = ReportRequest()
        reportRequest.buildingId = personalInfoResult?.buildingId
        reportRequest.userId = loginUesr?.userId
        reportRequest.eventType = 12
        reportRequest.eventTimestamp = System.currentTimeMillis()
        reportRequest.launchTimestamp = timestamp
        // The role id is read from shared preferences with an empty default.
        reportRequest.roleId =
            SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString()
        reportRequest.companyId = loginUesr?.orgId
        val reportListRequest = ReportListRequest()
        reportListRequest.datas = arrayListOf<ReportRequest>().apply {
            add(reportRequest)
        }

        viewModel?.fullReportTool?.sendReport(reportListRequest) {
        }
    }

    // Position 0 is the camera and any other position is the gallery; each one first requests its
    // permission and acts only when it is granted.
    private fun choosePhoto(item: SuscriptPostPhotoChooseInterface) {
        SelectListDialog<PhotoResult>(this)
            .also { dialog -> dialog.itemClickListener = { position, result ->
                when (position) {
                    0 -> {
                        PermissionHelper.requestPermissionsWithForwardingFromActivity(
                            this,
                            arrayOf(Manifest.permission.CAMERA)
                        ) {
                            if (it) {
                                photoListener?.takePhoto(this)
                            }
                        }

                    }
                    else -> {
                        PermissionHelper.requestPermissionsWithForwardingFromActivity(
                            this,
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                        ) {
                            if (it) {
                                // The gallery limit is 30 minus the photos already in the item, so
                                // an item holding 12 photos allows 18 more.
                                photoListener?.choosePhoto(
                                    this,
                                    30 - StringUtls.stringToInt(item.selList?.size.toString())
                                )
                            }
                        }


                    }
                }
            } }
            .setData(arrayListOf(PhotoResult("拍照"), PhotoResult("相册")), -1)
            .bindObservable(dialogGroup)
            .show()
    }

    // Sends every activity result to the photo listener; only onEnd does any work, and the other
    // callbacks are empty.
    private fun onPhotoResult(requestCode: Int, resultCode: Int, data: Intent?) {
        photoListener?.onActivityResult(
            mActivity,
            requestCode,
            resultCode,
            data,
            object : onPhotoNext {
                override fun onReviewBack(result: ArrayList<*>?) {

                }

                override fun onStart() {
                }

                override fun onEnd(result: ArrayList<*>?) {
                    // An empty or null result skips the upload; otherwise the images are uploaded
                    // and added to postPhotoChooser only in the upload callback.
                    if (result?.isNotEmpty() == true) {
                        viewModel?.commonViewModel?.uploadImages(
                            (result as ArrayList<ImageItem>)
                        ) {
                            postPhotoChooser?.selList?.addAll(result)
                            adapter?.notifyDataSetChanged()
                        }

                    }
                }

                override fun onError() {
                }
            })
    }

    // Shows a confirmation only when isBelowBasicPrice is true; next runs on the positive button,
    // or at once when there is nothing to warn about.
    fun checkBelowBasicPrice(
        next: () -> Unit
    ) {
        if (viewModel?.isBelowBasicPrice() == true) {
            AlertDialog(mActivity!!).builder().setTitle("")
                .setMsg("该认购价已低于底价，\n" + "是否继续提交？")
                .setPositiveButton("确定") {
                    next()
                }
                .setNegativeButton("取消") {
                }
                .show()
        } else {
            next()
        }
    }

    // Redraws just the changed row; an item that is no longer in editList (index -1) is ignored
    // rather than passed to the adapter.
    private fun refreshItem(item: DEditInterface) {
        val index = viewModel!!.editList.indexOf(item)
        if (-1 != index) {
            adapter?.notifyItemChanged(index)
        }
    }
}
