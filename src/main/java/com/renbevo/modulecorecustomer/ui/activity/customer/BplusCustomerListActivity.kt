/*
 * Shows a paged customer list backed by BplusCustomerListViewModel and refreshes the total count
 * and the empty-state view whenever a page arrives. initListener wires the search button, the
 * source and status drop-down filters, and the adapter's call, filter and order callbacks, then
 * asks for the first page. Each filter choice is written into the view model and followed by
 * loadFirst. The chosen positions are kept in sourceIndex and statusIndex so each popup reopens on
 * the current choice. An order opens SigningBActivity with request code 17, and a matching result
 * reloads the list.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.pop.ListSelectPopWindow
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.modulecorecustomer.ui.activity.cusdetail.SigningBActivity
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.adapter.customer.BplusCustomerListAdapter
import com.renbevo.modulecorecustomer.model.result.cusdetail.ComeCheckResult
import com.renbevo.modulecorecustomer.model.viewmodel.customer.BplusCustomerListViewModel

@Route(path = "/moduleCoreCusomter/customer/BplusCustomerListActivity")
class BplusCustomerListActivity : RefreshBaseActivity<BplusCustomerListViewModel>() {
    /**
     * Selected row of the source popup, where -1 means no source filter; picking row 0 sets it
     * back to -1.
     */
    var sourceIndex = -1
    var statusIndex = -1

    override fun createViewModel(): BplusCustomerListViewModel {
        return BplusCustomerListViewModel().apply {
            // Runs after each page load: it closes the refresh header or footer, redraws the
            // shared list, shows total in the count label and toggles between the list and the
            // no-data root; a null adapter fails the size check and so keeps the list visible.
            pageNext = {
                closeHeaderOrFooter()
                adapter?.notifyDataSetChanged()
                findViewById<TextView>(R.id.tvBplusCustomerListCustomerNum).text = "共 ${total} 条数据"
                if (adapter?.getDataList()?.size == 0) {
                    getRvInfo()?.visibility = View.GONE
                    getNoDataRoot()?.visibility = View.VISIBLE
                } else {
                    getRvInfo()?.visibility = View.VISIBLE
                    getNoDataRoot()?.visibility = View.GONE
                }
            }
        }
    }

    override fun getLayoutRes() = R.layout.cus_activity_bplus_customer_list

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.tvBplusCustomerListSearch).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            BplusSearchCustomerActivity.start(this)
        }
        // The title shows buildingName only when the personal info callback delivers a non-null
        // value.
        viewModel?.getPersonalInfo {
            it?.let {
                findViewById<TitleView>(R.id.tvBplusCustomerListTitle).setTitleName(it.buildingName)
            }
        }
        // Placeholder count until pageNext writes the real total.
        findViewById<TextView>(R.id.tvBplusCustomerListCustomerNum).text = "共 0 条数据"
        // The adapter is given viewModel.list itself, so pageNext only needs notifyDataSetChanged
        // to show new pages.
        adapter = BplusCustomerListAdapter(
                context = this,
                list = viewModel?.list,
                callNext = { customer ->
                    viewModel?.let { viewModel ->
                        viewModel.callPhoneViewModel?.callPhone(
                                customer.phone, customer.phone, customer.headPortrait,
                                customer.customerId, customer.userCustomerId, 2
                        )
                    }
                },
                filterNext = { customer, next ->
                    viewModel?.getMonitorCase(customer.customerId, customer.phone) {
                        // Warn when the customer already belongs to another user
                        if (it == null) {
                            next.invoke()
                        } else if (it.userId == null) {
                            showDialog(it)
                        } else if (it.userId == viewModel!!.userId) {
                            next.invoke()
                        } else {
                            showDialog(it)
                        }
                    }
                },
                orderNext = { customer ->
                    viewModel?.getOrderList(customer) {
                        // Request code 17 is matched in onActivityResult to reload the list.
                        SigningBActivity.start(this, it, 17)
                    }
                }
        )
        getRvInfo()?.adapter = adapter
        findViewById<TitleView>(R.id.tvBplusCustomerListTitle)?.let {
            it.rlRight?.setOnClickListener {
                if (!Utils.isFastDoubleClick()) return@setOnClickListener
            }
        }
        findViewById<TextView>(R.id.tvBplusCustomerListSource).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // The source list is fetched through postSourceList before the popup is built, on
            // every click.
            viewModel?.postSourceList {
                ListSelectPopWindow<ListShowInterface>(this) { position, info ->
                    if (position == 0) {
                        // Row 0 clears the filter; any other row stores its displayCode as
                        // sourceId and shows its displayInfo.
                        sourceIndex = -1
                        viewModel?.sourceId = null
                        findViewById<TextView>(R.id.tvBplusCustomerListSource).text = ""
                    } else {
                        sourceIndex = position
                        viewModel?.sourceId = info.displayCode
                        findViewById<TextView>(R.id.tvBplusCustomerListSource).text = info.displayInfo
                    }
                    viewModel?.loadFirst()
                }.refreshData(viewModel!!.sourceList, sourceIndex).showAsDropDown(it)
            }
        }
        findViewById<TextView>(R.id.tvBplusCustomerListCustomerStatus).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            // Unlike the source popup, the status popup uses viewModel.displayList directly
            // without a fetch.
            ListSelectPopWindow<ListShowInterface>(this) { position, info ->
                if (position == 0) {
                    statusIndex = -1
                    viewModel?.status = null
                    findViewById<TextView>(R.id.tvBplusCustomerListCustomerStatus).text = ""
                } else {
                    statusIndex = position
                    viewModel?.status = info.displayCode
                    findViewById<TextView>(R.id.tvBplusCustomerListCustomerStatus).text = info.displayInfo
                }
                viewModel?.loadFirst()
            }.refreshData(viewModel!!.displayList, statusIndex).showAsDropDown(it)
        }
        // First load after all listeners and the adapter are in place, so pageNext has an adapter
        // to notify.
        viewModel?.loadFirst()
    }

    /**
     * Stays null until initListener builds it, which is why pageNext uses safe calls on it.
     */
    var adapter: BplusCustomerListAdapter? = null
    fun showDialog(it: ComeCheckResult?) {
        // Message shows the owner's name formatted with the org name, plus the building alias; the
        // positive button's action is empty.
        AlertDialog(this).builder().setTitle("客户已到访案场").setMsg("归属人：${FormatUtils.formatNameWithAlias(it?.userName, it?.orgName)}\n楼盘：${it?.buildingAlias}").setPositiveButton("ok") {

        }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result of RESULT_OK or the value 2 counts as success, and only request code 17 then
        // reloads from the first page.
        if (resultCode == Activity.RESULT_OK || resultCode == 2) {
            when (requestCode) {
                // Page opened from the list item with request code 17
                17 -> {
                    viewModel?.loadFirst()
                }
            }
        }
    }
}
