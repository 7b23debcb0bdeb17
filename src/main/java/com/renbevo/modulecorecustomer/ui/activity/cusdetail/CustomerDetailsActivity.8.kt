package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.lorlatra.commonlibrary.adapter.CustomerTagAdapter
import com.lorlatra.commonlibrary.adapter.ImageUploadAdapter
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.result.SingleChooseConsultant
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.commom.pinterface.ViewPagerChildCallBack
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.CustomerViewModel
import com.renbevo.modulecorecustomer.ui.activity.customer.DTDynamicAddCustomerActivity
import com.renbevo.modulecorecustomer.ui.activity.customer.EditCustomerActivity
import com.renbevo.modulecorecustomer.ui.fragment.cusdetail.CustomerInfosFragment
import com.renbevo.modulecorecustomer.ui.fragment.cusdetail.CustomerNewsPrintFragment
import com.renbevo.modulecorecustomer.ui.fragment.cusdetail.OrderMessageFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/moduleCoreCustomer/cusdetail/CustomerDetailsActivity")
class CustomerDetailsActivity : ViewPagerBaseActivity<CustomerViewModel>() {

    private var photoEntity:PhotoInterListenerEntity?=null
    private var infosFragment:CustomerInfosFragment?=null
    private var newsPrintFragment:CustomerNewsPrintFragment?=null
    private var orderMessageFragment:OrderMessageFragment?=null
    private var imageUploadAdapter: ImageUploadAdapter? = null

    override fun initInfo() {
        super.initInfo()
        viewModel?.filterOtherBuildings()
        findViewById<TextView>(R.id.tvReferralCustomer).isVisible = if (viewModel?.isSpecialCompanyCode() == true)true else false
        findViewById<TextView>(R.id.tvWrittenNotation).isVisible = if (isShow("0102080300"))true else false
        // With a null viewModel both parts of the template print as "null".
        WatermarkUtil.addWatermark(this,"${viewModel?.getUserName()}  ${viewModel?.getWorkNo()}")
        EventBusUtils.getInstance().register(this)

        // Photos are compressed but not cropped.
        photoEntity = PhotoInterListenerEntity().initCrop(false).initCompression(true)
        updateViewsByStatus()

        val mRecyclerAdapter = CustomerTagAdapter(this, arrayListOf())
        findViewById<RecyclerView>(R.id.rvCustomerTag).layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.HORIZONTAL }
        findViewById<RecyclerView>(R.id.rvCustomerTag).addItemDecoration(SpaceItemDecoration(dp2pxAuto(this,4f), 0, 0))
        findViewById<RecyclerView>(R.id.rvCustomerTag).adapter = mRecyclerAdapter

