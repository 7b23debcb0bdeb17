/*
 * Shows one zero-score appeal in three tabbed fragments and lets an auditor approve or reject it.
 * The view model's details reach the screen through requestData, which passes them to each
 * fragment's detailCallback, fills the header text and then decides whether the pass/fail button
 * row is shown. Each audit dialog builds an AppealAuditRequest with a result flag and the view
 * model's auditId, and sends it through appealAudit. Both callbacks of that call reload the
 * details through requestData. initInfo must create the fragments before requestData runs, and
 * onDestroy posts an EventBus message when the screen goes away.
 */
package com.renbevo.moduleintegration.ui.activity.zero

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_ZERO_APPEAL
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2px
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.model.request.AppealAuditRequest
import com.renbevo.moduleintegration.model.viewmodel.ZeroAppealDetailsModel
import com.renbevo.moduleintegration.ui.fragment.AppealReasonsFragment
import com.renbevo.moduleintegration.ui.fragment.AuditRecordFragment
import com.renbevo.moduleintegration.ui.fragment.DeductionDetailsFragment
import kotlinx.android.synthetic.main.activity_zero_appeal_details.*
import kotlinx.android.synthetic.main.integration_dialog_audit_fail.view.*

/**
 * @desc: 零分申诉详情Activity
 */
@Route(path = "/moduleintegration/ui/activity/ZeroAppealDetailsActivity")
class ZeroAppealDetailsActivity : ViewPagerBaseActivity<ZeroAppealDetailsModel>() {
    //fragment持有
    var appealReasonsFragment: AppealReasonsFragment? = null
    // These stay null until initInfo creates them. requestData reaches them only through safe
    // calls, so a missing fragment just misses the update.
    var deductionDetailsFragment: DeductionDetailsFragment? = null
    var auditRecordFragment: AuditRecordFragment? = null

