/*
 * Shows one contract order: it loads the order through ContractDetailModel, fills the header,
 * hosts four fragment tabs in a view pager and sets up a two-button bottom bar whose labels and
 * visibility depend on the order status and on auditFlag. refreshData reloads the order. onCreate,
 * pull-to-refresh, activity results, event-bus messages and dialog actions all call it, and its
 * callback feeds refreshStatusView, each fragment's callback, the audit suggestion list, the
 * notices and the notes. Both bottom buttons act on the text they currently show, so
 * refreshStatusView and the asynchronous getWhetherTask callbacks decide what a tap does.
 * pendingChange, jsonString and viewModel.loaded are set during status handling or by events, and
 * later in the same refresh they are read to configure the payment and annex tabs. The activity
 * registers with the event bus in initInfo, and in onDestroy it posts two messages and then
 * unregisters.
 */
package com.example.modulemyorder.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.example.modulemyorder.R
import com.example.modulemyorder.adapter.CheckAdapter
import com.example.modulemyorder.adapter.OrderNoteAdapter
import com.example.modulemyorder.adapter.OrderNoticeAdapter
import com.example.modulemyorder.adapter.OrderSuggestAdapter
import com.example.modulemyorder.model.request.AuditOrderRequest
import com.example.modulemyorder.model.result.OrderAnnexListBean
import com.example.modulemyorder.model.result.OrderDetailsResult
import com.example.modulemyorder.model.result.OrderSuggestBean
import com.example.modulemyorder.model.result.initsubsript.SuscriptPostPhotoChooseInterface
import com.example.modulemyorder.model.viewmodel.ContractDetailModel
import com.example.modulemyorder.ui.fragment.CertificatesFragment
import com.example.modulemyorder.ui.fragment.ManagerOrderDetailsFragment
import com.example.modulemyorder.ui.fragment.ReturnMoneyInfoFragment
import com.example.modulemyorder.ui.fragment.SubscriptAnnexFragment
import com.example.modulemyorder.ui.fragment.SubscriptDetailsFragment
import com.google.android.material.appbar.AppBarLayout
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_INIT_SUBSCRIPT
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_SINGLE_ORDER
import com.lzy.imagepicker.bean.ImageItem
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.photo.onPhotoNext
import com.lorlatra.commonlibrary.model.result.DirectionaryHelper
import com.lorlatra.commonlibrary.model.result.img.PhotoResult
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.PermissionHelper
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import kotlinx.android.synthetic.main.ord_activity_contract_form.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.lorlatra.commonlibrary.model.result.RepaymentPlanPeriodsResult

@Route(path = "/modulemyorder/ui/activity/ContractFormActivity")
@SuppressLint("NotifyDataSetChanged")
class ContractFormActivity : ViewPagerBaseActivity<ContractDetailModel>() {


    //认购详情
    var subscriptDetailsFragment: SubscriptDetailsFragment? = null

    //关键证件
    var certificatesFragment: CertificatesFragment? = null

    //回款
    var returnMoneyInfoFragment: ReturnMoneyInfoFragment? = null

    //附件
    var subscriptAnnexFragment: SubscriptAnnexFragment? = null

    //经理订单详情
    var managerOrderDetailsFragment: ManagerOrderDetailsFragment? = null


    //提示
    var suggestAdapter: OrderSuggestAdapter? = null

    //渠道费用
    var channelExpenseAdapter: CheckAdapter? = null

    //跳点价的adapter
    var breakPriceAdapter: CheckAdapter? = null

    /**
     * Reset to false at the start of refreshStatusView and set to true by several status branches.
     * refreshData then passes it to returnMoneyInfoFragment.paymentCallback, so the fragment
     * always receives the value computed for the current status.
     */
    var pendingChange = false

    /**
     * Assigned only from a type 203 event that carries a non-empty jsonString. It is never cleared
     * here, so the last value keeps going to paymentCallback on every later refresh.
     */
    var jsonString: String? = null

    //提醒修改
    var contractAdjustAdapter: OrderNoticeAdapter? = null

    //选择图片
    var photoListener: PhotoInterListenerEntity? = null

    /**
     * Captured by the chooseNext handler in createViewModel when the photo cell at position 3 is
     * tapped. handlePhotoResult appends uploaded images to its selList, and deletions remove
     * entries from the same list.
     */
    var postPhotoChooser: SuscriptPostPhotoChooseInterface? = null

    //备注adapter
    var orderNoteAdapter: OrderNoteAdapter? = null


    /**
     * Only ever set to true, by the manager status branches. Once a status enables the note
     * section, it stays enabled for the rest of this activity's life, and refreshData checks it
     * after refreshStatusView has run.
     */
    var orderNoteEnabled = false

    /**
     * Hands every activity result to photoListener. On onEnd with a non-empty list, the images are
     * uploaded first, and they join postPhotoChooser's selList only inside the upload callback. A
     * null or empty result uploads nothing and leaves the list unchanged.
     */
    private fun handlePhotoResult(requestCode: Int, resultCode: Int, data: Intent?) {
        photoListener?.onActivityResult( mActivity, requestCode, resultCode, data,
            object : onPhotoNext {
                override fun onStart() {}
                override fun onReviewBack(result: ArrayList<*>?) {}
                override fun onEnd(result: ArrayList<*>?) {
                    if (!result.isNullOrEmpty()) {
                        val images = result as ArrayList<ImageItem>
                        // The list is appended to only after the upload completes, so selList
                        // never holds images that failed to reach the upload callback.
                        viewModel?.commonViewModel?.uploadImages(images) {
                            postPhotoChooser?.selList?.addAll(images)
                            breakPriceAdapter?.notifyDataSetChanged()
                        }
                    }
                }
                override fun onError() {}
            })
    }

