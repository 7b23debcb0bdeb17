package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.widget.MsgView
import com.lorlatra.commonlibrary.adapter.ImageUploadAdapter
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.result.customer.ChooseTabResult
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.renbevo.module_base_component.view.WCustomScrollViewPager
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecorebplus.model.result.QryOrgResult
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.viewmodel.cusdetail.CustomerViewModel
import com.renbevo.modulecorecustomer.ui.activity.customer.CreatCustomerActivity
import com.renbevo.modulecorecustomer.ui.fragment.cusdetail.CustomerInfosFragment
import com.renbevo.modulecorecustomer.ui.fragment.cusdetail.CustomerNewsPrintFragment
import com.renbevo.modulecorecustomer.ui.fragment.cusdetail.OrderMessageFragment
import kotlin.jvm.internal.Ref

/**
 * desc   : 客户详情管理
 */
@Route(path = "/moduleCoreCustomer/cusdetail/CustomerDetailsActivity")
class CustomerDetailsActivity : ViewPagerBaseActivity<CustomerViewModel>() {
    private var photoEntity: PhotoInterListenerEntity? = null
    private var infosFragment: CustomerInfosFragment? = null
    private var newsPrintFragment: CustomerNewsPrintFragment? = null
    private var orderMessageFragment: OrderMessageFragment? = null
    /**
     * Null until updateViewsByStatus runs. Each run replaces it with a new adapter over
     * viewModel.images, so getImageUploadAdapter returns the latest one.
     */
    private var imageUploadAdapter: ImageUploadAdapter? = null

    fun getImageUploadAdapter(): ImageUploadAdapter? {
        return imageUploadAdapter
    }


    companion object {
        /**
         * These are private and are read through the getters below.
         */
        private var clueRequestCode: Int = 0x25;
        private var callRequestCode: Int = 0x27;

        fun getClueRequestCode(): Int {
            return clueRequestCode;
        }

        fun getCallRequestCode(): Int {
            return callRequestCode;
        }
    }

    /**
     * 线索台账确认：台账不为空时跳转创建客户页面，否则提示
     */
    private fun onClueTabConfirm(
        clueTabResult: Ref.ObjectRef<ChooseTabResult?>,
        customer: CustomerListResult,
        result: StandGroupResult,
        qryOrgResult: QryOrgResult,
        dialog: Dialog,
        view: View
    ) {
        // A ledger code must be non-empty before the create-customer page opens. An empty code
        // only shows a toast, and this screen stays open.
        if (StringUtls.isNotEmpty(clueTabResult.element?.code)) {
            // The trailing "creatCustomerClue" argument is the only difference from the launch in
            // onVisitTabConfirm.
            CreatCustomerActivity.startForResult(
                mActivity!!,
                291,
                customer.customerId,
                customer.userCustomerId,
                getViewModel()?.customerSource,
                true,
                result,
                clueTabResult.element?.name,
                clueTabResult.element?.code,
                "creatCustomerClue"
            )
            getViewModel()?.updateBuildingId(qryOrgResult.buildingId)
            // This screen closes right after the launch, so it is not left beneath the create
            // page.
            finish()
        } else {
            // The toast is skipped when mActivity is null.
            mActivity?.let {
                Toast.makeText(it, "台账为空，请联系管理员添加", Toast.LENGTH_SHORT).show()
            }
        }
        // The dialog is dismissed in both branches, so an empty ledger also closes it.
        dialog.dismiss()
    }

    /**
     * Confirm always reports true to the caller's continuation, whatever the view.
     */
    private fun onNextConfirm(next: (Boolean) -> Unit, view: View) {
        next(true)
    }

    /**
     * 到访台账确认：台账不为空时跳转创建客户页面，否则提示
     */
    private fun onVisitTabConfirm(
        visitTabResult: Ref.ObjectRef<ChooseTabResult?>,
        customer: CustomerListResult,
        result: StandGroupResult,
        qryOrgResult: QryOrgResult,
        dialog: Dialog,
        view: View
    ) {
        if (StringUtls.isNotEmpty(visitTabResult.element?.code)) {
            CreatCustomerActivity.startForResult(
                mActivity!!,
                291,
                customer.customerId,
                customer.userCustomerId,
                getViewModel()?.customerSource,
                true,
                result,
                visitTabResult.element?.name,
                visitTabResult.element?.code
            )
            getViewModel()?.updateBuildingId(qryOrgResult.buildingId)
            finish()
        } else {
            mActivity?.let {
                Toast.makeText(it, "台账为空，请联系管理员添加", Toast.LENGTH_SHORT).show()
            }
        }
        dialog.dismiss()
    }

    /**
     * Cancel always reports false, the mirror of onNextConfirm.
     */
    private fun onNextCancel(next: (Boolean) -> Unit, view: View) {
        next(false)
    }

    fun getCustomerInfoFragment():CustomerInfosFragment?{
        return infosFragment
    }

    fun getCustomerNewsPrintFragment():CustomerNewsPrintFragment?{
        return newsPrintFragment
    }

    fun getOrderMessageFragment():OrderMessageFragment?{
        return orderMessageFragment
    }

    fun getPhotoInterListenerEntity():PhotoInterListenerEntity?{
        return photoEntity
    }

    override fun createViewModel(): CustomerViewModel {
        return CustomerViewModel()
    }


    @SuppressLint("SetTextI18n")
    fun loadCustomerDetails() {
        // refreshFollowRecord runs as soon as loadDetailByType returns, not from inside the
        // callback.
        getViewModel()?.let { it.loadDetailByType(object :  CustomerDetailsCallback(it,this){}) }
        refreshFollowRecord()
    }



