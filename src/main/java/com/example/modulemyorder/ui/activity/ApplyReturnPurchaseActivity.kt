/*
 * Runs a form that asks for a reason text and up to 30 attached images, then submits a request for
 * an order through the view model. initInfo picks one of two wording sets from orderType, and
 * initListener wires the image strip, the submit button and the character counter. Taps and
 * deletes in the image strip go through onPhotoAction, which opens the chooser, opens a preview or
 * removes an image. Picked images come back through onActivityResult, are uploaded, and are then
 * added to viewModel.imageList, the list that both the adapter and the index shifting depend on.
 */
package com.example.modulemyorder.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.R
import com.example.modulemyorder.model.viewmodel.ApplyReturnPurchaseViewModel
import com.lzy.imagepicker.bean.ImageItem
import com.lorlatra.commonlibrary.adapter.ImagePickerDelAdapter
import com.lorlatra.commonlibrary.adapter.ImagePickerGridNoteAdapter
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.photo.onPhotoNext
import com.lorlatra.commonlibrary.model.result.img.PhotoResult
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView

class ApplyReturnPurchaseActivity : BaseActivity<ApplyReturnPurchaseViewModel>() {

    /**
     * Set up in initInfo with cropping off and compression on; it handles taking photos, picking
     * from the gallery, the preview, and the results that come back.
     */
    var photoEntity: PhotoInterListenerEntity? = null
    /**
     * Declared with the base adapter type, but initListener assigns an ImagePickerDelAdapter.
     */
    var adapter: ImagePickerGridNoteAdapter? = null

    companion object {
        const val REQUEST_CODE = 18

        /**
         * The caller supplies the request code and reads the result. Success is reported with
         * RESULT_OK only after a submit finishes.
         */
        fun start(context: Context, orderId: String?, orderType: String, requestCode: Int) {
            ActivityStarter.startActivityForResult(
                context,
                ApplyReturnPurchaseActivity::class.java,
                requestCode,
                "orderId" to orderId,
                "order_type" to orderType
            )
        }
    }

    override fun createViewModel(): ApplyReturnPurchaseViewModel {
        return ApplyReturnPurchaseViewModel()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_apply_refund_purchase
    }

    override fun initInfo() {
        super.initInfo()
        photoEntity =
            PhotoInterListenerEntity().initCrop(false).initCompression(true)
        // Only the exact string "1" selects the first set of title, heading, button and hint
        // texts. Any other value, including null, selects the second set.
        if ("1" == viewModel?.orderType) {
            findViewById<TitleView>(R.id.applyRefundPurchaseTitleView).setTitleName("申请退购")
            findViewById<TextView>(R.id.tvApplyTitle).text = "退购原因"
            findViewById<TextView>(R.id.tvRefundCommit).text = "提交退购审核"
            findViewById<EditText>(R.id.etReturnPurchaseContent).hint = "请描写退购原因"
        } else {
            findViewById<TitleView>(R.id.applyRefundPurchaseTitleView).setTitleName("申请退签")
            findViewById<TextView>(R.id.tvApplyTitle).text = "退签原因"
            findViewById<TextView>(R.id.tvRefundCommit).text = "提交退签审核"
            findViewById<EditText>(R.id.etReturnPurchaseContent).hint = "请描写退签原因"
        }
    }

    override fun initListener() {
        super.initListener()
        // The limit 30 is repeated in the adapter, the slot-shift checks, the picker allowance and
        // every setData call; they must all change together or indexes will point at the wrong
        // image.
        adapter = ImagePickerDelAdapter(mActivity, viewModel?.imageList, 30)
        findViewById<RecyclerView>(R.id.rvAnnexPicture).layoutManager =
            LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvAnnexPicture).adapter = adapter
        // Both callbacks pass the adapter's raw slot index through, so onPhotoAction does all the
        // shifting for the add slot.
        adapter?.setListener(object : ImagePickerGridNoteAdapter.ItemActionListener {
            override fun onItemClick(view: View?, i: Int) {
                onPhotoAction(1, i)
            }

            override fun onDelete(i: Int) {
                onPhotoAction(2, i)
            }
        })