    /**
     * Writes the remark count into the header and installs the expand/collapse toggle.
     * setOnClickListener replaces any earlier listener, so calling this on each refresh does not
     * stack handlers.
     */
    private fun updateOrderNoteHeader(data: OrderDetailsResult?) {
        // For example, a detail with three remarks shows "（共3条）".
        tvOrderHeaderViewNum.text = "（共" + data?.remarkList?.size + "条）"
        tvOrderNoteStatus.text = if (viewModel?.remarkMode == true) "收起" else "展开"
        // Each tap flips viewModel.remarkMode before reloading the adapter from getRemarks(), so
        // the adapter is refilled after the flag changes.
        tvOrderNoteStatus.setOnClickListener {
            if (viewModel?.remarkMode == true) {
                viewModel?.remarkMode = false
                orderNoteAdapter?.setDataList(viewModel?.getRemarks())
            } else {
                viewModel?.remarkMode = true
                orderNoteAdapter?.setDataList(viewModel?.getRemarks())
            }
            // The label is recomputed from the new flag: "收起" when remarkMode is true, "展开"
            // otherwise.
            tvOrderNoteStatus.text = if (viewModel?.remarkMode == true) "收起" else "展开"
            orderNoteAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * statusName is the appStatus dictionary value of orderDetails.status, passed in by
     * refreshData. The consultant branch also looks at showStatus, and the badge text comes from
     * showStatus. The method resets the flags first and then sets up icon, bar and button labels
     * per status. The branches split on auditFlag "1" against every other value. Several branches
     * finish asynchronously through getWhetherTask, so their labels change after this method
     * returns.
     */
    private fun refreshStatusView(statusName:String?) {
        // Hidden here because refreshData shows the notice list again further on when noticeList
        // is non-empty, which is after this method has run.
        rvContractAdjustMessage.visibility = View.GONE
        contractAdjustAdapter?.setDataList(viewModel?.orderDetails?.orderNoticeAppVOList)
        contractAdjustAdapter?.notifyDataSetChanged()

        ivSaleStatus.visibility = View.VISIBLE
        val appStatus =
            DirectionaryHelper.getDirectionaryValue(mActivity, "appStatus", viewModel?.orderDetails?.showStatus)
        tvSaleStatus.text = appStatus
        // Both flags start false on every refresh, so a branch only needs to set them to true.
        // Statuses not matched below keep them false.
        viewModel?.loaded = false
        pendingChange = false


        // Diagnostic log of the orBackType dictionary value. It has no effect on the views.
        LogUtil.e(
            "fff",
            "orBackType==" + DirectionaryHelper.getDirectionaryValue(
                mActivity,
                "orderStatus",
                viewModel?.orderDetails?.orBackType
            )
        )


        //房间
        if (viewModel?.orderDetails?.houseDeliverDate != null) {
            // Nothing in this method hides the handed-over icon, so once shown it stays visible
            // across refreshes.
            ivRoomHandedOver.visibility = View.VISIBLE
        }


        //置业顾问
        if (viewModel?.auditFlag == "1") {
            // Consultant whose showStatus maps to "回款中". The nested check reads status, not
            // showStatus, and hides the whole bar while that status maps to "退签中".
            if (DirectionaryHelper.getDirectionaryValue(
                    mActivity,
                    "appStatus",
                    viewModel?.orderDetails?.showStatus
                ) == "回款中"
            ) {
                ivSaleStatus.setImageResource(R.mipmap.tab_ing)
                if (DirectionaryHelper.getDirectionaryValue(
                        mActivity,
                        "appStatus",
                        viewModel?.orderDetails?.status
                    ) == "退签中"
                ) {
                    llBottomRoot.visibility = View.GONE
                } else {
                    llBottomRoot.visibility = View.VISIBLE
                    //合同调整
                    if (viewModel?.orderDetails?.contractAjustmentStatus == "UNSUBSTITUTED" || viewModel?.orderDetails?.contractAjustmentStatus == "APPROVAL") {
                        tvContractApplyCancellation.visibility = View.GONE
                        tvContractFormEnterPayMent.visibility = View.VISIBLE
                    }
                    //认购调整
                    if (viewModel?.orderDetails?.subscriptionAdjustmentStatus == "UNSUBSTITUTED" || viewModel?.orderDetails?.subscriptionAdjustmentStatus == "APPROVAL") {
                        tvContractApplyCancellation.visibility = View.GONE
                        tvContractFormEnterPayMent.visibility = View.VISIBLE
                    }


                    //查询回款审核中的状态
                    viewModel?.getWhetherTask {
                        if (StringUtls.toBolean(it)) {
                            tvContractApplyCancellation.text = "申请退签"
                            tvContractFormEnterPayMent.text = "录入回款"
                        } else {
                            tvContractFormEnterPayMent.text = "申请退签"
                            tvContractApplyCancellation.text = "回款审核中"
                        }
                    }
                }

                // In this branch the status switch only sets flags and changes no views. "已退签"
                // sets pendingChange but leaves loaded false, so the annex tab is not made
                // editable.
                when (statusName) {
                    "回款中" -> {
                        viewModel?.loaded = true
                        pendingChange = true
                    }

                    "已交房" -> {
                        pendingChange = true
                        viewModel?.loaded = true
                    }

                    "已全款" -> {
                        viewModel?.loaded = true
                        pendingChange = true
                    }

                    "已退签" -> pendingChange = true
                    "退签中" -> {
                        pendingChange = true
                        viewModel?.loaded = true
                    }
                }
            } else {
                // Consultant whose showStatus is not "回款中": each status sets its own icon, bar and
                // labels.
                when (statusName) {
                    "回款中" -> {
                        ivSaleStatus.setImageResource(R.mipmap.tab_ing)
                        viewModel?.loaded = true
                        llBottomRoot.visibility = View.VISIBLE
                        pendingChange = true
                        // checkPaymentStatus finishes the button setup asynchronously once the
                        // pending-task answer returns.
                        checkPaymentStatus()
                    }

                    "已交房" -> {
                        ivSaleStatus.setImageResource(R.mipmap.tab_ing)
                        pendingChange = true
                        // The cancellation button is hidden first. checkPaymentFinished shows it
                        // again only when the task answer is truthy.
                        tvContractApplyCancellation.visibility = View.GONE
                        viewModel?.loaded = true
                        llBottomRoot.visibility = View.VISIBLE
                        checkPaymentFinished()
                    }

                    "已全款" -> {
                        // The adjustment checks come after the bar is made visible, so a pending
                        // subscription or contract adjustment wins and hides the bar.
                        ivSaleStatus.setImageResource(R.mipmap.tab_finish)
                        llBottomRoot.visibility = View.VISIBLE
                        tvContractFormEnterPayMent.text = "申请退签"
                        tvContractApplyCancellation.visibility = View.GONE
                        viewModel?.loaded = true
                        pendingChange = true
                        //认购调整
                        if (viewModel?.orderDetails?.subscriptionAdjustmentStatus == "UNSUBSTITUTED" || viewModel?.orderDetails?.subscriptionAdjustmentStatus == "APPROVAL") {
                            llBottomRoot.visibility = View.GONE
                        }
                        //合同调整
                        if (viewModel?.orderDetails?.contractAjustmentStatus == "UNSUBSTITUTED" || viewModel?.orderDetails?.contractAjustmentStatus == "APPROVAL") {
                            llBottomRoot.visibility = View.GONE
                        }
                    }

                    "待审核" -> {
                        // The "撤回签约单" label makes onEnterPayClick open the revoke dialog.
                        ivSaleStatus.setImageResource(R.mipmap.tab_ing)
                        tvContractFormEnterPayMent.text = "撤回签约单"
                        tvContractApplyCancellation.visibility = View.GONE
                        llBottomRoot.visibility = View.VISIBLE
                    }

                    "已退签" -> {
                        ivSaleStatus.setImageResource(R.mipmap.tab_retreat)
                        llBottomRoot.visibility = View.GONE
                        pendingChange = true
                    }

                    "待提交" -> {
                        // If orBackType maps to "退购中", the bar is hidden. Otherwise the pay button
                        // becomes "编辑". Either way, the adjustment checks that follow can still
                        // hide the bar.
                        ivSaleStatus.setImageResource(R.mipmap.tab_ing)
                        if ("退购中" == DirectionaryHelper.getDirectionaryValue(
                                mActivity,
                                "orderStatus",
                                viewModel?.orderDetails?.orBackType
                            )
                        ) {
                            llBottomRoot.visibility = View.GONE
                        } else {
                            tvContractFormEnterPayMent.text = "编辑"
                            tvContractApplyCancellation.visibility = View.GONE
                            llBottomRoot.visibility = View.VISIBLE
                        }
                        //认购调整
                        if (viewModel?.orderDetails?.subscriptionAdjustmentStatus == "UNSUBSTITUTED" || viewModel?.orderDetails?.subscriptionAdjustmentStatus == "APPROVAL") {
                            llBottomRoot.visibility = View.GONE
                        }

                        //合同调整
                        if (viewModel?.orderDetails?.contractAjustmentStatus == "UNSUBSTITUTED" || viewModel?.orderDetails?.contractAjustmentStatus == "APPROVAL") {
                            llBottomRoot.visibility = View.GONE
                        }
                    }

                    "已驳回" -> {
                        // Same shape as "待提交", but the label "重新发起" routes to reopenContract.
                        ivSaleStatus.setImageResource(R.mipmap.tab_reject)
                        if ("退购中" == DirectionaryHelper.getDirectionaryValue(
                                mActivity,
                                "orderStatus",
                                viewModel?.orderDetails?.orBackType
                            )
                        ) {
                            llBottomRoot.visibility = View.GONE
                        } else {
                            // The bar is hidden and then set visible again a few steps later in
                            // this block, so only the final assignment takes effect.
                            llBottomRoot.visibility = View.GONE
                            tvContractFormEnterPayMent.text = "重新发起"
                            tvContractApplyCancellation.visibility = View.GONE
                            llBottomRoot.visibility = View.VISIBLE
                        }
                        //认购调整
                        if (viewModel?.orderDetails?.subscriptionAdjustmentStatus == "UNSUBSTITUTED" || viewModel?.orderDetails?.subscriptionAdjustmentStatus == "APPROVAL") {
                            llBottomRoot.visibility = View.GONE
                        }

                        //合同调整
                        if (viewModel?.orderDetails?.contractAjustmentStatus == "UNSUBSTITUTED" || viewModel?.orderDetails?.contractAjustmentStatus == "APPROVAL") {
                            llBottomRoot.visibility = View.GONE
                        }
                    }

                    "退签中" -> {
                        // While a return is in progress, the consultant gets no actions, but the
                        // flags mark the payment and annex tabs.
                        ivSaleStatus.setImageResource(R.mipmap.tab_ing)
                        llBottomRoot.visibility = View.GONE
                        pendingChange = true
                        viewModel?.loaded = true
                    }
                }
            }

        } else {
            //经理
            llBottomRoot.visibility = View.GONE
            // Manager view: the bar starts hidden. A branch shows it again only when its
            // permission gate passes, or when the asynchronous payment check reveals it.
            when (statusName) {
                "回款中" -> {
                    ivSaleStatus.setImageResource(R.mipmap.tab_ing)
                    pendingChange = true
                    orderNoteEnabled = true
                    // The callback runs after checkManagerPaymentStatus has possibly labelled the
                    // pay button "代回款". With the note gate, a falsy answer turns the pay button
                    // into "添加备注", and a truthy answer puts "添加备注" on the cancellation button next
                    // to "代回款".
                    checkManagerPaymentStatus {
                        llBottomRoot.visibility = View.VISIBLE
                        //添加备注
                        if (isShow("0102100104")) {
                            if (!it) {
                                tvContractApplyCancellation.visibility = View.GONE
                                tvContractFormEnterPayMent.visibility = View.VISIBLE
                                tvContractFormEnterPayMent.text = "添加备注"
                            } else {
                                tvContractApplyCancellation.visibility = View.VISIBLE
                                tvContractApplyCancellation.text = "添加备注"
                            }
                        } else {
                            // Without the note gate, a falsy answer hides the whole bar. A truthy
                            // answer leaves only the "代回款" button that checkManagerPaymentStatus
                            // may have shown.
                            if (!it) {
                                llBottomRoot.visibility = View.GONE
                            } else {
                                tvContractApplyCancellation.visibility = View.GONE
                            }
                            tvContractApplyCancellation.visibility = View.GONE
                        }
                    }
                }

                "已交房" -> {
                    // The note button is set up inside the callback, so it appears only after the
                    // payment check answers, whatever that answer is.
                    ivSaleStatus.setImageResource(R.mipmap.tab_ing)
                    orderNoteEnabled = true
                    pendingChange = true
                    checkManagerPaymentStatus {
                        //添加备注
                        if (isShow("0102100104")) {
                            tvContractApplyCancellation.visibility = View.GONE
                            tvContractFormEnterPayMent.visibility = View.VISIBLE
                            llBottomRoot.visibility = View.VISIBLE
                            tvContractFormEnterPayMent.text = "添加备注"
                        }
                    }
                }

                "已全款" -> {
                    // Fully paid orders get the note button at once, with no payment check,
                    // provided the note gate passes.
                    ivSaleStatus.setImageResource(R.mipmap.tab_finish)
                    pendingChange = true
                    //添加备注
                    if (isShow("0102100104")) {
                        tvContractApplyCancellation.visibility = View.GONE
                        tvContractFormEnterPayMent.visibility = View.VISIBLE
                        llBottomRoot.visibility = View.VISIBLE
                        tvContractFormEnterPayMent.text = "添加备注"
                        orderNoteEnabled = true
                    }
                }

                "待审核" -> {
                    // Audit is offered only under its permission gate, and a break-low-price order
                    // hides the bar even when the gate passes.
                    ivSaleStatus.setImageResource(R.mipmap.tab_ing)
                    tvContractFormEnterPayMent.text = "审核签约单"
                    tvContractApplyCancellation.visibility = View.GONE
                    llBottomRoot.visibility = if (isShow("0102100101")) View.VISIBLE else View.GONE
                    if (viewModel?.orderDetails?.isBreakLowPrice == "1") {
                        llBottomRoot.visibility = View.GONE
                    }
                }

                "已退签" -> {
                    //添加备注
                    if (isShow("0102100104")) {
                        // Every change in this branch, including the icon and both flags, happens
                        // only when the note gate passes.
                        ivSaleStatus.setImageResource(R.mipmap.tab_retreat)
                        pendingChange = true
                        orderNoteEnabled = true
                        llBottomRoot.visibility = View.VISIBLE
                        tvContractApplyCancellation.visibility = View.GONE
                        tvContractFormEnterPayMent.visibility = View.VISIBLE
                        tvContractFormEnterPayMent.text = "添加备注"
                    }
                }

                "待提交" -> ivSaleStatus.setImageResource(R.mipmap.tab_ing)

                "已驳回" -> {
                    // The bar was already hidden at the start of the manager branch. Rejected
                    // orders only change the icon.
                    llBottomRoot.visibility = View.GONE
                    ivSaleStatus.setImageResource(R.mipmap.tab_reject)
                }

                "退签中" -> {
                    // pendingChange is set regardless of permission. The note button and
                    // orderNoteEnabled depend on the note gate.
                    ivSaleStatus.setImageResource(R.mipmap.tab_ing)
                    pendingChange = true
                    //添加备注
                    if (isShow("0102100104")) {
                        tvContractApplyCancellation.visibility = View.GONE
                        tvContractFormEnterPayMent.visibility = View.VISIBLE
                        llBottomRoot.visibility = View.VISIBLE
                        tvContractFormEnterPayMent.text = "添加备注"
                        orderNoteEnabled = true
                    }
                }
            }
        }


        // Runs after both role branches, so a showStatus of "已全款" sets the finished icon even when
        // status mapped to something else.
        if (DirectionaryHelper.getDirectionaryValue(
                mActivity,
                "appStatus",
                viewModel?.orderDetails?.showStatus
            ) == "已全款"
        ) {
            ivSaleStatus.setImageResource(R.mipmap.tab_finish)
        }
    }

    /**
     * Audit dialog "pass" choice: it selects pass, shows the submit area and the break-price list,
     * and hides the failure-type area. onFailSelected reverses exactly these five views.
     */
    private fun onPassSelected(view: View, it: View) {
        view.findViewById<TextView>(R.id.tvPass).isSelected = true
        view.findViewById<View>(R.id.rlCheckSubmitRoot).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tvFail).isSelected = false
        view.findViewById<RelativeLayout>(R.id.rlFailTypeRoot).visibility = View.GONE
        view.findViewById<RecyclerView>(R.id.rvBreakPrice).visibility = View.VISIBLE
    }

    /**
     * Mirror of onPassSelected: selects fail, shows the failure types and hides the submit area
     * and the break-price list.
     */
    private fun onFailSelected(view: View, it: View) {
        view.findViewById<TextView>(R.id.tvPass).isSelected = false
        view.findViewById<View>(R.id.rlCheckSubmitRoot).visibility = View.GONE
        view.findViewById<TextView>(R.id.tvFail).isSelected = true
        view.findViewById<RelativeLayout>(R.id.rlFailTypeRoot).visibility = View.VISIBLE
        view.findViewById<RecyclerView>(R.id.rvBreakPrice).visibility = View.GONE
    }

    /**
     * The two suggestion options act as a pair: selecting one clears the other.
     */
    private fun onSuggestOneSelected(view: View, it: View) {
        view.findViewById<TextView>(R.id.tvSuggestOne).isSelected = true
        view.findViewById<TextView>(R.id.tvSuggestTwo).isSelected = false
    }

    private fun onSuggestTwoSelected(view: View, it: View) {
        view.findViewById<TextView>(R.id.tvSuggestTwo).isSelected = true
        view.findViewById<TextView>(R.id.tvSuggestOne).isSelected = false
    }

    /**
     * Bound to tvDismiss in the audit dialog and dismisses it without submitting.
     */
    private fun dismissOnTap(dialog: Dialog, it: View) {
        dialog.dismiss()
    }

    /**
     * Bound to the dialog's close icon, with the same effect as dismissOnTap.
     */
    private fun dismissOnClose(dialog: Dialog, it: View) {
        dialog.dismiss()
    }

    /**
     * Chooses an action by the pay button's current text, which refreshStatusView and the
     * payment-check callbacks set. A label that matches no branch does nothing.
     */
    private fun onEnterPayClick(it: View) {
        // The handler continues only when Utils.isFastDoubleClick() returns true.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        when (tvContractFormEnterPayMent.text) {
            "撤回签约单" -> showRevokeDialog()
            "编辑" -> openEditContract()
            "重新发起" -> reopenContract()
            "录入回款" -> viewModel?.getWhetherTask {
                if (StringUtls.toBolean(it)) {
                    showEnterPayDialog()
                } else {
                    tvContractFormEnterPayMent.text = "申请退签"
                    tvContractApplyCancellation.visibility = View.GONE
                }
            }

            "代回款" -> showRepaymentDialog()
            "申请退签" -> ApplyReturnPurchaseActivity.start(
                this,
                viewModel?.orderId,
                "2",
                REQUEST_CODE_EDIT
            )

            "审核签约单" -> showCheckOrderDialog()
            "添加备注" -> {
                // Request code 4387 is one of the codes onActivityResult answers with refreshData
                // after an OK result.
                val subscriptId = viewModel?.orderDetails?.subscriptionId
                val contractId = viewModel?.orderDetails?.contractId
                //跳转添加备注
                RoutePaths.openOrderAddNote(subscriptId, contractId, this, 4387)
            }
        }
    }

