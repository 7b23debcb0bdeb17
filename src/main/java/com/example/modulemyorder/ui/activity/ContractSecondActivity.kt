/*
 * Runs the second step of setting up a contract: it lists the view model's editable items in a
 * RecyclerView and lets the user fill them in, then submits. Taps on a row come back through the
 * view model's chooseNext callback. A position-2 row opens a date picker, and a position-3 row
 * adds, previews or removes attachment photos. The tapped photo row is kept in postPhotoChooser,
 * so that images returned to onActivityResult are uploaded and then added to that row. A
 * successful submit closes the earlier setup screens and opens the contract form. The title-bar
 * back button and the back key both go through finishWithConfirm.
 */
package com.example.modulemyorder.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.text.format.DateFormat
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.example.modulemyorder.adapter.SubscriptAdapter
import com.example.modulemyorder.model.result.OrderDetailsResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptChooseInterface
import com.example.modulemyorder.model.result.initsubsript.SuscriptPostPhotoChooseInterface
import com.example.modulemyorder.model.viewmodel.ContractSecondViewModel
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_INIT_SUBSCRIPT
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.datetime.CardDatePickerDialog
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.photo.onPhotoNext
import com.lorlatra.commonlibrary.model.result.img.PhotoResult
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import kotlinx.android.synthetic.main.ord_activity_init_contract_second.*

class ContractSecondActivity : BaseActivity<ContractSecondViewModel>() {
    // The photo row last tapped. It stays null until a position-3 row is tapped. showPhotoChooser
    // reads its photo limit, and onActivityResult appends uploaded images to its selList.
    var postPhotoChooser: SuscriptPostPhotoChooseInterface? = null
    var photoEntity: PhotoInterListenerEntity? = null
    // Created in initInfo over viewModel.editInterfaces itself, so changing that list and then
    // notifying this adapter redraws the rows.
    var adapter: SubscriptAdapter? = null
    override fun getLayoutRes(): Int {
        return R.layout.ord_activity_init_contract_second
    }

