/*
 * Customer detail screen that reacts to user actions and to results from child screens. Taps
 * request a viewing check, open editing or start signing, and onRefresh redraws one header section
 * chosen by position. onActivityResult picks a branch by resultCode; most branches either reload
 * the customer detail through the view model or start a phone call through
 * MultiPermissionsManager. onResume reads static saveDataSuccess flags set by other activities,
 * dials once and clears each flag so the call is not repeated on a later resume.
 */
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

/**
 * ARouter registers this path so other modules can open the screen by route string rather than by
 * class.
 */
@Route(path = "/moduleCoreCustomer/cusdetail/CustomerDetailsActivity")
class CustomerDetailsActivity : ViewPagerBaseActivity<CustomerViewModel>() {
    /**
     * 带看
     */
    private fun onInteriorClick(activity: CustomerDetailsActivity) {
        // Step 1 is called with an empty first argument, and the callback expects its result to be
        // a CanAppointmentineriorDTO.
        viewModel?.trackCustomerStep1(
            "",
            callback = {
                val me = !(it as CanAppointmentineriorDTO).isExistChildCustomer
                if (me) {
                    activity.applyInterior(it.errorMessage)
                } else {
                    // With a child customer inside the period, the message names the adviser and
                    // visit time; outside it, an empty message and the customer id are passed
                    // instead.
                    if (it.isIsOutBreakPeriod) {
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
        // The customer id falls back to an empty string, and the result returns under
        // requestCodeEditCustomer.
        CustomerInfoActivity
            .starForResult(this, CustomerInterface.Type.EDIT, viewModel?.customerId ?: "", requestCodeEditCustomer)

    }

    private fun SealSignatureNotifyStatus() {

        // When effectiveSeal is true, only a reminder dialog is shown and the return skips the
        // signing screen.
        if (viewModel?.effectiveSeal == true) {  //  签字需要章印

            MaterialDialog.Builder(this)
                .content("客户已享受认购案优惠,请及时领取印章")
                .positiveText(R.string.confirm)
                .show()
            return
        }

        // 签字需要刷新，特殊情况
        ReSignatureNotifyStatusUtils.getInstance(ctx).clearAll()

        // customerDetail must already be loaded, because shieldTelephone is read through !! on
        // both viewModel and customerDetail.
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
        // Positions 0, 1 and 2 redraw subscription, signing and the linked-lead list; any other
        // value re-dispatches global layout on the tab layout and refreshes the action views.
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
        // Branches match on resultCode, so the child screen must set a RequestCodeKey constant as
        // its result code.
        when (resultCode) {
            //手动填号
            RequestCodeKey.requestCodeFMobile -> {
                if (data != null) {
                    val bundle = data.getExtras()
                    val mobile = bundle!!.getString("mobile")
                    // Only an 11-character string passes; for example, "13800000000" is stored as
                    // addTelePhone, shown in the last adapter row, dialed and reported to the
                    // listener with 2 and IsDetectivesObtain.NO.
                    if (mobile!!.length == 11) {
                        viewModel?.addTelePhone = (mobile)
                        telephoneAdapter!!.setCustomerPhone(viewModel?.addTelePhone)
                        // Both arguments resolve to the last index, so only the row holding the
                        // newly set phone is redrawn.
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
                    // Extras must exist here, since the bundle is read through !!.
                    isAddFollow = bundle!!.getBoolean("isAddFollow")
                    addDtFollowingImage = bundle.getParcelableArrayList("addDtFollowingImage")

                    if (isAddFollow == true) {
                        // The detail reload runs 1000 ms later, posted on tvNotifyTime, and only
                        // when a follow-up was added.
                        tvNotifyTime.postDelayed({
                            viewModel?.queryCustomerDetailInfo(viewModel!!.customerId, null, null)
                        }, 1000)

                    }
                }

            }
            //客户录音授权管理
            RequestCodeKey.requestCodeCustomerRecording -> {
                // The detail is reloaded even when no data comes back; a returned personTeleNumber
                // is then dialed.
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
                    // Returned data only triggers a call request with the CALL_CAMPAIGN_CUSTOMER
                    // permission type.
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
            // The flag is reset right after dialing so the call fires once per save.
            MultiPermissionsManager.getInstance().call(viewModel?.dialNumberWay, activity, false)
            CustomerInfoActivity.saveDataSuccess = false
        }

        //点击记录来访排卡 直接开始打电话,系统异常 再次入口
        if (ChoosLeadFlowListActivity.saveDataSuccess) {
            // Same flow as above, with an extra true argument passed to call.
            MultiPermissionsManager.getInstance()
                .call(viewModel?.dialNumberWay, activity, false, true)
            ChoosLeadFlowListActivity.saveDataSuccess = false
        }

    }
}