    /**
     * Same double-click guard as the pay button. "回款审核中" is an inert label, "添加备注" opens the note
     * screen, and any other text opens the return-purchase screen.
     */
    private fun onApplyCancellationClick( it: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        if (tvContractApplyCancellation.text == "回款审核中") return
        if (tvContractApplyCancellation.text == "添加备注") {
            val subscriptId = viewModel?.orderDetails?.subscriptionId
            val contractId = viewModel?.orderDetails?.contractId
            //跳转添加备注
            RoutePaths.openOrderAddNote(subscriptId, contractId, this, 4387)
        } else {
            ApplyReturnPurchaseActivity.start(
                this,
                viewModel?.orderId,
                "2",
                REQUEST_CODE_EDIT
            )
        }
    }

    /**
     * Copies the contract code that refreshData writes into tvSubscriptNumber and confirms with a
     * toast. Unlike the other handlers, it has no double-click guard.
     */
    private fun onCopyClick(it: View) {
        val clip = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("", tvSubscriptNumber.text)
        clip.setPrimaryClip(clipData)
        val toast = Toast.makeText(
            this@ContractFormActivity, "复制成功", Toast.LENGTH_SHORT
        )
        toast.show()
    }

    /**
     * Opens customer details with both customer ids from the loaded order. It is wired only for
     * auditFlag "1" or "2" in initListener.
     */
    private fun onCustomerClick(it: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        //客户id
        val id = viewModel?.orderDetails?.customerId
        val cdpoId = viewModel?.orderDetails?.userCustomerId
        RoutePaths.openCustomerDetailsByType(id, cdpoId)
    }

