/*
 * Shows a searchable, paged customer list and returns the tapped customer to the caller as an
 * activity result. Typing is debounced for 500 ms before the view model's keyword is updated.
 * After each load, the view model's pageNext callback redraws the list and switches between the
 * list and the empty view. What a tap does depends on the static mode set by startForResult.
 * Select mode returns the customer at once. Visit mode first checks the visit status, then asks
 * checkCustomerHasTask whether the information is incomplete, then checks whether the number needs
 * completing. Every screen opened from these dialogs uses request code 272, and an OK result with
 * that code reloads the list from the first page.
 */
package com.lorlatra.commonlibrary.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.renbevo.commonlibrary.R
import com.lorlatra.commonlibrary.adapter.CustomerListAdapter
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.model.viewmodel.ChooseCustomerViewModel
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import kotlinx.android.synthetic.main.clib_activity_choose_customer_search.*
import org.jetbrains.anko.startActivity

class ChooseCustomerSearchActivity : RefreshBaseActivity<ChooseCustomerViewModel>() {
    /**
     * Holds the latest text seen by the watcher, so a delayed search can tell whether the input
     * changed since it was posted.
     */
    var searchText: String? = null


    var adapter: CustomerListAdapter? = null
    override fun getLayoutRes(): Int {
        return R.layout.clib_activity_choose_customer_search
    }

    override fun initListener() {
        super.initListener()

        initEmptyView(R.mipmap.clib_cus_icon_customer_null_search, "暂无结果~", 66, 391)

        StatusBarUtil.setTabStausBarPadding(flChooseCustomerSearchContent)


        // the adapter already puts a row's tap through Utils.isFastDoubleClick (checked twice, the tap was lost)
        adapter = CustomerListAdapter(this, viewModel?.customerList) { customer ->
            if (mode == MODE_SELECT) {
                // The activity's own launching intent is reused as the result data, under the key
                // choose_customer.
                intent.putExtra("choose_customer", customer)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else if (mode == MODE_VISIT) {
                if (customer.statusName == "未到访") {
                    // A true hasCustomer gives "1", while false or null gives "4".
                    val splitType = if (customer.hasCustomer == true) "1" else "4"
                    val alertDialog = AlertDialog(this@ChooseCustomerSearchActivity).builder()
                        .setTitle("客户需到访后才可发起认购，请先为客户签到").setMsg("")
                    alertDialog.setPositiveButton("去签到") {
                        RoutePaths.openCustomerDetailsByDetailType(
                            mActivity, customer.customerId, customer.userCustomerId, 272, splitType
                        )
                    }.setNegativeButton("取消") { }.show()

                } else {
                    // Customers with any status other than 未到访 go through the information and
                    // number checks before being returned.
                    checkGoSubscript(customer)


                }
            }


        }

        rvInfo?.adapter = adapter


        ivChooseSearchClose.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // The !! throws if the view model is null.
            viewModel!!.customerList.clear()
            adapter?.notifyDataSetChanged()
            ivChooseSearchClose.visibility = View.INVISIBLE
            rvInfo?.visibility = View.GONE
            LogUtil.e("BBB", "fsd1")

        }


        etChooseSearchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                searchText = content
                LogUtil.e("BBB", "content1 " + content)
                LogUtil.e("BBB", "search1  " + searchText)

                // The list is shown on every edit, even when the text is empty, but the close icon
                // is only made visible for non-empty text.
                rvInfo?.visibility = View.VISIBLE
                if (content.isNotEmpty()) {
                    ivChooseSearchClose.visibility = View.VISIBLE
                }

                // 延迟500毫秒，输入内容未再变化时才按关键字搜索
                etChooseSearchInput.postDelayed({
                    // Example: typing "a" then "ab" quickly posts two checks. When the first one
                    // runs, searchText is already "ab", so it is skipped. Only the second one
                    // calls updateKeyword("ab").
                    if (searchText.equals(content))
                        viewModel?.updateKeyword(content)
                }, 500)


            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // This replaces the listener set on the same view above, so only resetSearchInput runs on
        // a click.
        ivChooseSearchClose.setOnClickListener { resetSearchInput(it) }


        tvChooseSearchCancel.setOnClickListener { onCancelClick(it) }


        // 首次进入页面加载列表
        viewModel?.loadFirst()
    }

