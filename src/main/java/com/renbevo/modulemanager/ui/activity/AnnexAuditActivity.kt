/*
 * Shows one order annex's details and pictures and lets a reviewer pass or reject it. The view
 * model is built with a picture-tap callback that opens a preview. initInfo binds the list adapter
 * to the view model's annex list, and initListener loads the details, fills the header text by
 * order type and refreshes the list. The submit button opens a dialog where the selected state of
 * the pass and fail views decides which audit request is sent. After the call finishes, whether it
 * succeeds or fails, the activity posts a to-do refresh event and closes.
 */
package com.renbevo.modulemanager.ui.activity

import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.example.modulemyorder.model.result.AnnexDetailsResult
import com.example.modulemyorder.ui.activity.ContractFormActivity
import com.example.modulemyorder.ui.activity.MyOrderListActivity
import com.example.modulemyorder.ui.activity.SubscriptionFormActivity
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_INIT_TODO_TASK
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.Utils
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.SubscriptAnnexAdapter
import com.renbevo.modulemanager.model.request.AuditAnnexRequest
import com.renbevo.modulemanager.model.viewmodel.AnnexAuditModel
import com.renbevo.modulemanager.ui.fragment.ManagerOrderListLeftFragment
import kotlinx.android.synthetic.main.activity_annex_audit.*
import kotlinx.android.synthetic.main.manager_dialog_check_order.view.*

@Route(path = "/modulemanager/ui/activity/AnnexAuditActivity")
class AnnexAuditActivity : BaseActivity<AnnexAuditModel>(){

