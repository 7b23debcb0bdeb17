/*
 * Runs a customer search screen. Each change to the input records the text and, 500 ms later,
 * searches with it only if it is still the latest text; the search type from the view model picks
 * searchCase or searchPool. The adapter is built with the view model's customerList, so search
 * callbacks only call notifyDataSetChanged. Clearing the input empties that list and hides the
 * results, and row actions hand off to the view model.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.adapter.customer.DTCustomerAdapter
import com.renbevo.modulecorecustomer.model.result.customer.CustomerListResult
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTSearchCustomerListViewModel
import kotlinx.android.synthetic.main.cus_activity_choose_customer_search.*
import org.jetbrains.anko.startActivity

/**
 * 客户搜索
 */
class DTSearchCustomerActivity : RefreshBaseActivity<DTSearchCustomerListViewModel>() {

    /**
     * Created in initListener; callbacks reach it with ?. so they skip it while it is null.
     */
    var adapter: DTCustomerAdapter? = null
    /**
     * Latest input text, which delayed searches compare against to drop stale requests.
     */
    var keyword: String? = null

    companion object {
        /**
         * Passes type as the "type" extra; a null context starts nothing.
         */
        fun start(context: Context?, type: Int) {
            context?.startActivity<DTSearchCustomerActivity>("type" to type)
        }
    }

    override fun createViewModel(): DTSearchCustomerListViewModel? {
        val model = DTSearchCustomerListViewModel()
        model.apply {
            // When the adapter is null, null == 0 is false, so the else branch shows the list and
            // hides the empty view.
            pageNext = {
                closeHeaderOrFooter()
                adapter?.notifyDataSetChanged()
                if (adapter?.dataList?.size == 0) {
                    rvInfo?.visibility = View.GONE
                    noDataRoot?.visibility = View.VISIBLE
                } else {
                    rvInfo?.visibility = View.VISIBLE
                    noDataRoot?.visibility = View.GONE
                }
            }
        }
        return model
    }

    override fun getLayoutRes(): Int {
        return R.layout.cus_activity_choose_customer_search
    }

    /**
     * Refresh is turned off for this screen.
     */
    override fun isRefresh(): Boolean {
        return false
    }

    override fun initListener() {
        super.initListener()
        initEmptyView(R.mipmap.cus_icon_customer_null_search, "暂无结果~", 66, 391)
        StatusBarUtil.setTabStausBarPadding(flChooseCustomerSearchContent)
        // mActivity!! throws if the activity reference is unset. The first row callback ignores
        // its arguments, and the other three hand the row to the view model.
        adapter = DTCustomerAdapter(mActivity!!,
                viewModel?.customerList,
                { _: Int, _: CustomerListResult -> },
                { _: Int, t: CustomerListResult ->
                    viewModel?.apply {
                        // The toast only shows when addJoinBuilding invokes its callback.
                        addJoinBuilding(t.customerId, t.customerPhone, t.userCustomerId) {
                            Utils.ToastMessage(mActivity, "客户成功加入本案接待池")
                        }
                    }
                },
                { _: Int, t: CustomerListResult ->
                    viewModel?.showDelDiaLog(t)
                },
                { _: Int, t: CustomerListResult ->
                    viewModel?.apply {
                        callPhoneViewModel?.callPhone(t.customerPhone, t.customerPhone, t.headPortrait, t.customerId, t.userCustomerId, 1)
                    }
                }

        ).apply {
            // viewModel!! assumes createViewModel has already produced the model.
            mode = viewModel!!.tabFlag
            mOnItemClickListener = ItemClickListener()
        }
        rvInfo?.adapter = adapter
        ivChooseSearchClose.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            viewModel!!.customerList.clear()
            adapter?.notifyDataSetChanged()
            ivChooseSearchClose.visibility = View.INVISIBLE
            rvInfo?.visibility = View.GONE
        }

        etChooseSearchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // keyword is updated before the empty check, so pending delayed searches see even
                // an empty value.
                keyword = s.toString().also {
                    if (it.isNotEmpty()) {
                        rvInfo?.visibility = View.VISIBLE
                        ivChooseSearchClose.visibility = View.VISIBLE
                        // only search if the input is unchanged after the delay
                        etChooseSearchInput.postDelayed({
                            // Example: typing "a" then "ab" quickly posts two runnables. When the
                            // "a" one runs, keyword is "ab", so it skips, and only the "ab" search
                            // runs. Posted runnables are never cancelled, only skipped.
                            if (keyword.equals(it)) {
                                // A null search type, or any value other than 1 or 2, runs no
                                // search.
                                when (viewModel?.getSearchType()) {
                                    //案场
                                    1 -> viewModel?.searchCase(it) {
                                        adapter?.notifyDataSetChanged()
                                    }
                                //资源池
                                    2 -> viewModel?.searchPool(it) {
                                        adapter?.notifyDataSetChanged()
                                    }
                                }
                            }
                        }, 500)
                    } else {
                        // Empty input clears the shared list, so the adapter shows no rows.
                        viewModel!!.customerList.clear()
                        adapter?.notifyDataSetChanged()
                        ivChooseSearchClose.visibility = View.INVISIBLE
                        rvInfo?.visibility = View.GONE
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Setting empty text fires afterTextChanged, whose empty branch clears the list and hides
        // rvInfo.
        ivChooseSearchClose.setOnClickListener {
            etChooseSearchInput.setText("")
            ivChooseSearchClose.visibility = View.GONE
        }

        tvChooseSearchCancel.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            finish()
        }
    }

    override fun onDestroy() {
        // Disposes the view model's pending subscription before the activity is torn down.
        viewModel?.disposable?.dispose()
        super.onDestroy()
    }

    /**
     * Row taps handled here do nothing.
     */
    class ItemClickListener : BaseRecycleViewHolder.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
        }

    }
}