        findViewById<TextView>(R.id.tvRefundCommit).setOnClickListener {
            // The click goes on only when Utils.isFastDoubleClick() returns true.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener

            // The text is trimmed for this check, so a reason made only of whitespace is rejected.
            // The text that gets submitted is not trimmed.
            if (findViewById<EditText>(R.id.etReturnPurchaseContent).text.trim()
                    .toString().isEmpty()
            ) {
                if ("1" == viewModel?.orderType) {
                    Toast.makeText(this@ApplyReturnPurchaseActivity, "请填写退购原因，该字段为必填字段", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    Toast.makeText(this@ApplyReturnPurchaseActivity, "请填写退签原因，该字段为必填字段", Toast.LENGTH_SHORT)
                        .show()
                }
            } else {
                // The same orderType test as in initInfo picks the endpoint, so the wording on
                // screen and the submit call always match.
                if ("1" == viewModel?.orderType) {
                    viewModel?.submitBackPurchase(
                        findViewById<EditText>(R.id.etReturnPurchaseContent).text.toString()
                    ) {
                        // Sets the result before finish() so the starting activity receives
                        // RESULT_OK.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                } else {
                    viewModel?.submitInsertOrBack(
                        findViewById<EditText>(R.id.etReturnPurchaseContent).text.toString()
                    ) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
        }

        findViewById<EditText>(R.id.etReturnPurchaseContent).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // Shows the current length against 300, for example "42/300". Nothing here
                    // stops input past 300. A null Editable leaves the counter unchanged.
                    findViewById<TextView>(R.id.tvBottomTips).text = "${s.length}/300"
                }
            }
        })
    }

    // action 1: item click (index -1 opens the chooser), action 2: delete.
    // Below 30 images the first adapter slot is the add button, so indexes are shifted by one.
    private fun onPhotoAction(action: Int, index: Int) {
        when (action) {
            1 -> {
                if (index == -1) {
                    showPhotoChooser()
                } else {
                    // With exactly 30 images there is no add slot, so the index is used as is.
                    // Slot 0 opens the preview at image 0.
                    if (viewModel?.imageList?.size == 30) {
                        viewModel?.imageList?.forEach {
                            it.path = it.url
                        }
                        photoEntity?.showReviewDel(
                            mActivity,
                            viewModel?.imageList!!,
                            index
                        )
                    } else if (viewModel?.imageList != null && viewModel?.imageList!!.size > 0) {
                        // Each item's path is overwritten with its url before the list is passed
                        // to the preview.
                        viewModel?.imageList?.forEach {
                            it.path = it.url
                        }
                        photoEntity?.showReviewDel(
                            mActivity,
                            viewModel?.imageList!!,
                            index - 1
                        )
                    }
                }
            }

            2 -> {
                // Deletion uses the same mapping as the preview. With 5 images, deleting at slot 3
                // removes imageList[2]. At 30 images, slot 3 removes imageList[3].
                if (viewModel?.imageList?.size == 30) {
                    viewModel?.imageList?.removeAt(index)
                } else {
                    viewModel?.imageList?.removeAt(index - 1)
                }
                // The adapter is refreshed with the full list so its add slot comes back once the
                // count drops below 30.
                adapter?.setData(mActivity, viewModel?.imageList, 30)
            }
        }
    }

    var editCallback: ((Int, Int, DEditInterface) -> Unit)? = null

    private fun showPhotoChooser() {
        val dialog = SelectListDialog<PhotoResult>(this)
        // Entry 0 is the camera and every other position is the gallery, matching the order of the
        // list built below. Each action runs only if the matching permission is granted.
        dialog.itemClickListener = { position, _ ->
            if (position == 0) {
                PermissionHelper.requestPermissionsWithForwardingFromActivity(
                    this@ApplyReturnPurchaseActivity,
                    arrayOf(Manifest.permission.CAMERA)
                ) {
                    if (it) {
                        photoEntity?.takePhoto(this@ApplyReturnPurchaseActivity)
                    }
                }
            } else {
                PermissionHelper.requestPermissionsWithForwardingFromActivity(
                    this@ApplyReturnPurchaseActivity,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                ) {
                    if (it) {
                        photoEntity?.choosePhoto(
                            this@ApplyReturnPurchaseActivity,
                            30 - StringUtls.stringToInt(viewModel?.imageList?.size.toString())
                        )
                    }
                }
            }
        }
        // The two labels are added in the same order the click handler expects: camera first,
        // gallery second.
        val data = ArrayList<PhotoResult>()

        data.add(PhotoResult("拍照"))
        data.add(PhotoResult("相册"))
        dialog.setData(data, -1).bindObservable(dialogGroup).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //处理图片
        photoEntity?.let {
            it.onActivityResult(mActivity, requestCode, resultCode, data, object : onPhotoNext {
                override fun onStart() {
                }

                override fun onReviewBack(photos: ArrayList<*>?) {
                }

                override fun onEnd(result: ArrayList<*>?) {
                    // A cancelled or empty pick returns early, so no upload runs and the list
                    // stays as it was.
                    if (result.isNullOrEmpty()) return
                    // Images are added to imageList and shown only inside the upload callback. If
                    // that callback never runs, the new picks are not attached.
                    viewModel?.commonViewModel?.uploadImages(result as java.util.ArrayList<ImageItem>) {
                        viewModel?.imageList?.addAll(result)
                        // The same limit of 30 is passed again so the adapter decides whether to
                        // show the add slot for the new count.
                        adapter?.setData(mActivity, viewModel?.imageList, 30)
                    }
                }

                override fun onError() {
                }
            })
        }
    }
}