    override fun createViewModel(): AnnexAuditModel? {
        return AnnexAuditModel().apply {
            // Acts only when picType is 0. A null or empty selList does nothing; otherwise the
            // preview with delete opens at the tapped position.
            chooseNext = { picType, position, formBean ->
                if (picType == 0) {
                    var list = formBean.selList
                    if (list != null && list.size > 0) {
                        for (item in list) {
                            // Copies each item's url into path before the list is passed to
                            // showReviewDel.
                            item.path = item.url
                        }
                        photoEntity?.showReviewDel(mActivity, formBean.selList, position)

                    }
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_annex_audit
    }

    // Stays null until initInfo runs, so a picture tap before then opens no preview because of the
    // safe call.
    var photoEntity: PhotoInterListenerEntity? = null
    var adapter: SubscriptAnnexAdapter? = null

    override fun initInfo() {
        super.initInfo()
        // Cropping is turned off and compression is turned on for this photo helper.
        photoEntity = PhotoInterListenerEntity().initCrop(false).initCompression(true)
        var formAnnexList = viewModel!!.formAnnexList
        // The adapter receives the view model's formAnnexList. The refresh after details load
        // depends on that list being the one the view model fills.
        adapter = SubscriptAnnexAdapter(this, formAnnexList)
        rvAnnexPicture.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        rvAnnexPicture.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    override fun initListener() {
        super.initListener()
        // The detail result is bound to the header views first, then the picture list is redrawn.
        viewModel?.getAnnexDetail {
            bindDetails(it)
            adapter?.notifyDataSetChanged()
        }
        tvSubscriptFormSubmit.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            showCheckOrderDialog()
        }
        tvRemindMessage.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            var detailsResult = viewModel?.detailsResult
            var orderType = detailsResult?.orderType
            // Only "CONTRACT" and "SUBSCRIPTION" open a form; any other or null type does nothing.
            // The two start calls take their arguments in different orders and use different
            // request codes.
            if (orderType == "CONTRACT") {
                ContractFormActivity.start(this, viewModel?.detailsResult?.orderId, MyOrderListActivity.refreshRequestCode)
            } else if (orderType == "SUBSCRIPTION") {
                SubscriptionFormActivity.start(mActivity!!, ManagerOrderListLeftFragment.getRequestCode(), viewModel?.detailsResult?.orderId)
            }
        }
    }

    private fun bindDetails(it: AnnexDetailsResult?) {
        // Only these two order types change the labels; other types keep whatever the layout
        // defines. Name, phone and room are set even when the result is null.
        if (it?.orderType == "SUBSCRIPTION") {
            tvRemindMessage.text = "查看认购单"
            tvHouse.text = "认购房源"
            tvOrderType.text = "认购单"
        } else if (it?.orderType == "CONTRACT") {
            tvRemindMessage.text = "查看签约单"
            tvHouse.text = "签约房源"
            tvOrderType.text = "签约单"
        }
        tvCustomNameDetails.text = it?.name
        tvCustomerPhoneNum.text = it?.phone
        tvHouseName.text = it?.room

    }

    fun showCheckOrderDialog() {
        // A new request is built each time the dialog opens, carrying only annexId. The audit
        // result and reason are filled in on confirm.
        var mRequest = AuditAnnexRequest()
        mRequest.annexId = viewModel?.annexId
        var mInflateView = LayoutInflater.from(this)
                .inflate(R.layout.manager_dialog_check_order, null)
        mInflateView.tvCheckOrderTitle.text = "附件审核"
        mInflateView.tvPass.setOnClickListener {
            selectPass(mInflateView)
        }
        mInflateView.tvFail.setOnClickListener {
            selectFail(mInflateView)
        }
        // The counter only reports the length, for example 12 characters shows "12/300". It does
        // not trim or block longer input.
        mInflateView.etSuggest.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    mInflateView.tvBottomTips.text = "${s.length}" + "/300"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Back can dismiss the dialog, but a touch outside cannot. The two close controls only
        // dismiss it.
        BaseDialog.Builder(this@AnnexAuditActivity).setContentView(mInflateView)
                .setDialogOnClickListener(R.id.tvDismiss) { dialog, it ->
                    dismissCancel(dialog, it)
                }
                .setDialogOnClickListener(R.id.ivDialogUserQrClose) { dialog, it ->
                    dismissClose(dialog, it)
                }
                .setDialogOnClickListener(R.id.tvSure) { dialog, it ->
                    confirmAudit(mInflateView, mRequest, dialog, it)
                }
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .create()
                .show()
    }

    // Pass and fail act as one choice by flipping isSelected on both views. Fail also reveals the
    // reason section, and pass hides it again.
    private fun selectPass(mInflateView: View) {
        mInflateView.tvPass.isSelected = true
        mInflateView.tvFail.isSelected = false
        mInflateView.rlFailTypeRoot.visibility = View.GONE
    }

    private fun selectFail(mInflateView: View) {
        mInflateView.tvPass.isSelected = false
        mInflateView.tvFail.isSelected = true
        mInflateView.rlFailTypeRoot.visibility = View.VISIBLE
    }

    private fun dismissClose(dialog: Dialog, it: View) {
        dialog.dismiss()
    }

    private fun dismissCancel(dialog: Dialog, it: View) {
        dialog.dismiss()
    }

    // The success and error callbacks do the same thing: dismiss, post EVENT_BUS_INIT_TODO_TASK so
    // listeners reload to-do tasks, then finish.
    private fun confirmAudit(mInflateView: View, mRequest: AuditAnnexRequest, dialog: Dialog, it: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        submitAudit(mInflateView, mRequest,
                {
                    dialog.dismiss()
                    EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_INIT_TODO_TASK))
                    finish()
                },
                {
                    dialog.dismiss()
                    EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_INIT_TODO_TASK))
                    finish()
                }
        )
    }

    // Pass is checked first, so if both were selected the request would go out as a pass. Neither
    // selected shows a toast and sends nothing.
    private fun submitAudit(mInflateView: View, mRequest: AuditAnnexRequest, next: () -> Unit, error: () -> Unit) {
        when {
            mInflateView.tvPass.isSelected == true -> {
                //通过
                mRequest.auditResults = "2"
                viewModel?.auditAnnex(mRequest, { next() }, { error() })
            }
            mInflateView.tvFail.isSelected == true -> {
                // A whitespace-only reason such as "  " counts as blank. It shows a toast and
                // returns without a call, so the dialog stays open. The result "3" is still
                // written to the request, but the next confirm overwrites it.
                mRequest.auditResults = "3"
                var suggest = mInflateView.etSuggest.text.toString()
                if (suggest.isBlank()) {
                    Toast.makeText(this, "请填写审核建议", Toast.LENGTH_SHORT).show()
                    return
                }
                mRequest.rejectedReason = mInflateView.etSuggest.text.toString()
                viewModel?.auditAnnex(mRequest, { next() }, { error() })
            }
            else -> {
                Toast.makeText(this, "请填写审核结果", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
