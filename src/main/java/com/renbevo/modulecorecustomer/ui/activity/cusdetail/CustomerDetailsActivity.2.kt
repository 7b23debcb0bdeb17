package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.adapter.ImageUploadAdapter
import com.lorlatra.commonlibrary.model.constant.getPersonalInfoResult
import com.lorlatra.commonlibrary.model.result.CheckSignResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.pop.FollowRecordPopWindow
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.commom.pinterface.ViewPagerChildCallBack
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.CustomerViewModel
import com.renbevo.modulecorecustomer.ui.fragment.cusdetail.OrderMessageFragment
import org.json.JSONObject

@Route(path = "/moduleCoreCustomer/cusdetail/CustomerDetailsActivity")
class CustomerDetailsActivity : ViewPagerBaseActivity<CustomerViewModel>() {

    private var orderMessageFragment: OrderMessageFragment?=null
    private var imageUploadAdapter: ImageUploadAdapter?=null

    private fun initClick() {
        setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Page 1 sends event 102 only when isOnBuild is set, with a null id while no
                // details are loaded. The clue tab badge is cleared either way.
                if(position==1){
                    if (viewModel!!.isOnBuild){
                        EventBusUtils.getInstance().post(EventBusMsg(102).apply {
                            setJsonString(if (viewModel?.customerDetail!=null) viewModel?.customerDetail!!.userCustomerId else null)
                        })
                    }
                    setClueTabBadge(false)

                }
            }
        })
        findViewById<LinearLayout>(R.id.llPopFollowUp).setOnClickListener {
            //防止连续操作两次
            if (!Utils.isFastDoubleClick) {
                return@setOnClickListener
            }
            // The follow-up record popup needs at least two records
            if (viewModel!!.followRecordList.size < 2) {
                return@setOnClickListener
            }
            FollowRecordPopWindow(this).setData(viewModel!!.followRecordList)
                    .showAsDropDown(findViewById<View>(R.id.viewDropFollowRecord))
        }
        findViewById<RelativeLayout>(R.id.rlCloseTipOne).setOnClickListener {
            //防止连续操作两次
            if (!Utils.isFastDoubleClick) {
                return@setOnClickListener
            }
            findViewById<RelativeLayout>(R.id.rlTipOne).visibility = View.GONE
        }
        findViewById<RelativeLayout>(R.id.rlCloseTipTwo).setOnClickListener {
            //防止连续操作两次
            if (!Utils.isFastDoubleClick) {
                return@setOnClickListener
            }
            findViewById<RelativeLayout>(R.id.rlTipTwo).visibility = View.GONE
        }
        findViewById<RelativeLayout>(R.id.rlCloseTipThree).setOnClickListener {
            //防止连续操作两次
            if (!Utils.isFastDoubleClick) {
                return@setOnClickListener
            }
            findViewById<RelativeLayout>(R.id.rlTipThree).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvHandSign).setOnClickListener {
            //防止连续操作两次
            if (!Utils.isFastDoubleClick) {
                return@setOnClickListener
            }

            // An unselected sign button means the customer already checked in today, so only a
            // toast is shown and nothing is sent.
            if (!findViewById<TextView>(R.id.tvHandSign).isSelected){
                val toast = Toast.makeText(this,"该客户今日已签到，无需重复签到",Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }

            // The button text picks the path. Customer type "0" goes straight to the visit dialog,
            // and any other type first goes through checkPhoneCustomerWeChat and checkAndRun.
            if (findViewById<TextView>(R.id.tvHandSign).text=="转到访"){
                if (viewModel?.customerDetail?.customerType=="0"){
                    showVisitConfirmDialog()
                }else{
                    viewModel?.checkPhoneCustomerWeChat {
                        checkAndRun {
                            showVisitConfirmDialog()
                        }
                    }

                }
            }else{
                AlertDialog(this).builder().setTitle("客户签到确认")
                        .setMsg("客户今日是否到访本案场？")
                        .setPositiveButton("未到访") {
                            onNotVisitedClick(it)

                        }
                        .setNegativeButtonWithColor("已到访", ContextCompat.getColor(this, R.color.clib_color_4A6DDB)) {
                            viewModel?.commonViewModel?.customerCheckIn(viewModel?.buildingId, "2", viewModel?.customerDetail?.customerPhone, viewModel?.customerDetail?.customerName, viewModel?.customerDetail?.userCustomerId, viewModel?.userId, viewModel?.userName) { result: CheckSignResult? ->
                                EventBusUtils.getInstance().post(EventBusMsg(102).apply {
                                    setJsonString(viewModel?.customerDetail?.userCustomerId)
                                })
                                // Only the tab at index 1 is refreshed, and only while it is
                                // showing. The cast requires every entry in mFragments to
                                // implement ViewPagerChildCallBack.
                                if (viewPagerView?.getCurrentItem() == 1) {
                                    ((mFragments[viewPagerView?.getCurrentItem()!!]) as ViewPagerChildCallBack).refreshLoading()
                                }
                                AlertDialog(this@CustomerDetailsActivity).builder().setTitle("签到成功")
                                        .setSpannableMsg(SpannableStringUtils.Builder("客户")
                                                .setForegroundColor(ContextCompat.getColor(this@CustomerDetailsActivity, R.color.clib_color_text_important))
                                                .append("【${result?.customerName}】")
                                                .setForegroundColor(ContextCompat.getColor(this@CustomerDetailsActivity, R.color.clib_color_text_important))
                                                .setBold()
                                                .append("第${result?.checkInCount}次来访\n")
                                                .setForegroundColor(ContextCompat.getColor(this@CustomerDetailsActivity, R.color.clib_color_text_important))
                                                .append("后续请至到访客户列表中维护该客户")
                                                .setForegroundColor(ContextCompat.getColor(this@CustomerDetailsActivity, R.color.clib_color_text_important))
                                                .create())
                                        .setPositiveButton("我知道了") {
                                            (mFragments[0] as ViewPagerChildCallBack).refreshLoading()
                                            // Closing the success dialog refreshes the first tab
                                            // and reloads the customer details, so the sign state
                                            // and visit count catch up.
                                            loadCustomerDetails()
                                        }
                                        .setSingleButton().show()
                            }
                        }.show()
            }


        }

        findViewById<TextView>(R.id.tvSendReport).setOnClickListener {
            onCheckReportClick(this, it)
        }

        findViewById<TextView>(R.id.tvAddFollowContent).setOnClickListener {
            onPhoneCallClick(this, it)
        }

        findViewById<TextView>(R.id.tvCustomerContact).setOnClickListener {
            onPrivacyCallClick(this, it)
        }
        findViewById<TextView>(R.id.tvUnOnBuildCallTa).setOnClickListener {
            onContactClick(this, it)
        }
        findViewById<TextView>(R.id.tvUnOnBuildCustomerContact).setOnClickListener {
            onBuildingSelectClick(this, it)
        }

        findViewById<TextView>(R.id.tvContact).setOnClickListener {
            onCallClick(this, it)
        }
        findViewById<TextView>(R.id.tvIniteOrder).setOnClickListener {
            onMoreClick(this, it)
        }
        findViewById<TextView>(R.id.tvDtMore).setOnClickListener {
            onDtMoreClick(this, it)
        }
        findViewById<TextView>(R.id.tvJoinBuilding).setOnClickListener {
            onJoinBuildingClick(this, it)
        }
        findViewById<TextView>(R.id.tvAttention).setOnClickListener {
            onAttentionClick(this, it)
        }
        // Because of the safe call, no listener is set if the adapter is still null when initClick
        // runs.
        imageUploadAdapter?.listener = object : ImageUploadAdapter.ImageUploadActionListener {
            override fun onItemClick(view: View?, position: Int) {
                // Every image gets its url copied into path before the preview opens. Nothing
                // happens when the list is null or empty.
                if (viewModel?.images != null && viewModel?.images!!.size > 0) {
                    viewModel?.images?.forEach {
                        it.path = it.url
                    }
                    photoInterListenerEntity?.showReviewDel(mActivity, viewModel?.images!!, position)
                }
            }

            override fun onDelete(position: Int) {
            }

        }
        // 推荐客户
        findViewById<TextView>(R.id.tvReferralCustomer).setOnClickListener {
            onReferralCustomerClick(this, it)
        }
    }

    /**
     * With i == 1 the prompt uses the wording for setting the customer invalid, and any other
     * value uses the follow-up wording. next gets true from the call button and false from the
     * later button.
     */
    private fun showCallPromptDialog(i: Int = 0, next: (Boolean) -> Unit) {
        val title = "提示"
        val des = if (i == 1) {
            "掩号客户请先电话沟通后才能设置无效"
        } else {
            "掩号客户请先电话沟通后录入跟进信息"
        }
        val warnOK = if (i == 1) {
            "稍后设置"
        } else {
            "稍后跟进"
        }
        mActivity?.let {
            com.lorlatra.commonlibrary.view.dialog.AlertDialog(it, true).builder()
                    .setTitle(title)
                    .setMsg(des)
                    .setPositiveButton("拨打电话") {
                        next(true)
                    }
                    .setNegativeButton(warnOK) {
                        next(false)
                    }.show()
        }
    }

    companion object {

        /**
         * The request codes are 0x24..0x27, which is 36..39 in decimal. They are vars, so they can
         * be reassigned at runtime.
         */
        var followupCode = 0x24
        var clueRequestCode = 0x25
        var requestCodeDetail = 0x26
        var callRequestCode = 0x27

        // Makes the chosen building the current one, then loads its standing book and continues with the customer
        private fun CustomerDetailsActivity.selectBuildingAndJoin(child: QryOrgResult, customer: CustomerListResult, it: View) {
            // Both building preferences are written before initOrgnize() and the standing-book
            // request run.
            SharedPreferenceUtil.setValue(this@selectBuildingAndJoin, "d_build_id", child.buildingId)
            SharedPreferenceUtil.setValue(this@selectBuildingAndJoin, "d_build", GsonUtils().toJson(child))
            getPersonalInfoResult()?.initOrgnize()
            // Event 100 is posted only after the standing book for the new building has loaded,
            // and then the create-customer dialog opens with that result.
            viewModel?.getStandingBook("1") { result: StandGroupResult ->
                EventBusUtils.getInstance().post(EventBusMsg(100))
                showCreateCustomerDialogFromOutside(result, customer, child)
            }
        }

        // Makes the chosen building the current one and reopens the details of the joined customer
        private fun CustomerDetailsActivity.selectBuildingAndFinish(
                child: QryOrgResult, customer: CustomerListResult, join: JSONObject,
                it: View
        ) {
            SharedPreferenceUtil.setValue(this@selectBuildingAndFinish, "d_build_id", child.buildingId)
            SharedPreferenceUtil.setValue(this@selectBuildingAndFinish, "d_build", GsonUtils().toJson(child))
            getPersonalInfoResult()?.initOrgnize()
            // The view model's buildingId is changed before filterOtherBuildings() runs.
            viewModel?.buildingId = child.buildingId
            LogUtil.e("fff", "buildingId=${child.buildingId}$child")
            viewModel?.filterOtherBuildings()
            EventBusUtils.getInstance().post(EventBusMsg(100))
            // optString returns "" when the join result has no userCustomerId, so the new screen
            // then opens with an empty id.
            startCustomerDetails(this@selectBuildingAndFinish, 1,
                    customer.customerId, join.optString("userCustomerId"), null, 291, true,
                    null, "4"
            )
            // This instance closes after starting the new details screen, so only the screen for
            // the newly selected building stays open.
            finish()
        }
    }
}