    fun checkGoSubscript(customer: CustomerListResult) {

        // The !! throws if userCustomerId is null. The callback's flag decides whether the
        // completion dialog is shown.
        viewModel?.checkCustomerHasTask(customer.userCustomerId!!) { infoIncomplete ->

            if (infoIncomplete) {

                AlertDialog(this@ChooseCustomerSearchActivity).builder()
                    .setTitle("客户资料尚未完善，请完善后录入认购订单").setMsg("")
                    .setPositiveButton("确定") {
                        RoutePaths.openDTDynamicAddCustomer(
                            mActivity!!, customer.customerId, customer.userCustomerId, "1", 272
                        )
                    }.setNegativeButton("取消") { }.show()
            } else {
                // Only a hasMask of "2" blocks the return and offers number completion. Any other
                // value returns the customer.
                if (customer.hasMask == "2") {
                    AlertDialog(this@ChooseCustomerSearchActivity).builder()
                        .setTitle("请先完成客户号码补全").setMsg("")
                        .setPositiveButton("确定") {

                            RoutePaths.openCreatCustomerForEdit(mActivity!!, customer.customerId, customer.userCustomerId, 272)
                        }.setNegativeButton("取消") { }.show()

                } else {

                    intent.putExtra("choose_customer", customer)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }

    }

    override fun createViewModel(): ChooseCustomerViewModel? {
        // pageNext runs after a page finishes loading. It closes the refresh header or footer
        // before notifying the adapter, then uses the adapter's data size to choose between the
        // list and noDataRoot.
        return ChooseCustomerViewModel().apply {
            pageNext = {
                closeHeaderOrFooter()
                adapter?.notifyDataSetChanged()
                if (adapter?.getDataList()?.size == 0) {
                    rvInfo?.visibility = View.GONE
                    noDataRoot?.visibility = View.VISIBLE


                } else {
                    rvInfo?.visibility = View.VISIBLE
                    noDataRoot?.visibility = View.GONE

                }

            }
        }
    }

    /**
     * These three flags turn on paging, pull-to-refresh and load-more in RefreshBaseActivity.
     */
    override fun isPage(): Boolean {
        return true
    }

    override fun isRefresh(): Boolean {
        return true
    }

    override fun isLoadMore(): Boolean {
        return true
    }


    private fun resetSearchInput(view: View) {
        // Clearing the text also fires the TextWatcher with "", so after 500 ms the keyword is
        // updated to an empty string.
        etChooseSearchInput.setText("")
        ivChooseSearchClose.visibility = View.GONE
        LogUtil.e("BBB", "fsd2")

    }

    private fun onCancelClick(view: View) {
        // finish() runs only when Utils.isFastDoubleClick() returns true.
        if (!Utils.isFastDoubleClick()) {
            return
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The code 272 matches the request code passed to all three RoutePaths calls in this
        // class.
        if (resultCode == Activity.RESULT_OK && requestCode == 272) {
            viewModel?.loadFirst()
        }
    }

    companion object {
        const val MODE_SELECT = 1
        const val MODE_VISIT = 3

        /**
         * Stored in the companion, so the value is shared by all instances and stays until the
         * next startForResult sets it.
         */
        private var sourceMode = -1
        var mode: Int
            get() = sourceMode
            set(mode) {
                this.sourceMode = mode
            }

        fun start(context: Context) {
            context.startActivity<ChooseCustomerSearchActivity>()
        }

        fun startForResult(context: Any, mode: Int) {
            // The mode must be set before launching, because the tap handler reads it. The same
            // value is also passed to ActivityStarter.
            this.mode = mode
            ActivityStarter.startActivityForResult(context, ChooseCustomerSearchActivity::class.java, mode)
        }
    }
}
