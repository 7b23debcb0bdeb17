/*
 * Wallet page showing a balance header, a list of withdrawal records and a footer, all hosted in a
 * single WalletAdapter. The view model's pageNext callback ties each loaded page back to the
 * views. The first page is reloaded on every resume and every new intent, so coming back from
 * withdraw or bind screens shows fresh data. The withdraw button goes to the withdrawal screen
 * when an openId is present; otherwise it shows a bind-WeChat dialog, which is built once and
 * reused.
 */
package com.renbevo.modulecoremine.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.BASE_H5_URL
import com.lorlatra.commonlibrary.model.constant.H5_BINDING_OFFICIAL_ACCOUNTS
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoremine.R
import com.renbevo.modulecoremine.adapter.WalletAdapter
import com.renbevo.modulecoremine.model.viewmodel.WalletViewModel

/**
 * 我的钱包列表页
 */
@SuppressLint("NotifyDataSetChanged", "InflateParams")
@Route(path = "/modulecoremine/activity/WalletActivity")
class WalletActivity : RefreshBaseActivity<WalletViewModel>() {

    /**
     * Created in initInfo and referenced by pageNext, so pageNext must not run before initInfo.
     */
    var walletAdapter: WalletAdapter? = null//列表的adapter
    private var headerView: View? = null//头部余额的view
    private var footerView: View? = null//底部没用更过数据的view
    /**
     * Built lazily by showBindDialog on first use and kept for later calls.
     */
    private var alertDialog: AlertDialog? = null

    override fun getLayoutRes(): Int {
        return R.layout.mine_activity_wallet
    }

    override fun createViewModel(): WalletViewModel {
        return WalletViewModel().apply {
            // This body runs whenever pageNext is invoked. It ends the refresh or load-more state,
            // fills the balance text, updates the list, and shows the no-data view only when the
            // record list exists and is empty. A null list keeps that view hidden.
            pageNext = {
                closeHeaderOrFooter()

                // If the wallet result is missing, this becomes an empty text.
                val balance = viewModel?.walletResult?.formattedBalance() ?: ""
                headerView?.findViewById<TextView>(R.id.tvWalletBalance)?.text = balance
                if (viewModel?.mIPage?.isFirstPage() == true) {
                    // Only the first page replaces the adapter's list reference. For later pages
                    // the list is not reassigned, and only notifyDataSetChanged runs.
                    walletAdapter?.dataList = viewModel?.withdrawalRecords
                }
                walletAdapter?.notifyDataSetChanged()
                findViewById<LinearLayout>(R.id.llWalletNoDataRoot).visibility =
                    if (viewModel?.withdrawalRecords != null && viewModel?.withdrawalRecords!!.size == 0) View.VISIBLE else View.GONE
            }
        }
    }

    override fun initInfo() {
        super.initInfo()

        // A null record is ignored; otherwise its status, amount, createTime and phoneNo are
        // passed to the detail route.
        walletAdapter = WalletAdapter(this, viewModel?.withdrawalRecords) { result ->
            result?.let {
                RoutePaths.openWalletDetail(
                    result.status,
                    result.amount,
                    result.createTime,
                    result.phoneNo
                )
            }
        }
        getRvInfo()?.adapter = walletAdapter
        getRvInfo()?.layoutManager = LinearLayoutManager(this)

        // Inflated without a parent, which is why InflateParams is suppressed; the root's layout
        // attributes get no parent to apply to.
        footerView =
            LayoutInflater.from(this).inflate(R.layout.mine_wallet_list_no_date_foot, null, false)
        headerView =
            LayoutInflater.from(this).inflate(R.layout.mine_wallet_list_top_money, null, false)
        // initListener looks up the withdraw button inside headerView, so the header must be
        // inflated here first. If it is still null, no listener is attached.
        headerView?.let { walletAdapter?.addHeaderView(it) }
        footerView?.let { walletAdapter?.addFooterView(it) }
    }

    override fun initListener() {
        super.initListener()

        headerView?.findViewById<TextView>(R.id.tvCasWithdraw)?.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                val openId = viewModel?.walletResult?.openId
                // A null or empty openId is treated as WeChat not bound, so the dialog is shown
                // instead of opening the withdrawal screen.
                if (!StringUtls.isEmpty(openId)) {
                    viewModel?.walletResult?.let { result ->
                        RoutePaths.openWalletCasWithdraw(
                            result.balance,
                            viewModel?.walletResult?.phoneNo
                        )
                    }
                } else {
                    showBindDialog()
                }
            }
        }
    }

    /**
     * 显示绑定微信的弹框
     */
    private fun showBindDialog() {
        // An existing dialog is shown again, so the title and buttons are set only on the first
        // call.
        alertDialog?.let {
            it.show()
            return
        }

        alertDialog =
            AlertDialog(this).builder().setTitle("请先绑定微信").setMsg("您尚未绑定微信，请绑定后再提现")
                .setPositiveButton("去绑定") { goBindWechat() }
                .setNegativeButton("取消") { onCancelClick() }
        alertDialog?.show()
    }

    /**
     * 点击取消
     */
    private fun onCancelClick() {

    }

    /**
     * 去绑定微信页面
     */
    private fun goBindWechat() {
        //绑定微信公众号链接
        val format = String.format(H5_BINDING_OFFICIAL_ACCOUNTS)
        // The URL is BASE_H5_URL followed by the binding path, and mActivity must be non-null
        // here.
        WebLinkActivity.launchWithTitleBar(mActivity!!, BASE_H5_URL + format, false)
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent reloads from the first page, so pageNext rebinds the adapter list and the
        // balance.
        viewModel?.loadFirst()
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from the first page, which refreshes the balance after returning
        // from the withdraw, detail or binding screens.
        viewModel?.loadFirst()
    }
}
