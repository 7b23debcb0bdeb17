package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.adapter.ImageUploadAdapter
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.CustomerViewModel

@Route(path = "/moduleCoreCustomer/cusdetail/CustomerDetailsActivity")
class CustomerDetailsActivity : ViewPagerBaseActivity<CustomerViewModel>() {

    companion object {
        private var followupCode = 0x24
        private var requestCodeDetail = 0x26
    }
    private var imageUploadAdapter: ImageUploadAdapter?=null
    /**
     * Order matters: each later block overwrites visibility set by an earlier one. The
     * overdueStatus "2" block beats the isEffectiveStatus branches, and the customerType "5" block
     * runs last and hides nearly everything.
     */
    private fun refreshActionViews() {

        // Permission "3" returns early, so the overdue tip and the customerType "5" handling below
        // never run for it.
        if (getPermissionType() == "3") {
            findViewById<TextView>(R.id.tvAttention).visibility = View.GONE
            return
        }

        // Requires viewModel and isOnBuild to be non-null; either being null throws here.
        if (!viewModel?.isOnBuild!!) {
            findViewById<TextView>(R.id.tvAttention).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llBottomDT).visibility = View.GONE
            findViewById<TextView>(R.id.tvCustomerContact).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llBottom).visibility = View.GONE
            findViewById<TextView>(R.id.tvHandSign).visibility = View.GONE
            findViewById<TitleView>(R.id.tvCustomerTitle).tvRight?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.llBottomUnOnBuild).visibility = View.VISIBLE

            if (viewModel?.customerType == "4" ||
                viewModel?.customerType == "2"
            ) {

                if (viewModel!!.otherBuildings.size == 0) {
                    findViewById<TextView>(R.id.tvUnOnBuildCustomerContact).visibility = View.GONE
                }
            } else {
                // hasMask "1" keeps tvUnOnBuildCallTa as it is; any other value, including null,
                // hides it.
                if (viewModel?.customerDetail?.hasMask == "1") {

                } else {
                    findViewById<TextView>(R.id.tvUnOnBuildCallTa).visibility = View.GONE

                }

            }
        } else {

            // Reads viewModel.permissionType, while the other checks call getPermissionType(); the
            // two sources may differ. A null permissionType compares as not equal, so no tip is
            // shown.
            if (viewModel?.permissionType.equals("2")) {
                if (StringUtls.isEmpty(viewModel?.customerDetail?.userId)) {
                    findViewById<TextView>(R.id.tvRemindTipTwo).text = "该线索客户暂无顾问跟进，请尽快分配跟进人"
                    findViewById<RelativeLayout>(R.id.rlTipTwo).visibility = View.VISIBLE
                }
            }

            when (viewModel?.customerDetail?.isEffectiveStatus) {
                "1" -> {
                    if (viewModel?.customerType == "4" ||
                        viewModel?.customerType == "2"
                    ) {
                        findViewById<TextView>(R.id.tvDtMore).visibility = View.VISIBLE
                        if (viewModel!!.otherBuildings.size == 0) {
                            // Mutates the view model's list. Once index 0 is removed, a later
                            // refresh cannot bring it back even if otherBuildings fills up.
                            viewModel?.moreActions?.removeAll { result -> result.index == 0 }
                        }
                    } else {
                        if (viewModel?.customerDetail?.hasMask == "2") {
                            findViewById<TextView>(R.id.tvDtMore).visibility = View.GONE
                            findViewById<TextView>(R.id.tvJoinBuilding).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.tvDtMore).visibility = View.VISIBLE
                        }
                    }
                    // Runs after the hasMask check, so tvDtMore's final visibility depends only on
                    // whether moreActions is empty. A "2" hasMask still shows the button when
                    // actions remain.
                    if (viewModel?.moreActions?.size == 0) {
                        findViewById<TextView>(R.id.tvDtMore).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tvDtMore).visibility = View.VISIBLE
                    }
                }
                "2" -> {
                    if (getPermissionType() == "1") {
                        findViewById<LinearLayout>(R.id.llLeaveBuildTips).visibility = View.VISIBLE

                        findViewById<LinearLayout>(R.id.llBottomDT).visibility = View.GONE
                        findViewById<TextView>(R.id.tvCustomerContact).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llBottom).visibility = View.GONE
                        findViewById<TextView>(R.id.tvHandSign).visibility = View.GONE
                        findViewById<TitleView>(R.id.tvCustomerTitle).tvRight?.visibility = View.GONE
                        findViewById<TextView>(R.id.tvAttention).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.llBottomDT).visibility = View.GONE
                        findViewById<TextView>(R.id.tvCustomerContact).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llBottom).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvAttention).visibility = View.VISIBLE
                    }

                }
                "3" -> {
                    // Only hereto "2"/"3" and "1" set the text. Any other value keeps the previous
                    // text, but rlTipThree is still shown below.
                    if ((viewModel?.customerDetail?.hereto == "3" || viewModel?.customerDetail?.hereto == "2")) {
                        if (viewModel?.permissionType == "1") {
                            findViewById<TextView>(R.id.tvRemindTipThree).text =
                                SpannableStringUtils.Builder("客户已于" + viewModel?.customerDetail?.visitDate + "到访，由其他顾问接待")
                                    .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_999999))
                                    .create()
                        } else {
                            findViewById<TextView>(R.id.tvRemindTipThree).text =
                                SpannableStringUtils.Builder("该客户所关联的到访客户已被分配至" + viewModel?.customerDetail?.receptionist + "接待")
                                    .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_999999))
                                    .append("查看详情")
                                    .create()
                            // The listener stays attached after later refreshes, because nothing
                            // here clears it.
                            findViewById<TextView>(R.id.tvRemindTipThree).setOnClickListener {
                                // Null detail fields are passed as empty strings. The last
                                // argument is always false from here.
                                VisitReportRecordActivity.start(activity, viewModel?.customerDetail?.rechargeNum ?: "",
                                        viewModel?.customerDetail?.customerName ?: "",
                                        viewModel?.customerDetail?.customerId ?: "",
                                        viewModel?.customerDetail?.customerMobile ?: "",
                                        viewModel?.customerDetail?.isEffectiveStatus ?: "",
                                        viewModel?.customerDetail?.isEffectiveStatusName ?: "",
                                        false)
                            }

                        }

                    }
                    if (viewModel?.customerDetail?.hereto == "1") {
                        if (viewModel?.permissionType == "1") {
                            findViewById<TextView>(R.id.tvRemindTipThree).text =
                                SpannableStringUtils.Builder("该客户所关联的到访客户已被分配至其他顾问")
                                    .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_999999))
                                    .create()
                        } else {
                            findViewById<TextView>(R.id.tvRemindTipThree).text =
                                SpannableStringUtils.Builder("线索对应客户已由顾问" + viewModel?.customerDetail?.receptionist + "接待").setForegroundColor(
                                    ContextCompat.getColor(this, R.color.clib_color_999999)
                                ).create()
                        }
                    }
                    findViewById<RelativeLayout>(R.id.rlTipThree).visibility = View.VISIBLE

                    findViewById<TitleView>(R.id.tvCustomerTitle).rlRight?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvContact).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvDtMore).visibility = View.GONE
                    findViewById<TextView>(R.id.tvIniteOrder).visibility = View.GONE
                    findViewById<TextView>(R.id.tvSendReport).visibility = View.GONE
                    findViewById<TextView>(R.id.tvAddFollowContent).visibility = View.GONE
                    findViewById<TextView>(R.id.tvCustomerContact).visibility = View.GONE
                    if (getPermissionType() == "1") {
                        findViewById<LinearLayout>(R.id.llBottomDT).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvAttention).visibility = View.VISIBLE
                        // A null otherBuildings counts as zero, so tvJoinBuilding stays in its
                        // previous state.
                        if ((viewModel?.otherBuildings?.size ?: 0) > 0) {
                            findViewById<TextView>(R.id.tvJoinBuilding).visibility = View.VISIBLE
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.llBottomDT).visibility = View.GONE
                        findViewById<TextView>(R.id.tvCustomerContact).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llBottom).visibility = View.GONE
                        findViewById<TextView>(R.id.tvAttention).visibility = View.GONE
                    }

                }
            }

            // Applied after the isEffectiveStatus branches. With permission "1" it hides
            // llBottomDT even when the "3" branch just made it visible.
            if (viewModel?.customerDetail?.overdueStatus == "2") {
                if (getPermissionType() == "1") {
                    findViewById<LinearLayout>(R.id.llLeaveBuildTips).visibility = View.GONE

                    findViewById<LinearLayout>(R.id.llBottomDT).visibility = View.GONE
                    findViewById<TextView>(R.id.tvCustomerContact).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBottom).visibility = View.GONE
                    findViewById<TextView>(R.id.tvHandSign).visibility = View.GONE
                    findViewById<TitleView>(R.id.tvCustomerTitle).tvRight?.visibility = View.GONE
                    findViewById<TextView>(R.id.tvAttention).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.llBottomDT).visibility = View.GONE
                    findViewById<TextView>(R.id.tvCustomerContact).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llBottom).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvAttention).visibility = View.VISIBLE
                }

            }
        }


        // Reset before the status check so a tip from an earlier refresh does not stay visible.
        // For permissions other than "1", status "2" therefore leaves it hidden.
        findViewById<TextView>(R.id.tvOverdueTip).visibility = View.GONE
        if (getPermissionType() == "1") {
            when (viewModel?.customerDetail?.overdueStatus) {
                "1" -> {
                    findViewById<TextView>(R.id.tvOverdueTip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvOverdueTip).text = "客户即将过期，请及时跟进"
                }
                "2" -> {
                    findViewById<TextView>(R.id.tvOverdueTip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvOverdueTip).text =
                        "该客户已超过保护期，不可进行任何操作。如需继续跟进，请联系专案将客户重新分配给你"
                }
                else ->
                    findViewById<TextView>(R.id.tvOverdueTip).visibility = View.GONE
            }
        } else {
            when (viewModel?.customerDetail?.overdueStatus) {
                "1" -> {
                    findViewById<TextView>(R.id.tvOverdueTip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvOverdueTip).text = "客户即将过期，请提醒顾问及时跟进"
                }
            }
        }

        // customerType "5" overrides every earlier decision. llBottomRob is only ever made visible
        // here, never hidden, and only for permission "1".
        if (viewModel?.customerType == "5") {
            if (getPermissionType() == "1") {
                findViewById<LinearLayout>(R.id.llBottomRob).visibility = View.VISIBLE
            }
            findViewById<TitleView>(R.id.tvCustomerTitle).rlRight?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.llBottomDT).visibility = View.GONE
            findViewById<TextView>(R.id.tvCustomerContact).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llBottom).visibility = View.GONE
            findViewById<TextView>(R.id.tvHandSign).visibility = View.GONE
            findViewById<TextView>(R.id.tvAttention).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llBottomUnOnBuild).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llLeaveBuildTips).visibility = View.GONE
            findViewById<TextView>(R.id.tvOverdueTip).visibility = View.GONE
            findViewById<TextView>(R.id.tvRemindTip).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlTipOne).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlTipTwo).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlTipThree).visibility = View.GONE
        }


        // Logs overdueStatus on every refresh, including null.
        LogUtil.e("fff", "overdueStatus ==" + viewModel?.customerDetail?.overdueStatus)

    }

    /**
     * 带看
     */
    private fun onInteriorClick(activity: CustomerDetailsActivity) {
        viewModel?.trackCustomerStep1(
            "",
            callback = {
                val me = !(it as CanAppointmentineriorDTO).isExistChildCustomer
                if (me) {
                    activity.applyInterior(it.errorMessage)
                } else {
                    if (it.isIsOutBreakPeriod) {
                        // Each %s is filled with userName, then visitTime. A null value is printed
                        // as the text "null".
                        activity.applyInterior(String.format("该客户已由置业顾问%s于%s进行过带看操作,不可重复操作", it.userName, it.visitTime))

                    } else {
                        activity.applyInterior("", viewModel?.customerId)
                    }
                }
            }
        )


    }

    /**
     * 编辑
     */
    override fun onEditCustomer() {
        // A null customerId opens the editor with an empty id.
        CustomerInfoActivity
            .starForResult(this, CustomerInterface.Type.EDIT, viewModel?.customerId ?: "", requestCodeEditCustomer)

    }


    private fun SealSignatureNotifyStatus() {

        // Only an explicit true stops here. The dialog replaces the signing flow, so the clear and
        // launch below are skipped.
        if (viewModel?.effectiveSeal == true) {  //  签字需要章印

            MaterialDialog.Builder(this)
                .content("客户已享受认购案优惠,请及时领取印章")
                .positiveText(R.string.confirm)
                .show()
            return
        }

        // 签字需要刷新，特殊情况
        ReSignatureNotifyStatusUtils.getInstance(ctx).clearAll()

        // Requires customerDetail to be non-null, because shieldTelephone is read with !!. The
        // other values fall back to empty strings.
        CustomerDetailSignActivity.starForResult(
            activity,
            viewModel?.customerExWeChatId ?: "",
            viewModel?.customerId ?: "",
            viewModel?.customerType ?: "",
            viewModel!!.customerDetail!!.shieldTelephone,
            viewModel?.customerDetail?.customerName ?: "",
            RequestCodeKey.requestCodeFCustomerDetailsActivitySign
        )
    }

    /**
     * 联系客户详情中点击查看关联线索，开启新的客户详情界面，返回后刷新本页面关联线索列表
     */
    override fun onRefresh(refreshPosition: Int) {
        super.onRefresh(refreshPosition)
        // Positions 0, 1 and 2 update only their header section. Any other position re-triggers
        // layout listeners on the tab layout and recomputes all action views.
        when (refreshPosition) {
            0 -> { //认购
                vdb?.headerViewsInclude?.run {
                    updateCustomerSubscription()
                }
            }
            1 -> {  //签约
                vdb?.headerViewsInclude?.run {
                    updateCustomerSign()
                }
            }
            2 ->  //关联线索显示
                vdb?.headerViewsInclude?.run {
                    customerContectOneAdapter?.notifyDataSetChanged()
                }
            else -> {
                vdb?.fixedTabLayout.run {
                    // Forces global-layout listeners registered on the tab layout's tree observer
                    // to run again without waiting for a real layout pass.
                    this?.viewTreeObserver?.dispatchOnGlobalLayout()
                }
                refreshActionViews()
            }
        }
    }

    /**
     * 联系客户详情中点击查看关联线索，开启新的客户详情界面，返回后刷新本页面关联线索列表
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dispatches on resultCode, not requestCode, so the launched screens must return these
        // keys as their result code; requestCode is never read here.
        when (resultCode) {
            //手动填号
            RequestCodeKey.requestCodeFMobile -> {
                if (data != null) {
                    val bundle = data.getExtras()
                    val mobile = bundle!!.getString("mobile")
                    // Throws if the "mobile" extra is missing. Numbers that are not exactly 11
                    // characters are ignored, with no call and no adapter update.
                    if (mobile!!.length == 11) {
                        viewModel?.addTelePhone = (mobile)
                        telephoneAdapter!!.setCustomerPhone(viewModel?.addTelePhone)
                        // Refreshes the last row. The second argument is passed as the payload and
                        // equals the same index. An empty list gives position -1.
                        telephoneAdapter!!.notifyItemChanged(
                            telephoneAdapter!!.data.size - 1,
                            telephoneAdapter!!.data.lastIndex
                        )


                        //调用打电话
                        MultiPermissionsManager(this).checkPermissionCall(mobile)
                        if (telephoneUisListener != null) {
                            telephoneUisListener!!.onViewClick(
                                null,
                                mobile,
                                2,
                                IsDetectivesObtain.NO
                            )

                        }

                    }
                }
            }
            RequestCodeKey.requestCodeFollowFollow -> {  //添加跟进
                if (data != null) {
                    var bundle = data.getExtras()
                    isAddFollow = bundle!!.getBoolean("isAddFollow")
                    addDtFollowingImage = bundle.getParcelableArrayList("addDtFollowingImage")

                    if (isAddFollow == true) {
                        // The reload is posted 1000 ms later on tvNotifyTime's queue rather than
                        // run immediately.
                        tvNotifyTime.postDelayed({
                            viewModel?.queryCustomerDetailInfo(viewModel!!.customerId, null, null)
                        }, 1000)

                    }
                }

            }
            //客户录音授权管理
            RequestCodeKey.requestCodeCustomerRecording -> {
                // Reloads the detail even when no data came back. The call check only runs when
                // data is present.
                viewModel?.queryCustomerDetailInfo(viewModel?.customerId, null, null)
                if (data != null) {
                    var bundle = data.getExtras()
                    val personTeleNumber = bundle?.getString("personTeleNumber")
                    MultiPermissionsManager(this).checkPermissionCall(personTeleNumber)
                }
            }
            //专属顾问
            RequestCodeKey.requestCodeExclusiveAdvisor -> {
                if (data != null) {
                    var bundle = data.getExtras()
                    // Starts the call request only when a result intent is present; the bundle
                    // itself is not read.
                    viewModel?.requestCallTa(PermissionType.CALL_CAMPAIGN_CUSTOMER)
                }
            }


        }

    }

    /**
     * 打电话完成返回
     */
    override fun onResume() {
        super.onResume()

        //打电话完成 保存
        if (CustomerInfoActivity.saveDataSuccess) {
            MultiPermissionsManager.getInstance().call(viewModel?.dialNumberWay, activity, false)
            CustomerInfoActivity.saveDataSuccess = false
        }

        //点击记录来访排卡 直接开始打电话,系统异常 再次入口
        if (ChoosLeadFlowListActivity.saveDataSuccess) {
            MultiPermissionsManager.getInstance()
                .call(viewModel?.dialNumberWay, activity, false, true)
            ChoosLeadFlowListActivity.saveDataSuccess = false
        }

    }


}