    /**
     * refreshLayout.closeHeaderOrFooter() runs only after the data callback, not when the request is sent.
     */
    private fun onRefresh(refreshLayout: SmartRefreshLayout) {
        // onSuccess runs at the end of refreshData's detail callback, after the header, fragments,
        // suggestions, notices and notes are updated.
        refreshData {
            refreshLayout.closeHeaderOrFooter()
        }
    }

    /**
     * For a consultant, updateAuditStatus is fired with an empty callback and not awaited before
     * the annex list opens. The list gets the contract code and business type "2", and an OK
     * result refreshes through REQUEST_CODE_ANNEX.
     */
    private fun onTipClick(it: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        if (viewModel?.auditFlag == "1") {
            viewModel?.updateAuditStatus{}
        }
        //业务id
        val businessId = viewModel?.orderDetails?.contractCode
        //业务类型
        val businessType = "2"

        AnnexUploadListActivity.start(
            this@ContractFormActivity,
            REQUEST_CODE_ANNEX,
            businessId,
            businessType,
            viewModel?.auditFlag
        )
    }

    companion object {
        /**
         * Both codes, together with 291 and 4387, are matched in onActivityResult and cause
         * refreshData after an OK result.
         */
        const val REQUEST_CODE_EDIT = 18
        const val REQUEST_CODE_ANNEX = 34

        /**
         * Passes the order id and the initial tab index as extras "orderId" and "tab_position".
         * tabPosition defaults to 0, the first tab.
         */
        fun start(context: Context?, orderId: String?, requestCode: Int, tabPosition: Int = 0) {
            ActivityStarter.startActivityForResult(
                context,
                ContractFormActivity::class.java,
                requestCode,
                Pair("orderId", orderId),
                Pair("tab_position", tabPosition)
            )
        }

        /**
         * Adds receipt and repayment-plan ids to the usual extras. After the first load, onCreate
         * collapses the app bar when either id from the view model is non-blank. Unlike start,
         * tabPosition here is nullable and has no default.
         */
        fun startWithReceipt(
            context: Context?,
            orderId: String?,
            requestCode: Int,
            tabPosition: Int?,
            receiptRecordId: String?,
            repaymentPlanId: String?
        ) {
            ActivityStarter.startActivityForResult(
                context,
                ContractFormActivity::class.java,
                requestCode,
                Pair("orderId", orderId),
                Pair("tab_position", tabPosition),
                Pair("receiptRecordId", receiptRecordId),
                Pair("repaymentPlanId", repaymentPlanId)
            )
        }

        /**
         * Passes a building id with the order id and no tab position.
         */
        fun startWithBuilding(
            context: Context?,
            orderId: String?,
            requestCode: Int,
            buildingId: String?
        ) {
            ActivityStarter.startActivityForResult(
                context,
                ContractFormActivity::class.java,
                requestCode,
                Pair("orderId", orderId),
                Pair("buildingId", buildingId)
            )
        }
    }

    /**
     * Asynchronous: the tip shows only for a non-empty answer when permissionType is not "3", and
     * is hidden otherwise. Tapping it opens the annex list through onTipClick.
     */
    fun setAnnexTip(code: String?) {
        viewModel?.getAnnexAuditCount(code) { tip ->
            if (StringUtls.isNotEmpty(tip) && permissionType != "3") {
                tvRemindTip.visibility = View.VISIBLE
                tvRemindTip.text = StringUtls.getFitString(tip)
            } else {
                tvRemindTip.visibility = View.GONE
            }
        }
    }

