/*
 * Shows an editable referral form backed by ReferralCustomerModel. initInfo gives the view model's
 * editItems list to a DEditTextAdapter on a vertical RecyclerView, and the list redraws once
 * initData calls back. initListener wires the four clickable views. Confirming calls
 * submitReferral, and the value it returns picks one of two dialogs: 1 shows a dialog built
 * inline, and any other value shows the one from showSuccessDialog. That second dialog either
 * opens the app named by WU_LA_APPLICATION_ID or opens its download page. Other screens open this
 * one for a result through the companion start method.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.modulecorecustomer.R
import com.lorlatra.commonlibrary.adapter.dedit.DEditTextAdapter
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.BASE_H5_URL
import com.lorlatra.commonlibrary.model.constant.H5_APP_REFERRAL
import com.lorlatra.commonlibrary.model.constant.H5_DOWNLOAD_INSTALL_WU_LA
import com.lorlatra.commonlibrary.model.constant.WU_LA_APPLICATION_ID
import com.lorlatra.commonlibrary.model.result.CustomerDetailResult
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.AppSysMgr
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorecustomer.model.viewmodel.customer.ReferralCustomerModel
import kotlinx.android.synthetic.main.activity_referral_customer.*

class ReferralCustomerActivity : BaseActivity<ReferralCustomerModel>() {

    // Created in initInfo and null before that, so the initData callback reaches it through a safe
    // call.
    var adapter: DEditTextAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_referral_customer
    }

    override fun createViewModel(): ReferralCustomerModel {
        return ReferralCustomerModel()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initInfo() {
        super.initInfo()
        // The adapter holds the view model's editItems list itself, so the notifyDataSetChanged
        // below is what makes it redraw after initData fills the rows; the view model must already
        // exist here or the !! throws.
        adapter = DEditTextAdapter(viewModel!!.editItems) {

        }
        rvDataList.layoutManager = LinearLayoutManager(this).also {
            it.orientation = RecyclerView.VERTICAL
        }
        rvDataList.adapter = adapter
        // Runs only after the adapter is attached, so the callback finds an adapter to refresh.
        viewModel?.initData {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun initListener() {
        super.initListener()
        tvSure.setOnClickListener(::onSureClick)
        tvCancel.setOnClickListener(::onCancelClick)
        rlContent.setOnClickListener(::onContentClick)
        tvRemindTip.setOnClickListener(::onRemindTipClick)
    }

    //******************************************************** JUMP **************************************************************

    companion object Launcher {
        /**
         * Opens this screen for a result under requestCode and hands over the customer detail and
         * the type under the keys customerDetailResult and type; either value may be null.
         */
        fun start(context: Context, requestCode: Int, customerDetailResult: CustomerDetailResult?, type: String?) {
            ActivityStarter.startActivityForResult(context, ReferralCustomerActivity::class.java, requestCode,
                    "customerDetailResult" to customerDetailResult,
                    "type" to type)
        }
    }

    //********************************************************** EVENT ***********************************************************
    private fun showSuccessDialog() {
        EnterModelDialog(this)
                .setTitleText("转介推送成功")
                .setContent("客户已成功委托至禾安管家，您可登录禾安APP查看管家跟进进度")
                .setRightButton("打开禾安App") {
                    // If that package is installed it is launched and the lambda returns early;
                    // otherwise the download-and-install page opens in WebLinkActivity.
                    if (AppSysMgr.isApkInstalled(mActivity, WU_LA_APPLICATION_ID)) {
                        AppSysMgr.startAppWithPackageName(mActivity, WU_LA_APPLICATION_ID)
                        return@setRightButton
                    }
                    WebLinkActivity.launch(this, H5_DOWNLOAD_INSTALL_WU_LA)
                }.setLeftButton("取消") {}
                .applyStyle().bindObservable(dialogGroup)
                .show()
    }

    //******************************************************* Click *************************************************************

    private fun onContentClick(it: View) {
        if (!Utils.isFastDoubleClick()) return
        // This and onRemindTipClick open the same page, BASE_H5_URL followed by H5_APP_REFERRAL.
        WebLinkActivity.launch(mActivity!!, BASE_H5_URL + H5_APP_REFERRAL)
    }

    private fun onRemindTipClick(it: View) {
        if (!Utils.isFastDoubleClick()) return
        WebLinkActivity.launch(mActivity!!, BASE_H5_URL + H5_APP_REFERRAL)
    }

    private fun onSureClick(it: View) {
        if (!Utils.isFastDoubleClick()) return
        viewModel?.let {
            // The callback value picks the dialog: 1 shows the dialog built inline below and
            // returns, and any other value falls through to showSuccessDialog.
            it.submitReferral { value ->
                if (value == 1) {
                    EnterModelDialog(this)
                            .setTitleText("转介推送失败")
                            .setContent("客户已有其他顾问委托至禾安管家，不可重复委托")
                            .setRightButton("我知道了") {
                            }
                            .applyStyle().bindObservable(dialogGroup)
                            .show()
                    return@submitReferral
                }
                showSuccessDialog()
            }
        }
    }

    private fun onCancelClick(it: View) {
        if (!Utils.isFastDoubleClick()) return
        // Closes the screen without submitting anything.
        finish()
    }


}