        viewModel?.run {
            val customerInfosFragment = CustomerInfosFragment().apply {
                arguments = Bundle().apply {
                    putString("user_customerId", getUserCustomerId())
                    putString("customerId", getCustomerId())
                    putString("type", getCustomerType())
                    putBoolean("is_on_build", isOnBuild())
                    putString("bundle_history_info_id", getHistoryInfoId())
                    putString("d_build_id", getBuildingId())
                    putSerializable("d_result", getSelectedOrg())
                }
            }
            infosFragment = customerInfosFragment

            val customerNewsPrintFragment = CustomerNewsPrintFragment().apply {
                arguments = Bundle().apply {
                    putString("customerId", getCustomerId())
                    putString("user_customerId", getUserCustomerId())
                    putBoolean("is_on_build", isOnBuild())
                    putString("bundle_history_info_id", getHistoryInfoId())
                    putString("type", getCustomerType())
                    putString("d_build_id", getBuildingId())
                    putSerializable("d_result", getSelectedOrg())
                }
            }
            newsPrintFragment = customerNewsPrintFragment

            val orderFragment = OrderMessageFragment().apply {
                arguments = Bundle().apply {
                    putString("user_customerId", getUserCustomerId())
                    putString("d_build_id", getBuildingId())
                }
            }
            orderMessageFragment = orderFragment

            // Fragment order fixes tab indexes: info at 0, news at 1, orders at 2 only when added.
            // onEvent type 202 relies on index 2 being the order tab.
            mFragments.run {
                add(infosFragment!!)
                add(newsPrintFragment!!)
                // Title arrays must match the fragment count: three titles only when the order
                // fragment is added (type "1" and permission not "3"), otherwise two.
                when (getCustomerType()) {
                    "1" -> {
                        if (getPermissionType() != "3") {
                            add(orderMessageFragment!!)
                            setTabTitles(arrayOf("客户信息", "客户动态", "客户订单"))
                            findViewById<TitleView>(R.id.tvCustomerTitle).tvTitle?.text = "客户详情"
                        } else {
                            setTabTitles(arrayOf("客户信息", "客户动态"))
                            findViewById<TitleView>(R.id.tvCustomerTitle).tvTitle?.text = "客户详情"
                        }
                    }
                    "5" -> {
                        setTabTitles(arrayOf("客户信息", "客户动态"))
                        findViewById<TitleView>(R.id.tvCustomerTitle).tvTitle?.text = "客户详情"
                    }
                    else -> {
                        setTabTitles(arrayOf("客户信息", "客户动态"))
                        findViewById<TitleView>(R.id.tvCustomerTitle).tvTitle?.text = "线索客户详情"
                        observeChannelTip()
                        if(getPermissionType() == "2"){
                            observeMoreCounselor()
                        }
                    }
                }
            }
            // The post defers onAppBarLayoutReady until the AppBarLayout's message queue runs it,
            // after initInfo has returned, so the bar has been through layout by then.
            findViewById<AppBarLayout>(R.id.appbarLayout).post { onAppBarLayoutReady() }
            loadCustomerDetails()
        }
    }

    override fun initListener() {
        super.initListener()
        // Binds the tabs to the titles set in initInfo, so the fragment list and titles must
        // already be filled.
        findViewById<SlidingTabLayout>(R.id.tlCustomerTab).setViewPager(viewPagerView, viewModel!!.getTabTitles())
        vAdapter?.notifyDataSetChanged()

        findViewById<TitleView>(R.id.tvCustomerTitle).rlRight?.setOnClickListener {
            onTitleRightClick(it)
        }

        initClick()
        findViewById<TextView>(R.id.tvSetToInvalid).setOnClickListener { onSetToInvalidClick(it) }

        // Only permission "1" hides invite-order for type "4" customers and sends the report.
        if (viewModel?.getPermissionType() == "1") {

            if (viewModel?.getCustomerType() == "4") {
                findViewById<TextView>(R.id.tvIniteOrder).isVisible = false
            }

            sendReport()
        }

        findViewById<TextView>(R.id.tvCustomerRob).setOnClickListener {
            onCustomerRobClick(it)
        }
    }


    fun setImageAdapter(adapter:ImageUploadAdapter?){
        this.imageUploadAdapter = adapter
    }

    //是否被访问过
    fun hasVisited():Boolean{
        // A missing detail or status name also counts as visited, since null never equals the "not
        // visited" label.
        return viewModel?.getCustomerDetail()?.statusName != "未到访"
    }


    fun setPhotoEntity(entity:PhotoInterListenerEntity?){
        photoEntity = entity
    }

    /**
     * Only replaces the reference; the fragment already added to mFragments in initInfo stays in
     * the pager.
     */
    fun setInfosFragment(fragment:CustomerInfosFragment?){
        infosFragment = fragment
    }

    fun setNewsPrintFragment(fragment:CustomerNewsPrintFragment?){
        newsPrintFragment = fragment
    }

    fun setOrderMessageFragment(fragment:OrderMessageFragment?){
        orderMessageFragment = fragment
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == RESULT_OK){
            // Any exception here, such as a null current item or a current fragment that is not a
            // ViewPagerChildCallBack, is dropped and the remaining steps are skipped.
            try {
                when (requestCode) {
                    followupCode -> {
                        val userCustomerId = data?.getStringExtra("user_customerId")
                        // The customer is switched only when a non-blank id comes back that
                        // differs from the current one; otherwise the same customer is reloaded.
                        if ((!userCustomerId.isNullOrBlank() && userCustomerId != viewModel?.getUserCustomerId())) {
                            viewModel?.setUserCustomerId(userCustomerId)
                            changeLoad()
                            // The reload waits 500 ms, while the visible tab refreshes at once.
                            Handler(Looper.getMainLooper()).postDelayed({ refreshChangedCustomer() }, 500)
                            (mFragments[viewPagerView?.currentItem!!] as ViewPagerChildCallBack).refreshLoading()
                        } else {

                            LogUtil.e("fff", "requestCode ==$requestCode")
                            changeLoad()
                            Handler(Looper.getMainLooper()).postDelayed({ refreshDetail()}, 500)
                            LogUtil.e("fff", "customerDetails ==")
                            (mFragments[viewPagerView?.currentItem!!] as ViewPagerChildCallBack).refreshLoading()
                        }
                        // Both branches broadcast type 102 with the user customer id, which by now
                        // may be the new one.
                        EventBusUtils.getInstance().post(EventBusMsg(102).apply {
                            jsonString = viewModel?.getUserCustomerId()
                        })
                    }
                    clueRequestCode -> {
                       EventBusUtils.getInstance().post(
                           EventBusMsg(if(viewModel?.isWaitForDistribution() == true) 105 else 102).apply {
                            jsonString = viewModel?.getUserCustomerId()
                        })
                        finish()
                    }
                    requestCodeDetail -> {
                        EventBusUtils.getInstance().post(EventBusMsg(102).apply {
                            jsonString = viewModel?.getUserCustomerId()
                        })
                        Handler(Looper.getMainLooper()).postDelayed({ refreshDetailAfterResult() }, 500)
                        (mFragments[viewPagerView?.currentItem!!] as ViewPagerChildCallBack).refreshLoading()
                    }
                }
            }catch (e:Exception){}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initInfo.
        EventBusUtils.getInstance().unregister(this)
        SingleChooseConsultant.unRegister()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg){
       when(msg.type){
            202->{
                // Only switches when the order tab exists, so customers without it ignore this
                // event.
                if(mFragments.size > 2){
                    findViewById<SlidingTabLayout>(R.id.tlCustomerTab).currentTab = 2
                    (mFragments[2] as ViewPagerChildCallBack).refreshLoading()
                }
            }
            105 -> {
                changeLoad()
                loadCustomerDetails()
                (mFragments[viewPagerView?.currentItem!!] as ViewPagerChildCallBack).refreshLoading()
            }
            820 -> {
                // Updates the id only; nothing is reloaded here.
                viewModel?.setCustomerId(msg.jsonString)
            }
            2 ->{
                loadCustomerDetails()
            }
           4->{
               // Stores the id sent back from editing without reloading; a later event or result
               // triggers the refresh.
               val userCustomerIdFromEditCustomer = msg.jsonString
               viewModel?.setUserCustomerId(userCustomerIdFromEditCustomer)
           }
        }
    }





    fun checkGoSubscript(){
        // Checks run in order: an open task first, then a masked phone number ("2"), and only then
        // is the subscription list built.
        viewModel?.checkCustomerHasTask {
            when {
                it -> {
                    AlertDialog(this)
                            .builder()
                            .setTitle("客户资料尚未完善，请完善后录入认购订单")
                            .setMsg("")
                            .setPositiveButton("确定") {
                                // Started with followupCode so the result goes through the
                                // followupCode branch of onActivityResult and reloads.
                                DTDynamicAddCustomerActivity.start(this,viewModel?.getCustomerId(),
                                        viewModel?.getUserCustomerId(),viewModel?.getCustomerType(),
                                        followupCode)
                            }
                            .setNegativeButton("取消") {}
                            .show()
                }
                viewModel?.getCustomerDetail()?.hasMask == "2" -> {
                    AlertDialog(this)
                            .builder()
                            .setTitle("请先完成客户号码补全")
                            .setMsg("")
                            .setPositiveButton("确定") {
                                EditCustomerActivity.start(this,followupCode,viewModel?.getCustomerId(),
                                    viewModel?.getUserCustomerId())
                            }
                            .setNegativeButton("取消") {}
                            .show()
                }
                else -> viewModel?.buildCustomerListResult(SubscriptResultHandler)
            }
        }
    }

    /**
     * These codes are mutable and shared by every instance; onActivityResult matches against their
     * current values.
     */
    companion object {
        var followupCode = 36
        var clueRequestCode = 37
        var requestCodeDetail = 38
        var callRequestCode = 39

    }
}