    /**
     * Logic matches showRepaymentDialog. The list comes from planPeriods after selectPlanList's
     * callback, and a chosen period opens the payment entry.
     */
    private fun showEnterPayDialog() {
        viewModel?.selectPlanList {
            LogUtil.e("fff", "viewModel?.repaymentPlanPeriods=" + viewModel?.planPeriods)
            // The dialog is built inside the selectPlanList callback, so its list comes from
            // planPeriods after the request answers. Picking a period is handled by
            // EnterPayPeriodAction.
            val dialog = SelectListDialog<RepaymentPlanPeriodsResult>(this).apply {
                itemClickListener = EnterPayPeriodAction(this@ContractFormActivity)
            }
            val list = viewModel?.planPeriods
            dialog.setData(list, -1).bindObservable(dialogGroup).show()
        }
    }

    /**
     * The positive button cancels the contract and reloads the order in cancelContract's callback.
     * mActivity!! throws if mActivity is null.
     */
    private fun showRevokeDialog() {

        AlertDialog(mActivity!!).builder().setMsg("撤回后需要重新编辑后提交\n 是否撤回？")
            .setPositiveButton("确定", ContextCompat.getColor(mActivity!!, R.color.clib_color_999999)) {
                // The same double-click guard applies inside the confirmation, so the cancel
                // request continues only when the guard returns true.
                if (!Utils.isFastDoubleClick()) {
                    return@setPositiveButton
                }
                viewModel?.cancelContract { refreshData() }
            }
            .setNegativeButtonWithColor("取消", ContextCompat.getColor(mActivity!!, R.color.clib_color_4A6DDB)) { }.show()
    }

    /**
     * Opens the contract editor for the subscription id. An OK result reloads the order through
     * REQUEST_CODE_EDIT.
     */
    private fun openEditContract() {
        viewModel?.let {
            InitContractActivity.startForSubscription(this, it.orderDetails?.subscriptionId, REQUEST_CODE_EDIT)
        }
    }

    /**
     * The "代回款" path: same list source as showEnterPayDialog, but a picked period goes to
     * RepaymentPeriodAction.
     */
    private fun showRepaymentDialog() {
        viewModel?.selectPlanList {
            val dialog = SelectListDialog<RepaymentPlanPeriodsResult>(this).apply {
                itemClickListener = RepaymentPeriodAction(this@ContractFormActivity)
            }
            val list = viewModel?.planPeriods
            dialog.setData(list, -1).bindObservable(dialogGroup).show()
        }
    }

    /**
     * Does the same as openEditContract. It is reached through the "重新发起" label instead of "编辑".
     */
    private fun reopenContract() {
        viewModel?.let {
            InitContractActivity.startForSubscription(this, it.orderDetails?.subscriptionId, REQUEST_CODE_EDIT)
        }
    }

    //选择签约单提交
    private fun onCheckOrderConfirmed(dialog: Dialog, it: View, request: AuditOrderRequest, view: View) {
        // Double-click guard for the submit button, matching the other handlers.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // The audit is sent once the channel cost is validated; both server outcomes close the
        // dialog.
        checkOrderData(view,request,{
            dialog.dismiss()
            refreshData()
        }, {
            dialog.dismiss()
            refreshData()
        })
    }


