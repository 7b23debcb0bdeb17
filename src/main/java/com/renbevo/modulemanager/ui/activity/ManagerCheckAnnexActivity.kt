/*
 * Shows a form's annex items in a vertical list and lets a reviewer pass or reject them in a
 * dialog. The view model is created with a callback that opens an image preview for picture items.
 * initInfo binds an adapter to the view model's subscriptBeans, and initListener loads the details
 * and refreshes that adapter. In the dialog, the pass and fail toggles keep their state in the
 * views' selected flags. checkData reads those flags, fills an AuditAnnexRequest and sends it
 * through submitAudit, and then the activity finishes with RESULT_OK.
 */
package com.renbevo.modulemanager.ui.activity

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.example.modulemyorder.model.result.SubscriptFormAnnexBean
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.SubscriptAnnexAdapter
import com.renbevo.modulemanager.model.request.AuditAnnexRequest
import com.renbevo.modulemanager.model.viewmodel.ManagerCheckAnnexModel

@Route(path = "/modulemanager/ui/activity/ManagerCheckAnnexActivity")
class ManagerCheckAnnexActivity : BaseActivity<ManagerCheckAnnexModel>() {

    var adapter: SubscriptAnnexAdapter? = null
    var photoEntity: PhotoInterListenerEntity? = null