    fun setClueTabBadge(isShowMsg: Boolean) {
        if (isShowMsg) {
            // Badge changes here and in the else branch apply only to tab index 1.
            findViewById<SlidingTabLayout>(R.id.tlCustomerTab).showDot(1)
            val msgView: MsgView? = findViewById<SlidingTabLayout>(R.id.tlCustomerTab).getMsgView(1)
            if (msgView != null) {
                // The badge is drawn as an 8dp square in a fixed orange, whatever size the layout
                // gives it.
                msgView.setBackgroundColor(Color.parseColor("#FF8242"))
                val lp = msgView.getLayoutParams()
                lp.height = dp2pxAuto(this@CustomerDetailsActivity,8f)
                lp.width = dp2pxAuto(this@CustomerDetailsActivity,8f)
                msgView.setLayoutParams(lp)
            }
            // This reads the shared permissionType constant, not the view model's. The 5f margin
            // applies only when it is not "3" and customerType is "1". Every other case gets 38f.
            if (permissionType == "3") {
                findViewById<SlidingTabLayout>(R.id.tlCustomerTab).setMsgMargin(1, 38f, 0f)
            }else{
                if(getViewModel()?.customerType=="1"){
                    findViewById<SlidingTabLayout>(R.id.tlCustomerTab).setMsgMargin(1, 5f, 0f)
                }else{
                    findViewById<SlidingTabLayout>(R.id.tlCustomerTab).setMsgMargin(1, 38f, 0f)
                }
            }
        } else {
            findViewById<SlidingTabLayout>(R.id.tlCustomerTab).hideMsg(1)
        }
    }



    fun showVisitConfirmDialog(){
        // Held so the positive-button handler can hand this activity to showCaseDialog.
        var activity:CustomerDetailsActivity=this
        AlertDialog(this)
            .builder()
            .setTitle("客户转到访确认")
            .setMessage("客户今日是否到访本案场？")
            .setNegativeButton(
                "未到访"
            ) {
                // Declining passes the dialog's argument to onNotVisitedClick. Accepting goes on
                // to showCaseDialog instead.
                onNotVisitedClick(it)
            }
            .setPositiveButton(
                "已到访",
                ContextCompat.getColor(
                    this,
                    com.renbevo.modulecorecustomer.R.color.clib_color_4A6DDB
                )
            ) {
                showCaseDialog(activity,it)
            }.show()
    }


    /**
     * 抢客弹窗
     */
    fun showRobCustomerDialog() {
        // The title is empty, and "取消" does nothing beyond the dialog's own handling.
        EnterModelDialog(this)
            .setTitleText("")
            .setContent("抢客后，您将作为该客户的归属顾问，并要求完成跟进任务")
            .setLeftButton("取消") { }
            .setRightButton("确定") {
                // takeCustomer is called only if a view model exists, so nothing is sent
                // otherwise.
                getViewModel()?.takeCustomer()
            }
                .applyStyle()
                .setDialogGroup(dialogGroup)
                .show()
    }



    override fun getLayoutRes(): Int = R.layout.cus_activity_customer_details

    override fun getViewPagerView(): ViewPager? {
        return findViewById<WCustomScrollViewPager>(R.id.vpCustomerDetail)
    }

    /**
     * 根据不同状态刷新界面展示
     */
    fun updateViewsByStatus() {
        // "3" and "2" differ only in llBottom, which is hidden for "3" and shown for "2". Any
        // other value, null included, takes the else branch.
        when (viewModel?.permissionType) {
            "3" -> {
                findViewById<TitleView>(R.id.tvCustomerTitle).rlRight?.setVisibility(View.GONE)
                findViewById<TextView>(R.id.tvHandSign).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.llConsultant).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.llBottomDT).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tvCustomerContact).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.llBottom).setVisibility(View.GONE)
            }
            "2" -> {
                findViewById<TitleView>(R.id.tvCustomerTitle).rlRight?.setVisibility(View.GONE)
                findViewById<TextView>(R.id.tvHandSign).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.llConsultant).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.llBottomDT).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tvCustomerContact).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.llBottom).setVisibility(View.VISIBLE)
            }
            else -> {
                // The else branch never touches tvCustomerContact, so it keeps whatever visibility
                // it already has.
                findViewById<TitleView>(R.id.tvCustomerTitle).rlRight?.setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tvHandSign).setVisibility(View.VISIBLE)
                // In the else branch, the consultant row is shown only for customerType "5".
                if (viewModel?.customerType == "5") {
                    findViewById<LinearLayout>(R.id.llConsultant).setVisibility(View.VISIBLE)
                } else {
                    findViewById<LinearLayout>(R.id.llConsultant).setVisibility(View.GONE)
                }
                findViewById<LinearLayout>(R.id.llBottomDT).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.llBottom).setVisibility(View.GONE)
            }
        }

        // The clue flag shows only for customerType "2" or "4".
        if (viewModel?.customerType == "2" || viewModel?.customerType == "4") {
            findViewById<ImageView>(R.id.ivClueCustomerFlag).setVisibility(View.VISIBLE)
        } else {
            findViewById<ImageView>(R.id.ivClueCustomerFlag).setVisibility(View.GONE)
        }

        //上传图片
        imageUploadAdapter = ImageUploadAdapter(mActivity, viewModel?.images, false, 30 )

        //设置布局管理器
        findViewById<RecyclerView>(R.id.rvDEditTextMultiPicture).setLayoutManager(
            LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)

        )
        //设置适配器
        findViewById<RecyclerView>(R.id.rvDEditTextMultiPicture).setAdapter(imageUploadAdapter)
    }
}