    companion object {
        /**
         * Puts the two values into the launch under the keys "permissionType" and "zeroScoreId".
         * Later, requestData compares viewModel.permissionType against "1" to decide whether the
         * audit buttons can appear.
         */
        fun startActivity(context: Any?, permissionType: String?, zeroScoreId: String?) {
            ActivityStarter.startActivity(
                context,
                ZeroAppealDetailsActivity::class.java,
                "permissionType" to permissionType,
                "zeroScoreId" to zeroScoreId
            )
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_zero_appeal_details
    }

    override fun createViewModel(): ZeroAppealDetailsModel? {
        return ZeroAppealDetailsModel()
    }

    override fun initInfo() {
        super.initInfo()
        // Fragments are only built when a view model exists. Without one, nothing is added to
        // mFragments and the non-null assertions below are never reached.
        if (viewModel != null) {
            //创建fragment
            appealReasonsFragment = AppealReasonsFragment().apply {
                arguments = Bundle().apply {

                }
            }
            auditRecordFragment = AuditRecordFragment().apply {
                arguments = Bundle().apply {

                }
            }
            deductionDetailsFragment = DeductionDetailsFragment().apply {
                arguments = Bundle().apply {

                }
            }
            // The add order sets the page order: reasons, deductions, then audit record.
            // initListener binds tab titles from viewModel.tabNames by position, so the two lists
            // are paired by index.
            mFragments.apply {
                add(appealReasonsFragment!!)
                add(deductionDetailsFragment!!)
                add(auditRecordFragment!!)
            }
        }
        //刷新viewpager
        vAdapter?.notifyDataSetChanged()
        //设置appBarLayout滑动时监听
        appbarLayout.post {
            //这里强制转换一下类型 一定可行
            (appbarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior.apply {
                (this as AppBarLayout.Behavior?)
                    ?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                        // Returning true lets the app bar be dragged by touch. The behavior is
                        // only read inside appbarLayout.post, which runs after the view has been
                        // laid out.
                        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                            return true
                        }
                    })
            }
        }
        //子个数
        getViewPagerView()?.offscreenPageLimit = 3
        // Runs last, after the fragments exist, so the detail callbacks have targets when the data
        // arrives.
        requestData()
    }

    override fun initListener() {
        super.initListener()
        //ViewPager与SlidingTabLayout绑定
        tlAppealTab.setViewPager(getViewPagerView(), viewModel!!.tabNames)
        onPageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Restyles every title on each selection. For example, selecting position 1 of
                // three tabs makes title 1 16f and bold, while titles 0 and 2 become 14f and not
                // bold.
                for (j in 0 until viewModel!!.tabNames.size) {
                    if (position == j) {
                        tlAppealTab.getTitleView(j).apply {
                            textSize = 16f
                            paint.isFakeBoldText = true
                        }
                    } else {
                        tlAppealTab.getTitleView(j).apply {
                            textSize = 14f
                            paint.isFakeBoldText = false
                        }
                    }
                }
            }
            override fun onPageScrollStateChanged(state: Int) {

            }
        }
        // A dialog opens only when Utils.isFastDoubleClick() returns true. The same check also
        // guards tvSure inside each dialog.
        tvFail.setOnClickListener { if (Utils.isFastDoubleClick()) showFailDialog() }
        tvPass.setOnClickListener { if (Utils.isFastDoubleClick()) showPassDialog()}
    }

    private fun showFailDialog() {
        // A fresh request is built each time a dialog opens, so no reason or flag carries over
        // from an earlier dialog.
        val request = AppealAuditRequest()
        val dialogView = LayoutInflater.from(this).inflate(R.layout.integration_dialog_audit_fail, null)
        BaseDialog.Builder(this)
            .setContentView(dialogView)
            .setWithAndHeight(dp2px(280f), dp2px(390f))
            .setDialogOnClickListener(R.id.tvDismiss) { dialog, _ ->
                dialog.dismiss()
            }.setDialogOnClickListener(R.id.ivDialogUserQrClose) { dialog, _ ->
                dialog.dismiss()
            }
            .setDialogOnClickListener(R.id.tvSure) { dialog, _ ->
                if (Utils.isFastDoubleClick()) {
                    // isBlank treats whitespace-only input as empty. In that case only the toast
                    // shows, the dialog stays open and no request is sent.
                    if (dialogView.etSuggest.text.toString().isBlank()) {
                        Toast.makeText(this, "请填写驳回原因", Toast.LENGTH_SHORT).apply {
                            show()
                        }
                    } else {
                        request.auditReason = dialogView.etSuggest.text.toString()
                        // "2" is the value sent from the reject dialog, and showPassDialog sends
                        // "1". In both cases the audit id is read from the view model when tvSure
                        // is pressed.
                        request.auditResultFlag = "2"
                        request.auditId = viewModel?.auditId
                        // Both lambdas do the same thing: close the dialog and reload the details.
                        // The header and button row are refreshed whichever callback the view
                        // model invokes.
                        viewModel?.appealAudit(request, {
                            dialog.dismiss()
                            requestData()
                        }, {
                            dialog.dismiss()
                            requestData()
                        })
                    }
                }
            }
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .create()
            .show()
    }

    private fun showPassDialog() {
        val request = AppealAuditRequest()
        // Unlike the fail dialog, this one has no reason field. It is shorter (220dp against
        // 390dp) and sends no auditReason.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.integration_dialog_audit_pass, null)
        BaseDialog.Builder(this)
            .setContentView(dialogView)
            .setWithAndHeight(dp2px(280f), dp2px(220f))
            .setDialogOnClickListener(R.id.tvDismiss){ dialog, _ ->
                dialog.dismiss()
            }.setDialogOnClickListener(R.id.ivDialogUserQrClose) { dialog, _ ->
                dialog.dismiss()
            }
            .setDialogOnClickListener(R.id.tvSure){ dialog, _ ->
                if (Utils.isFastDoubleClick()) {
                    // No input is checked here. A single press of tvSure that passes the
                    // double-click check sends the approval at once.
                    request.auditResultFlag = "1"
                    request.auditId = viewModel?.auditId
                    viewModel?.appealAudit(request, {
                        dialog.dismiss()
                        requestData()
                    }, {
                        dialog.dismiss()
                        requestData()
                    })
                }
            }
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .create()
            .show()
    }

    /**
     * 获取申诉详情
     */
    @SuppressLint("SetTextI18n")
    private fun requestData() {
        // The callback value may be null. Then the three fragment callbacks are skipped, and every
        // header field is filled from StringUtls.getFitString(null).
        viewModel?.getAppealDetails {
            //设置申诉详情信息的数据
            it?.let { appealReasonsFragment?.detailCallback?.invoke(it) }
            it?.let { deductionDetailsFragment?.detailCallback?.invoke(it) }
            it?.let { auditRecordFragment?.detailCallback?.invoke(it) }
            //构建activity中的部分信息
            if (StringUtls.isNotEmpty(it?.appealUserInfo?.buildingName)) {
                // When buildingName is not empty, the organization line reads company, a hyphen,
                // then building, for example "A-B". Otherwise it shows only the company part.
                tvOrganization.text = "${StringUtls.getFitString(it?.appealUserInfo?.companyName)}-${StringUtls.getFitString(it?.appealUserInfo?.buildingName)}"
            } else {
                tvOrganization.text = StringUtls.getFitString(it?.appealUserInfo?.companyName)
            }
            tvAuditStatus.text = StringUtls.getFitString(it?.appealUserInfo?.appealState)
            // Shows the appellant's name followed by the work number in full-width parentheses, as
            // in "name（workNo）".
            tvAppealNameDetails.text = "${StringUtls.getFitString(it?.appealUserInfo?.appealName)}（${StringUtls.getFitString(it?.appealUserInfo?.workNo)}）"
            tvAppealRoleName.text = StringUtls.getFitString(it?.appealUserInfo?.appealRole)
            tvAppealDate.text = StringUtls.getFitString(it?.appealUserInfo?.appealDate)
            // For permission type "1", the audit buttons stay hidden and isAuditAuth is never
            // called.
            if (viewModel?.permissionType == "1") {
                llBottomRoot.visibility = View.GONE
            } else {
                //获取按钮内容
                viewModel?.isAuditAuth { auth ->
                    if (StringUtls.toBolean(auth)) {
                        // The row is visible only when StringUtls.toBolean(auth) returns true. Any
                        // other answer hides it, including after a reload that follows an audit.
                        llBottomRoot.visibility = View.VISIBLE
                    } else {
                        llBottomRoot.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted after super.onDestroy on every destroy of this activity, so subscribers to
        // EVENT_BUS_ZERO_APPEAL are told each time the screen goes away.
        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_ZERO_APPEAL))
    }
}