    override fun createViewModel(): ManagerCheckAnnexModel? {
        return ManagerCheckAnnexModel().apply {
            // type 0 is a picture item: open the preview of its selected images
            chooseNextCallback = { type: Int, position: Int, child: SubscriptFormAnnexBean ->
                LogUtil.e("fff", "type = ${type}pos=${position}child=$child")
                if (type == 0 && !child.selList.isNullOrEmpty()) {
                    // Each selected item's path is set from its url before the list reaches
                    // showReviewDel, so the preview gets items whose path equals their url.
                    child.selList!!.forEach { item ->
                        item.path = item.url
                    }
                    // photoEntity stays null until initInfo assigns it, so a callback that fires
                    // before then opens nothing.
                    photoEntity?.showReviewDel(getMActivity(), child.selList, position)
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.manager_activity_check_annex
    }

    override fun initInfo() {
        super.initInfo()
        // This is the only place photoEntity is assigned, with cropping off and compression on, so
        // the preview callback depends on this step.
        photoEntity = PhotoInterListenerEntity()
            .initCrop(false)
            .initCompression(true)
        getViewModel()!!.apply {
            // The adapter is given the view model's subscriptBeans, so later notifyDataSetChanged
            // calls show whatever that list holds.
            adapter = SubscriptAnnexAdapter(this@ManagerCheckAnnexActivity, subscriptBeans)
            findViewById<RecyclerView>(R.id.rvAnnexPicture).apply {
                layoutManager = LinearLayoutManager(getMActivity(), RecyclerView.VERTICAL, false)
                // The this@ qualifier picks the activity's adapter field. An unqualified adapter
                // here would mean the RecyclerView's own property and assign it to itself.
                adapter = this@ManagerCheckAnnexActivity.adapter
            }
            adapter?.notifyDataSetChanged()
        }
    }

    override fun initListener() {
        super.initListener()
        // The lambda refreshes the list. If it runs before initInfo has set adapter, the safe call
        // does nothing.
        getViewModel()?.loadAnnexDetail {
            adapter?.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tvSubscriptFormSubmit)
            .setOnClickListener {
                // The click goes on only when Utils.isFastDoubleClick() returns true, and is
                // ignored otherwise.
                if (!Utils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                showCheckOrderDialog()
            }
    }

    fun showCheckOrderDialog() {
        // A fresh request is built for each dialog and carries only annexId. checkData adds
        // auditResults and, for rejections, rejectedReason.
        val dialogRequestBean = AuditAnnexRequest().apply {
            annexId = getViewModel()?.annexId
        }
        val view = LayoutInflater.from(this).inflate(R.layout.manager_dialog_check_order, null)
        view.findViewById<TextView>(R.id.tvCheckOrderTitle)
            .setText("附件审核")
        view.findViewById<TextView>(R.id.tvPass)
            .setOnClickListener { selectPass(view, it) }
        view.findViewById<TextView>(R.id.tvFail)
            .setOnClickListener { selectFail(view, it) }
        view.findViewById<EditText>(R.id.etSuggest)
            .doAfterTextChanged { info ->
                info?.let {
                    // The counter shows the current length against 300. For example, 45 typed
                    // characters display "45/300". Nothing here stops input past 300.
                    val inputNum = it.length
                    view.findViewById<TextView>(R.id.tvBottomTips)
                        .text = "$inputNum/300"
                }
            }
        // The close and cancel ids only dismiss the dialog, and only tvSure submits. These ids
        // come from the com.example.modulemyorder R class.
        val dialog = BaseDialog.Builder(this)
            .setContentView(view)
            .setDialogOnClickListener(com.example.modulemyorder.R.id.tvDismiss, { dialog, v -> dialog.dismiss() })
            .setDialogOnClickListener(com.example.modulemyorder.R.id.ivDialogUserQrClose, { dialog, v -> dialog.dismiss() })
            .setDialogOnClickListener(com.example.modulemyorder.R.id.tvSure, { dialog, v ->
                if (!Utils.isFastDoubleClick()) {
                    return@setDialogOnClickListener
                }
                // The success and fail lambdas are the same: each dismisses, sets RESULT_OK and
                // finishes. The caller therefore gets RESULT_OK whichever way submitAudit ends.
                checkData(view,
                    dialogRequestBean,
                    {
                        dialog.dismiss()
                        setResult(Activity.RESULT_OK)
                        finish()
                    },
                    {
                        dialog.dismiss()
                        setResult(Activity.RESULT_OK)
                        finish()
                    })
            })
            .setCancelable(true)
            .setCanceledOnTouchOutside(false).create()
        dialog.show()
    }

    //审核
    private fun checkData(
        view: View,
        request: AuditAnnexRequest,
        success: () -> Unit,
        fail: () -> Unit
    ) {
        // Pass is checked first. selectPass and selectFail each clear the other flag, so at most
        // one can be set. If neither is set, a toast shows and the dialog stays open.
        if (view.findViewById<TextView>(R.id.tvPass).isSelected) {
            request.auditResults = "2"
            getViewModel()?.submitAudit(request, {
                success()
            }, {
                fail()
            })
        } else if (view.findViewById<TextView>(R.id.tvFail).isSelected) {
            request.auditResults = "3"
            val suggest = view.findViewById<EditText>(R.id.etSuggest).text.toString()
            // A rejection needs a non-blank suggestion. Whitespace-only text counts as blank, so
            // no request is sent and the dialog stays open.
            if (suggest.isBlank()) {
                Toast.makeText(this, "请填写审核建议", Toast.LENGTH_SHORT).show()
            } else {
                request.rejectedReason =
                    view.findViewById<EditText>(R.id.etSuggest).text.toString()
                getViewModel()?.submitAudit(request, {
                    success()
                }, {
                    fail()
                })
            }
        } else {
            Toast.makeText(this, "请填写审核结果", Toast.LENGTH_SHORT).show()
        }
    }

    //    通过
    private fun selectPass(view: View, v: View) {
        view.findViewById<TextView>(R.id.tvPass).isSelected = true
        view.findViewById<TextView>(R.id.tvFail).isSelected = false
        // Choosing pass hides the rejection section, but any text typed in etSuggest is kept.
        view.findViewById<RelativeLayout>(R.id.rlFailTypeRoot).visibility = View.GONE
    }

    //    不通过
    private fun selectFail(view: View, v: View) {
        view.findViewById<TextView>(R.id.tvPass).isSelected = false
        view.findViewById<TextView>(R.id.tvFail).isSelected = true
        // Choosing fail shows the rejection section so a suggestion can be entered.
        view.findViewById<RelativeLayout>(R.id.rlFailTypeRoot).visibility = View.VISIBLE
    }

    companion object {
        const val REQUEST_CODE: Int = 0x22
    }
}