    /**
     * Builds the contract audit dialog: the request is typed "CONTRACT" with the order id, the
     * optional break-price and channel-expense lists are filled, and pass/fail and suggestion
     * toggles are wired. tvSure submits through onCheckOrderConfirmed.
     */
    fun showCheckOrderDialog() {
        //默认签约单
        val request = AuditOrderRequest()
        request.type = "CONTRACT"
        request.businessId = viewModel?.orderId
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_check_order, null)
        view.findViewById<TextView>(R.id.tvCheckOrderTitle).text = "签约审核"
        view.findViewById<TextView>(R.id.tvCheckOrderTip).text = "顾问签约单提交是否及时"
        LogUtil.e("fff", "isLessBasePrice==" + viewModel?.isLessBasePrice())
        // The break-price list and the low-price warning appear only when isLessBasePrice() is
        // true and permissionType is not "3". Even then, the list stays hidden until "pass" is
        // selected.
        if (viewModel?.isLessBasePrice() == true && permissionType != "3") {
            initBreakPriceList(view)
            view.findViewById<TextView>(R.id.tvRemindTip).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvRemindTip).text =
                "该签约单价格低于认购单且低于底价"
        } else {
            view.findViewById<RecyclerView>(R.id.rvBreakPrice).visibility = View.GONE
            view.findViewById<TextView>(R.id.tvRemindTip).visibility = View.GONE
        }

        //渠道合作类型
        if (viewModel?.orderDetails?.cooperationTypeId == "6") {
            view.findViewById<RelativeLayout>(R.id.rlWulaMessage).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tvWulaMessage).text =
                "该订单为" + StringUtls.getFitString(viewModel?.orderDetails?.channelSourceName) + "渠道订单，渠道合作类型及费用将在订单审核通过后由" + StringUtls.getFitString(viewModel?.orderDetails?.channelSourceName) + "运营人员填写"
        }

        // The channel-expense list is built only for cooperation type "1". getFitString lets a
        // null type reach this comparison.
        if ("1" == StringUtls.getFitString(viewModel?.orderDetails?.cooperationTypeId)) {
            view.findViewById<RecyclerView>(R.id.rvChannelExpense).visibility = View.VISIBLE
            //初始化数据
            initChannelExpenseList(view)
        } else {
            view.findViewById<RecyclerView>(R.id.rvChannelExpense).visibility = View.GONE
        }

        view.findViewById<TextView>(R.id.tvPass).setOnClickListener {
            onPassSelected(view, it)
        }
        view.findViewById<TextView>(R.id.tvFail).setOnClickListener {
            onFailSelected(view, it)
        }
        view.findViewById<TextView>(R.id.tvSuggestOne).setOnClickListener {
            onSuggestOneSelected(view, it)
        }
        view.findViewById<TextView>(R.id.tvSuggestTwo).setOnClickListener {
            onSuggestTwoSelected(view, it)
        }
        view.findViewById<EditText>(R.id.etSuggest).doAfterTextChanged { }

        // The dialog can be closed with back, but not by touching outside it, so an accidental tap
        // keeps the audit choices.
        BaseDialog.Builder(this)
            .setContentView(view)
            .setDialogOnClickListener(R.id.tvDismiss, this::dismissOnTap)
            .setDialogOnClickListener(R.id.ivDialogUserQrClose, this::dismissOnClose)
            .setDialogOnClickListener(R.id.tvSure) { dialog, v -> onCheckOrderConfirmed( dialog, v,request, view) }
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .create().show()
    }

    //审核的渠道费用
    private fun initChannelExpenseList(view: View) {
        // Stored in a field so refreshData can notify it. It wraps viewModel.channelItems
        // directly, so changes to that list show after a notify.
        channelExpenseAdapter = CheckAdapter(viewModel?.channelItems)
        view.findViewById<RecyclerView>(R.id.rvChannelExpense).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.rvChannelExpense).adapter = channelExpenseAdapter
    }

    /**
     * The audit is sent only after validateChannelCost answers. AuditSubmitAction receives the
     * dialog view, the request and both outcome callbacks.
     */
    private fun checkOrderData(view: View, request: AuditOrderRequest, onSafe: () -> Unit, onError: () -> Unit) {
        viewModel?.validateChannelCost {
            AuditSubmitAction(view, request, this, onSafe, onError).invoke()
        }
    }

    //初始化跳点价列表
    private fun initBreakPriceList(view: View) {
        // Starts hidden on purpose: onPassSelected shows it and onFailSelected hides it.
        // breakPriceAdapter is kept in a field and notified from the photo handlers.
        view.findViewById<RecyclerView>(R.id.rvBreakPrice).visibility = View.GONE
        breakPriceAdapter = CheckAdapter(viewModel?.breakLowPriceItems)
        view.findViewById<RecyclerView>(R.id.rvBreakPrice).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.rvBreakPrice).adapter = breakPriceAdapter
    }

    /**
     * Consultant "回款中" setup when showStatus is not "回款中". A truthy answer offers return and
     * payment entry, and a pending adjustment then hides only the return button. A falsy answer
     * shows "回款审核中", and a pending adjustment then hides the whole bar.
     */
    private fun checkPaymentStatus() {
        //查询回款审核中的状态
        viewModel?.getWhetherTask {
            if (StringUtls.toBolean(it)) {
                tvContractApplyCancellation.visibility = View.VISIBLE
                tvContractApplyCancellation.text = "申请退签"
                tvContractFormEnterPayMent.text = "录入回款"

                //认购调整
                if (viewModel?.orderDetails?.subscriptionAdjustmentStatus == "UNSUBSTITUTED" || viewModel?.orderDetails?.subscriptionAdjustmentStatus == "APPROVAL") {
                    tvContractApplyCancellation.visibility = View.GONE
                }

                //合同调整
                if (viewModel?.orderDetails?.contractAjustmentStatus == "UNSUBSTITUTED" || viewModel?.orderDetails?.contractAjustmentStatus == "APPROVAL") {
                    tvContractApplyCancellation.visibility = View.GONE
                }
            } else {
                tvContractFormEnterPayMent.text = "申请退签"
                tvContractApplyCancellation.text = "回款审核中"

                //认购调整
                if (viewModel?.orderDetails?.subscriptionAdjustmentStatus == "UNSUBSTITUTED" || viewModel?.orderDetails?.subscriptionAdjustmentStatus == "APPROVAL") {
                    llBottomRoot.visibility = View.GONE
                }

                //合同调整
                if (viewModel?.orderDetails?.contractAjustmentStatus == "UNSUBSTITUTED" || viewModel?.orderDetails?.contractAjustmentStatus == "APPROVAL") {
                    llBottomRoot.visibility = View.GONE
                }
            }
        }
    }

    /**
     * "已交房" setup: a truthy answer shows both buttons, with the cancellation button brought back
     * after refreshStatusView hid it. A falsy answer leaves only the return button.
     */
    private fun checkPaymentFinished() {
        viewModel?.getWhetherTask { chooseStatus ->
            if (StringUtls.toBolean(chooseStatus)) {
                tvContractApplyCancellation.visibility = View.VISIBLE
                tvContractApplyCancellation.text = "申请退签"
                tvContractFormEnterPayMent.text = "录入回款"
                tvContractFormEnterPayMent.visibility = View.VISIBLE
            } else {
                tvContractFormEnterPayMent.text = "申请退签"
                tvContractFormEnterPayMent.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Hides the pay button synchronously, so it stays hidden unless the answer reveals it. "代回款"
     * appears only for a truthy answer combined with the "0102100103" gate. paymentChecked runs
     * last, so the caller can override these settings.
     */
    private fun checkManagerPaymentStatus(paymentChecked: ((Boolean) -> Unit)? = null) {
        tvContractFormEnterPayMent.visibility = View.GONE
        //查询回款审核中的状态
        viewModel?.getWhetherTask {
            if (StringUtls.toBolean(it) && isShow("0102100103")) {
                tvContractFormEnterPayMent.text = "代回款"
                tvContractFormEnterPayMent.visibility = View.VISIBLE
                llBottomRoot.visibility = View.VISIBLE
                tvContractApplyCancellation.visibility = View.GONE
            }
            // The caller receives the raw truthiness, independent of the permission gate checked
            // above.
            paymentChecked?.invoke(StringUtls.toBolean(it))
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.ord_activity_contract_form
    }

    override fun initInfo() {
        super.initInfo()

        // auditFlag is copied from permissionType before anything reads it. The tab set, the
        // suggestion click target and the status branches all depend on it.
        viewModel?.auditFlag = permissionType

        // Photo handling without cropping and with compression. handlePhotoResult and the review
        // calls in createViewModel use this instance.
        photoListener = PhotoInterListenerEntity().initCrop(false).initCompression(true)

        WatermarkUtil.addWatermark(
            this@ContractFormActivity,
            "${viewModel?.userName}  ${viewModel?.workNo}"
        )
        // Registered here and unregistered in onDestroy. onEvent runs on the main thread, so it
        // can touch views directly.
        EventBusUtils.getInstance().register(this)


        viewModel?.apply {
            // Both detail fragments are created, but only one is added below, chosen by auditFlag.
            subscriptDetailsFragment = SubscriptDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString("order_type", "2")
                }
            }
            managerOrderDetailsFragment = ManagerOrderDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString("order_type", "2")
                }
            }
            certificatesFragment = CertificatesFragment().apply {
                arguments = Bundle().apply {
                    // Inside viewModel?.apply, orderId, receiptRecordId and repaymentPlanId
                    // resolve to the view model's properties.
                    putString("order_id", orderId)
                }
            }
            returnMoneyInfoFragment = ReturnMoneyInfoFragment().apply {
                arguments = Bundle().apply {
                    putString("order_id", orderId)
                    putString("receiptRecordId", receiptRecordId)
                    putString("repaymentPlanId", repaymentPlanId)
                }
            }
            subscriptAnnexFragment = SubscriptAnnexFragment().apply { arguments = Bundle() }


            // Tab order: the role's detail tab, certificates, return money, then annexes.
            // Consultants also lose the consultant header block.
            if (viewModel?.auditFlag == "1") {
                mFragments.add(subscriptDetailsFragment!!)
                llConsultant.visibility = View.GONE
            } else {
                mFragments.add(managerOrderDetailsFragment!!)
            }
            mFragments.add(certificatesFragment!!)
            mFragments.add(returnMoneyInfoFragment!!)
            mFragments.add(subscriptAnnexFragment!!)
            // A limit of 4 keeps every one of the four pages loaded, so refreshData can push data
            // into each fragment whichever tab is visible.
            getViewPagerView()?.offscreenPageLimit = 4 //缓存页面数量
        }


        rvOrderSuggest.visibility = View.GONE
        // The adapter holds viewModel.suggestions itself. refreshData clears and refills that same
        // list, then notifies. A consultant's tap opens the return-purchase order by backId, and a
        // manager's tap opens the manager retreat view with the building id.
        suggestAdapter = OrderSuggestAdapter(mActivity!!, viewModel?.suggestions) {
            if (viewModel?.auditFlag == "1") {
                ReturnPurchaseOrderActivity.start(this, it.backId.toString(), "2")
            } else {
                //经理进入详情
                RoutePaths.openManagerRetreatOrderByBuilding(
                    "2",
                    it.backId.toString(),
                    viewModel?.buildingId
                )
            }
        }
        rvOrderSuggest.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        rvOrderSuggest.adapter = suggestAdapter
        suggestAdapter?.notifyDataSetChanged()

        // Created once. A row's callback removes its notice from viewModel.noticeList by position
        // and notifies, so the list shrinks without a reload.
        if (contractAdjustAdapter == null) {
            contractAdjustAdapter = OrderNoticeAdapter(this,viewModel?.noticeList , viewModel?.buildingId){position->
                //刷新提醒修改
                viewModel?.noticeList?.removeAt(position)
                contractAdjustAdapter?.notifyDataSetChanged()
            }.apply { mode = 1 }
            rvContractAdjustMessage.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
            rvContractAdjustMessage.adapter = contractAdjustAdapter
        }

    }

    /**
     * Tab titles follow the pager: the selected title is 16f and bold, the others 14f and regular.
     * The loop runs over tabTitles.size, which has to match the number of titles the tab strip
     * holds.
     */
    override fun initListener() {
        super.initListener()
        onPageChangeListener = (object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                for (j in 0 until viewModel!!.tabTitles.size) {
                    if (position == j) {
                        slContractFormTab.getTitleView(j).textSize = 16f
                        slContractFormTab.getTitleView(j).paint.isFakeBoldText = true
                    } else {
                        slContractFormTab.getTitleView(j).textSize = 14f
                        slContractFormTab.getTitleView(j).paint.isFakeBoldText = false
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        slContractFormTab.setViewPager(
            getViewPagerView(),
            viewModel!!.tabTitles
        )
        // Title 0 is styled directly because the page listener reacts to selection changes, not to
        // the first page shown.
        slContractFormTab.getTitleView(0).setTextSize(16f)
        slContractFormTab.getTitleView(0).paint.isFakeBoldText = true

        vAdapter?.notifyDataSetChanged()
        // The pager then moves to viewModel.tabPosition.
        setCurrentItem(viewModel!!.tabPosition)
        tvContractFormEnterPayMent.setOnClickListener(this::onEnterPayClick)
        tvContractApplyCancellation.setOnClickListener(this::onApplyCancellationClick)
        tvCardSlogan.setOnClickListener(this::onCopyClick)

        val userType = viewModel?.auditFlag
        // Customer details open only for auditFlag "1" or "2". For any other value the arrow is
        // hidden and the row has no listener.
        if (userType == "1"||userType == "2") {
            rlContractCurtom.setOnClickListener(this::onCustomerClick)
            ivCustomerGo.visibility = View.VISIBLE
        }else{
            ivCustomerGo.visibility = View.GONE
        }


        // Posted so the app bar has been laid out and its CoordinatorLayout behavior exists.
        // canDrag returning true lets the bar be dragged even when the content below cannot
        // scroll. A null behavior skips this.
        appbarLayout.post {
            val layoutParamsAppbar = appbarLayout.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = layoutParamsAppbar.behavior as AppBarLayout.Behavior?
            behavior?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    return true
                }
            })
        }

        // Pull-to-refresh only: load-more is disabled, and onRefresh closes the header when the
        // reload callback runs.
        contractSmartRefresh.setEnableLoadMore(false)
        contractSmartRefresh.setOnRefreshListener { onRefresh(contractSmartRefresh) }

        tvRemindTip.setOnClickListener(this::onTipClick)
    }

    override fun createViewModel(): ContractDetailModel? {
        // chooseNext reacts only to position 3 with a SuscriptPostPhotoChooseInterface.
        // operateType 2 deletes an image. Any other type either adds one (index -1) or previews
        // the list.
        return ContractDetailModel().apply {
            //记录点击的图片上传
            chooseNext = { position, index, data ->
                if (position == 3 && data is SuscriptPostPhotoChooseInterface) {
                    postPhotoChooser = data
                    // Removal shifts by one when isFill() is false. For example, index 2 removes
                    // selList[2] when full and selList[1] otherwise. The review offset below uses
                    // the same rule.
                    if (data.operateType == 2) {
                        if (data.isFill()) {
                            postPhotoChooser?.selList?.removeAt(index)
                        } else {
                            postPhotoChooser?.selList?.removeAt(index - 1)
                        }
                        breakPriceAdapter?.notifyDataSetChanged()
                    } else {
                        if (index == -1) {
                            choosePhoto(data)
                        } else {
                            if (data.isFill()) {
                                // path is overwritten with url for each item before preview, so
                                // the reviewer shows the uploaded copies.
                                for (media in data.selList) {
                                    media.path = media.url
                                }
                                photoListener?.showReviewDel(
                                    mActivity,
                                    data.selList,
                                    index
                                )
                            } else {
                                for (media in data.selList) {
                                    media.path = media.url
                                }
                                photoListener?.showReviewDel(
                                    mActivity,
                                    data.selList,
                                    index - 1
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Two-row picker: row 0 asks for the camera permission, and any other row asks for storage
     * read. The permission callbacks continue the flow, and only the gallery callback receives the
     * chooser.
     */
    private fun choosePhoto(postPhotoChooser: SuscriptPostPhotoChooseInterface?) {
        val cameraRequest = arrayOf(Manifest.permission.CAMERA)
        val photoRequest = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

        val dialog = SelectListDialog<PhotoResult>(this).apply {
            itemClickListener = { position, _ ->
                if (position == 0) {
                    PermissionHelper.requestPermissionsFromActivity(this@ContractFormActivity, cameraRequest, ChoosePhotoPermissionCallback(this@ContractFormActivity))
                } else {
                    PermissionHelper.requestPermissionsFromActivity(this@ContractFormActivity, photoRequest, ChoosePhotoSelectionCallback(this@ContractFormActivity, postPhotoChooser))
                }
            }
        }
        val photoItems = arrayListOf(PhotoResult("拍照"), PhotoResult("相册"))
        dialog.setData(photoItems, -1).bindObservable(dialogGroup).show()
    }

    /**
     * An OK result for request codes 18, 34, 291 or 4387 reloads the order. handlePhotoResult runs
     * after this for every request and result code, and photoListener does its own filtering.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_EDIT, REQUEST_CODE_ANNEX, 291 -> refreshData()

                4387 -> refreshData()
            }
        }
        handlePhotoResult(requestCode, resultCode, data)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // First load. After it completes, the app bar collapses when the screen was opened with a
        // receipt record or a repayment plan id.
        refreshData {
            if (!viewModel?.receiptRecordId.isNullOrBlank()) {
                findViewById<AppBarLayout>(R.id.appbarLayout).setExpanded(false)
            }
            if (!viewModel?.repaymentPlanId.isNullOrBlank()) {
                findViewById<AppBarLayout>(R.id.appbarLayout).setExpanded(false)
            }
        }
    }

    /**
     * Requests the contract detail, and everything else happens in its callback. It fills the
     * header, sets the status view and flags, then feeds fragments, suggestions, notices and
     * notes, and calls onSuccess last.
     */
    private fun refreshData(onSuccess: (() -> Unit)? = null) {
        viewModel?.getContractDetail { result ->
            setAnnexTip(viewModel?.orderDetails?.contractCode)
            tvSubscriptNumber.text = viewModel?.orderDetails?.contractCode
            tvSubscriptFormCustomNameDetails.text = viewModel?.orderDetails?.customerName
            tvSubscriptFormSourceDetails.text = viewModel?.orderDetails?.roomName
            tvSubscriptFormProductDetails.text = viewModel?.orderDetails?.productName
            if (viewModel?.auditFlag == "1") {
                llConsultant.visibility = View.GONE
            } else {
                llConsultant.visibility = View.VISIBLE
                tvConsultantName.text = StringUtls.getFitString(viewModel?.orderDetails?.counselorName)
                GlideUtils.loadCycleUser(viewModel?.orderDetails?.headPortrait, ivCustomerIcon)
            }
            // Must run before the fragment callbacks below, because it sets viewModel.loaded and
            // pendingChange, which the annex bean and paymentCallback read.
            refreshStatusView(
                DirectionaryHelper.getDirectionaryValue(mActivity, "appStatus", viewModel?.orderDetails?.status)
            )
            certificatesFragment?.refreshLoading()
            returnMoneyInfoFragment?.refreshLoading()

            // The detail fragments receive the result only when it is non-null.
            subscriptDetailsFragment?.listCallback?.let { if (result != null) it.invoke(result) }
            managerOrderDetailsFragment?.detailsCallback?.let { if (result != null) it.invoke(result) }

            //附件结果
            subscriptAnnexFragment?.listCallback?.invoke(
                OrderAnnexListBean().apply {
                    // A null annexes or view model leaves the bean's defaults.
                    viewModel?.orderDetails?.annexes?.let { annexBeanList = it }
                    // isAnnexEdit comes from viewModel.loaded, which refreshStatusView has just
                    // set for the current status.
                    viewModel?.loaded?.let { isAnnexEdit = it }
                    orderType = "2"
                    isChannel = viewModel?.orderDetails?.isChannel
                    bussinessId = viewModel?.orderDetails?.contractCode
                }
            )
            // Receives pendingChange from this refresh, the contract code and the last jsonString
            // delivered by a type 203 event.
            returnMoneyInfoFragment?.paymentCallback?.invoke(
                pendingChange,
                viewModel?.orderDetails?.contractCode,
                jsonString
            )

            // The list is rebuilt from scratch on each refresh and ends with up to two entries: an
            // audit opinion (type 0) and a return reason (type 1).
            viewModel?.suggestions?.clear()
            //审核意见
            if (!viewModel?.orderDetails?.orBackAuditName.isNullOrEmpty()) {
                // A break-low-price order whose showStatus maps to "已驳回" takes its name, time and
                // reason from the break-low-price fields, and other orders use the orBack audit
                // fields.
                if (viewModel?.orderDetails?.isBreakLowPrice == "1" && DirectionaryHelper.getDirectionaryValue(
                        mActivity,
                        "appStatus",
                        viewModel?.orderDetails?.showStatus
                    ) == "已驳回"
                ) {
                    viewModel?.suggestions?.add(OrderSuggestBean().apply {
                        type = 0
                        orderType = 1
                        name = viewModel?.orderDetails?.breakLowPriceAuditName
                        time = viewModel?.orderDetails?.breakLowPriceDate
                        // A blank reason is shown as "审核通过".
                        reason = if (viewModel?.orderDetails?.breakLowPriceReason.isNullOrBlank()) {
                            "审核通过"
                        } else {
                            viewModel?.orderDetails?.breakLowPriceReason
                        }
                        businessResult = viewModel?.orderDetails?.businessResult
                        businessResultName = viewModel?.orderDetails?.businessResultName
                        backId = viewModel?.orderDetails?.backId
                    })
                } else {
                    viewModel?.suggestions?.add(OrderSuggestBean().apply {
                        type = 0
                        orderType = 1
                        name = viewModel?.orderDetails?.orBackAuditName
                        time = viewModel?.orderDetails?.orBackAuditDate
                        reason = if (viewModel?.orderDetails?.orBackAuditRejectReason.isNullOrBlank()) {
                            "审核通过"
                        } else {
                            viewModel?.orderDetails?.orBackAuditRejectReason
                        }
                        businessResult = viewModel?.orderDetails?.businessResult
                        businessResultName = viewModel?.orderDetails?.businessResultName
                        backId = viewModel?.orderDetails?.backId
                    })
                }
            }

            //退签原因
            if (!viewModel?.orderDetails?.backReason.isNullOrEmpty()) {
                // Same field choice as the audit entry, but the reason is copied with no default
                // when blank.
                if (viewModel?.orderDetails?.isBreakLowPrice == "1" && DirectionaryHelper.getDirectionaryValue(
                        mActivity,
                        "appStatus",
                        viewModel?.orderDetails?.showStatus
                    ) == "已驳回"
                ) {
                    viewModel?.suggestions?.add(OrderSuggestBean().apply {
                        type = 1
                        orderType = 1
                        name = viewModel?.orderDetails?.breakLowPriceAuditName
                        time = viewModel?.orderDetails?.breakLowPriceDate
                        reason = viewModel?.orderDetails?.breakLowPriceReason
                        businessResult = viewModel?.orderDetails?.businessResult
                        businessResultName = viewModel?.orderDetails?.businessResultName
                        backId = viewModel?.orderDetails?.backId
                    })
                } else {
                    viewModel?.suggestions?.add(OrderSuggestBean().apply {
                        type = 1
                        orderType = 1
                        name = viewModel?.orderDetails?.orBackCreateName
                        time = viewModel?.orderDetails?.orBackCreateTime
                        reason = viewModel?.orderDetails?.backReason
                        businessResult = viewModel?.orderDetails?.businessResult
                        businessResultName = viewModel?.orderDetails?.businessResultName
                        backId = viewModel?.orderDetails?.backId
                    })
                }
            }

            // businessResult 1 gets the plain fill background, and any other value, including
            // null, gets the suggestion-details shape.
            if (viewModel?.orderDetails?.businessResult == 1) {
                rvOrderSuggest.setBackgroundResource(R.drawable.ord_shape_fill_f6f6f8_r8)
            } else {
                rvOrderSuggest.setBackgroundResource(R.drawable.ord_shape_suggest_details)
            }
            rvOrderSuggest.visibility = if (viewModel!!.suggestions.size > 0) View.VISIBLE else View.GONE
            suggestAdapter?.notifyDataSetChanged()
            channelExpenseAdapter?.notifyDataSetChanged()

            // The notice list shows only when noticeList has entries. refreshStatusView hid it
            // earlier in this refresh.
            if (viewModel?.noticeList.isNullOrEmpty()) {
                rvContractAdjustMessage.visibility = View.GONE
            } else {
                rvContractAdjustMessage.visibility = View.VISIBLE
                contractAdjustAdapter?.setDataList(viewModel?.noticeList)
                contractAdjustAdapter?.notifyDataSetChanged()
            }

            //备注
            if (orderNoteEnabled) {
                // Shown only after a status branch enabled notes. An empty remark list hides the
                // section, and a null list leaves it visible. The first pass creates the adapter,
                // later passes reload it. The toggle appears only for more than one remark: with
                // three remarks it shows, and the header reads "（共3条）".
                rlOrderNote.visibility = View.VISIBLE
                if (result?.remarkList?.isEmpty() == true) {
                    rlOrderNote.visibility = View.GONE
                } else {
                    rlOrderNote.visibility = View.VISIBLE
                    if (orderNoteAdapter != null) {
                        result?.remarkList?.let {
                            tvOrderNoteStatus.visibility = if (it.size > 1) View.VISIBLE else View.GONE
                            updateOrderNoteHeader(result)
                        }
                        orderNoteAdapter?.setDataList(viewModel?.getRemarks())
                        orderNoteAdapter?.notifyDataSetChanged()
                    } else {
                        orderNoteAdapter = OrderNoteAdapter(this, viewModel?.getRemarks())
                        rvOrderNote.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
                        rvOrderNote.adapter = orderNoteAdapter
                        result?.remarkList?.let {
                            tvOrderNoteStatus.visibility = if (it.size > 1) View.VISIBLE else View.GONE
                            updateOrderNoteHeader(result)
                        }
                    }
                }
            }
            // Runs after every view and fragment update, so callers such as onRefresh and onCreate
            // see the finished screen.
            onSuccess?.invoke()
        }
    }

    override fun onDestroy() {
        // Posts an init message and a single-order refresh carrying the order id, then
        // unregisters. Both posts happen while this activity is still registered.
        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_INIT_SUBSCRIPT))
        EventBusUtils.getInstance()
            .post(EventBusMsg(EVENT_BUS_REFRESH_SINGLE_ORDER).apply { jsonString = viewModel?.orderId })
        EventBusUtils.getInstance().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusMsg) {
        // EVENT_BUS_INIT_SUBSCRIPT just reloads. Type 203 first stores a non-empty jsonString, so
        // an empty one keeps the previous value, and then reloads so paymentCallback receives it.
        when (event.type) {
            EVENT_BUS_INIT_SUBSCRIPT -> refreshData()
            203 -> {
                if (StringUtls.isNotEmpty(event.jsonString)) {
                    jsonString = event.jsonString
                }
                refreshData()
            }
        }
    }
}