    override fun createViewModel(): ContractSecondViewModel {
        // In chooseNext, pos chooses the action, sv is an index within the tapped row, and entity
        // is the row's data object.
        return ContractSecondViewModel().apply {
            // position 2 picks a date, position 3 handles attachment photos
            chooseNext = { pos, sv, entity ->
                when (pos) {
                    2 -> {
                        if (entity is SuscriptChooseInterface) {
                            // The picker only allows dates from one day after today to thirty days
                            // after today. The chosen time is stored in showStr as yyyy-MM-dd
                            // text.
                            CardDatePickerDialog.builder(mActivity!!)
                                .setTitle("请选择后补附件日期")
                                .setDisplayType(viewModel?.pageTypes)
                                .setMinTime(DateUtils.getAfterTodyDay(1).toLong())
                                .setMaxTime(DateUtils.getAfterTodyDay(30).toLong())
                                .showBackNow(false)
                                .setOnChoose { millseconds ->
                                    entity.showStr = DateFormat.format("yyyy-MM-dd",millseconds).toString()
                                    // Only this row is redrawn, not the whole list.
                                    refreshItem(entity)
                                }
                                .build().show()
                        }

                    }
                    3 -> {
                        if (entity is SuscriptPostPhotoChooseInterface) {
                            // Remembered so the image picker's result, which arrives later in
                            // onActivityResult, knows which row to add to.
                            postPhotoChooser = entity
                            // An operateType of 1 adds or previews photos, and 2 deletes one. Any
                            // other value does nothing.
                            when (entity.operateType) {
                                1 -> {
                                    // An sv of -1 opens the camera/album chooser instead of
                                    // previewing a photo.
                                    if (sv == -1) {
                                        showPhotoChooser()
                                    } else {
                                        // When isFill() is true, sv is used directly as the
                                        // selList index. When it is false, sv is one ahead of
                                        // selList, so for example an sv of 3 previews selList[2].
                                        if (entity.isFill()) {
                                            // Each item's url is copied into path before the
                                            // preview opens, so uploaded images are shown from
                                            // their url.
                                            entity.selList.forEach {
                                                it.path = it.url
                                            }
                                            photoEntity?.showReviewDel(
                                                mActivity,
                                                entity.selList,
                                                sv
                                            )
                                        } else {
                                            entity.selList.forEach {
                                                it.path = it.url
                                            }
                                            photoEntity?.showReviewDel(
                                                mActivity,
                                                entity.selList,
                                                sv - 1
                                            )
                                        }

                                    }
                                }
                                2 -> {
                                    // A removal follows the same offset rule as the preview above.
                                    // With isFill() false, an sv of 1 removes selList[0].
                                    if (entity.isFill()) {
                                        entity.selList.removeAt(sv)
                                    } else {
                                        entity.selList.removeAt(sv - 1)
                                    }
                                    // A full refresh is used because removing an item changes the
                                    // contents of the row.
                                    adapter?.notifyDataSetChanged()
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    private fun onLastStepClick(view: View?) {
        finish()
    }

    private fun onSubmitClick(view: View?) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        viewModel?.let { model ->
            model.checkRequiredInputs {
                // Required inputs are checked before the contract is created, so a failed check
                // never reaches createContractForCheck.
                model.createContractForCheck {
                    model.toast("提交成功")
                    setResult(RESULT_OK)
                    // onDestroy posts this same message again, so a successful submit sends it
                    // twice.
                    EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_INIT_SUBSCRIPT))
                    appManager?.finishActivity(InitContractActivity::class.java)
                    appManager?.finishActivity(SubscriptionFormActivity::class.java)
                    ContractFormActivity.start(this, viewModel?.contractId, MyOrderListActivity.refreshRequestCode)
                    finish()
                }
            }
        }
    }


    override fun initInfo() {
        super.initInfo()
        photoEntity =
            PhotoInterListenerEntity().initCrop(false).initCompression(true)

        // Needs a viewModel to be present. The adapter holds this list by reference, not a copy.
        val list = viewModel!!.editInterfaces
        adapter = SubscriptAdapter(list)
        rvContractSecond.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvContractSecond.adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        tvSubmitAudit.setOnClickListener(::onSubmitClick)
        tvLastStep.setOnClickListener(::onLastStepClick)
        // The attachments are loaded first, and the list is built only after they arrive, in
        // initList's callback. The whole adapter is then refreshed.
        viewModel?.let { model ->
            model.getAnnexByContractId {
                model.initList {
                    adapter?.notifyDataSetChanged()
                }
            }
        }
        titleInitSecondContract.rlBack?.setOnClickListener(::onBackClick)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // photoEntity handles the camera or album result. Its onEnd receives the picked images.
        photoEntity?.onActivityResult(
            mActivity,
            requestCode,
            resultCode,
            data,
            object : onPhotoNext {
                override fun onEnd(list: ArrayList<*>?) {
                    // A null or empty result is ignored, so nothing is uploaded or added.
                    if (list != null && list.isNotEmpty()) {
                        list as ArrayList<ImageItem>
                        // The images are added to the remembered row only after the upload
                        // callback runs. The UI update is pushed onto the main thread because it
                        // changes the adapter's data.
                        viewModel?.commonViewModel?.uploadImages(list) {
                            runOnUiThread {
                                postPhotoChooser?.selList?.addAll(list)
                                adapter?.notifyDataSetChanged()

                            }
                        }
                    }
                }

                override fun onError() {

                }

                override fun onReviewBack(list: ArrayList<*>?) {

                }

                override fun onStart() {

                }

            })
    }

    // The system back key asks for confirmation in the same way as the title-bar back button.
    override fun onBackPressed() {

        finishWithConfirm()

    }

    companion object {
         /**
          * Opens this screen for a result with request code 0. It passes the contract id under
          * "contractId" and the order details under "OrderDetailsResult".
          */
         fun start(
            context: Context,
            contractId: String?,
            orderDetailsResult: OrderDetailsResult?
        ) {
            ActivityStarter.startActivityForResult(
                context,
                ContractSecondActivity::class.java,
                0,
                "contractId" to contractId, "OrderDetailsResult" to orderDetailsResult
            )
        }
    }

    private fun onBackClick(view: View?) {
        finishWithConfirm()
    }

    // Offers two choices. Index 0 asks for CAMERA permission and takes a photo. Any other index
    // asks for READ_EXTERNAL_STORAGE and opens the album, capped at the current row's remaining
    // photo count. Nothing happens if the permission is refused.
    private fun showPhotoChooser() {
        val reviewList = arrayListOf(
            PhotoResult("拍照"),
            PhotoResult("相册")
        )
        SelectListDialog<PhotoResult>(this).apply {
            itemClickListener = { pos, _ ->
                if (pos == 0) {
                    PermissionHelper.requestPermissionsWithForwardingFromActivity(
                        this@ContractSecondActivity,
                        arrayOf(Manifest.permission.CAMERA)
                    ) {
                        if (it) {
                            photoEntity?.takePhoto(this@ContractSecondActivity)
                        }
                    }
                } else {
                    PermissionHelper.requestPermissionsWithForwardingFromActivity(
                        this@ContractSecondActivity,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    ) {
                        if (it) {
                            photoEntity?.choosePhoto(
                                this@ContractSecondActivity,
                                StringUtls.stringToInt(postPhotoChooser?.getCanPostMaxPhotoSize().toString())
                            )
                        }
                    }

                }
            }
        }.setData(reviewList, -1).bindObservable(dialogGroup).show()

    }

    private fun refreshItem(entity: DEditInterface) {
        // indexOf returns -1 when the entity is not in editInterfaces, and then no row is
        // refreshed.
        viewModel!!.editInterfaces.indexOf(entity).let {
            if (it != -1) {
                adapter?.notifyItemChanged(it)
            }
        }
    }

    fun finishWithConfirm() {
        // The leave-confirmation dialog appears only when the view model reports changes.
        // Otherwise the screen closes right away.
        if (viewModel!!.isListChanged) {
            AlertDialog(mActivity!!)
                .builder()
                .setMsg("返回后未提交内容将会清空，是否确认返回？")
                .setTitle("")
                .setPositiveButton("确定", ::onLeaveConfirmClick)
                .setNegativeButton("取消返回", ::onCancelLeaveClick)
                .show()
        } else {
            finish()
        }
    }
    // Confirming closes the screen without submitting.
    private fun onLeaveConfirmClick(view: View?) {
        finish()
    }
    private fun onCancelLeaveClick(view: View?) {

    }


    override fun onDestroy() {
        super.onDestroy()
        // This is posted on every destroy, whether the user submitted or backed out.
        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_INIT_SUBSCRIPT))
    }
}
