/*
 * Lets a manager pass or reject a break-base-price audit of one order, shown together with the
 * order's details. The launcher passes the order id, type, audit id and organization name as
 * extras. initInfo loads the subscription or contract detail into the view model's items and
 * redraws the list. The submit button opens a dialog that builds an AppealAuditRequest and sends
 * it through the view model's appealAudit. Success returns RESULT_OK to the caller; failure only
 * closes the dialog.
 */
package com.renbevo.modulemanager.ui.activity

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.modulemyorder.adapter.SubscriptDetailsAdapter
import com.lorlatra.commonlibrary.model.edit.dt.DEditMultiPicturePreviewResult
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.request.AppealAuditRequest
import com.renbevo.modulemanager.model.viewmodel.BreakBasePriceAuditViewModel
import kotlinx.android.synthetic.main.activity_break_base_price_audit.*
import kotlinx.android.synthetic.main.manager_dialog_check_order.view.*

/**
 * 破底价审核
 */
class BreakBasePriceAuditActivity : BaseActivity<BreakBasePriceAuditViewModel>() {

    object launcher {
        /**
         * orderType "1" is a subscription, anything else a contract. The caller gets RESULT_OK
         * under requestCode once the audit is sent.
         */
        fun start(activity: Activity, orderId: String?, orderType: String?, auditId: String?, orgName: String?, requestCode: Int) {
            ActivityStarter.startActivityForResult(
                activity,
                BreakBasePriceAuditActivity::class.java,
                requestCode,
                Pair("orderId", orderId),
                Pair("order_type", orderType),
                Pair("auditId", auditId),
                Pair("orgName", orgName)
            )
        }
    }

    // Created in initInfo; the preview callback does nothing until then because of the safe call.
    var photoEntity: PhotoInterListenerEntity? = null
    var adapter: SubscriptDetailsAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_break_base_price_audit
    }

    // Picture rows report taps through pickNextCallback with the row, a page index and a
    // recyclerIndex; other recyclerIndex values are ignored here.
    override fun createViewModel(): BreakBasePriceAuditViewModel? {
        return BreakBasePriceAuditViewModel().apply {
            // Only a click (0) on a picture opens the preview.
            pickNextCallback = { child, pageIndex, recyclerIndex ->
                if (recyclerIndex == 0 && child is DEditMultiPicturePreviewResult && child.selList.size > 0) {
                    for (item in child.selList) {
                        item.path = item.url
                    }
                    photoEntity?.showReviewDel(mActivity, child.selList, pageIndex)
                }
            }
        }
    }

    override fun initInfo() {
        super.initInfo()
        photoEntity = PhotoInterListenerEntity().initCrop(false).initCompression(true)
        tvOrgName.text = StringUtls.getFitString(viewModel?.orgName)
        // The adapter shares the view model's items list, so initData only needs
        // notifyDataSetChanged afterwards; the !! throws if createViewModel returned null.
        adapter = SubscriptDetailsAdapter(viewModel!!.items)
        rvBreakBasePriceAudit.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        rvBreakBasePriceAudit.adapter = adapter
        val next: (com.example.modulemyorder.model.result.OrderDetailsResult?) -> Unit = {
            viewModel?.initData(it)
            adapter?.notifyDataSetChanged()
        }
        // Any orderType except "1" loads the contract detail, as the launcher documents.
        if (viewModel?.orderType == "1") viewModel?.getOrderDetail(next) else viewModel?.getContractDetail(next)
    }

    override fun initListener() {
        super.initListener()
        tvSubscriptFormSubmit.setOnClickListener {
            // When Utils.isFastDoubleClick returns false the tap is dropped and no dialog opens.
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            showAuditDialog()
        }
    }

    private fun showAuditDialog() {
        // A new request per dialog, so nothing from an earlier rejection is carried over.
        val request = AppealAuditRequest()
        request.auditId = viewModel?.auditId
        val dialogView = LayoutInflater.from(this).inflate(R.layout.manager_dialog_check_order, null)
        dialogView.tvCheckOrderTitle.text = "破底价审核"
        dialogView.tvPass.setOnClickListener {
            // Pass and fail are exclusive; only fail shows the reason area.
            dialogView.tvPass.isSelected = true
            dialogView.tvFail.isSelected = false
            dialogView.rlFailTypeRoot.visibility = View.GONE
        }
        dialogView.tvFail.setOnClickListener {
            dialogView.tvPass.isSelected = false
            dialogView.tvFail.isSelected = true
            dialogView.rlFailTypeRoot.visibility = View.VISIBLE
        }
        dialogView.etSuggest.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // Shows the typed length against 300, for example "12/300"; nothing here stops
                    // input beyond 300.
                    dialogView.tvBottomTips.text = "${s.length}" + "/300"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Both close buttons only dismiss; back cancels the dialog but a touch outside does not.
        BaseDialog.Builder(this).setContentView(dialogView)
            .setDialogOnClickListener(R.id.tvDismiss) { dialog, _ -> dialog.dismiss() }
            .setDialogOnClickListener(R.id.ivDialogUserQrClose) { dialog, _ -> dialog.dismiss() }
            .setDialogOnClickListener(R.id.tvSure) { dialog, _ ->
                if (!Utils.isFastDoubleClick()) {
                    return@setDialogOnClickListener
                }
                // "1" passes, "2" rejects; a rejection needs a reason.
                when {
                    dialogView.tvPass.isSelected -> request.auditResultFlag = "1"
                    dialogView.tvFail.isSelected -> {
                        val suggest = dialogView.etSuggest.text.toString()
                        if (suggest.isBlank()) {
                            Toast.makeText(this, "请填写审核建议", Toast.LENGTH_SHORT).show()
                            return@setDialogOnClickListener
                        }
                        request.auditResultFlag = "2"
                        request.auditReason = suggest
                    }
                    else -> {
                        Toast.makeText(this, "请填写审核结果", Toast.LENGTH_SHORT).show()
                        return@setDialogOnClickListener
                    }
                }
                // On success the caller gets RESULT_OK and the screen closes. On failure only the
                // dialog closes, so the manager can submit again.
                viewModel?.appealAudit(request, {
                    dialog.dismiss()
                    setResult(RESULT_OK)
                    finish()
                }, {
                    dialog.dismiss()
                })
            }
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .create()
            .show()
    }
}
