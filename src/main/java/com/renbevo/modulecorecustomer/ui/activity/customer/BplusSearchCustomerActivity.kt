/*
 * Runs a customer search screen in which typed text triggers a delayed search in
 * BplusSearchCustomerListViewModel, and the results are shown through BplusCustomerListAdapter.
 * The adapter is given the view model's own list, so clearing that list and calling
 * notifyDataSetChanged empties the screen. The adapter's row callbacks let the user call a
 * customer, check whether another owner's visit blocks the next step, or load orders and open
 * SigningBActivity. The keyword field ties each delayed search to the latest input. Returning from
 * the signing screen with request code 17 reloads the list.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.renbevo.modulecorecustomer.ui.activity.cusdetail.SigningBActivity
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.adapter.customer.BplusCustomerListAdapter
import com.renbevo.modulecorecustomer.model.result.cusdetail.ComeCheckResult
import com.renbevo.modulecorecustomer.model.viewmodel.customer.BplusSearchCustomerListViewModel
import kotlinx.android.synthetic.main.cus_activity_choose_customer_search.*
import org.jetbrains.anko.startActivity

class BplusSearchCustomerActivity : RefreshBaseActivity<BplusSearchCustomerListViewModel>() {

    var adapter: BplusCustomerListAdapter? = null
    /**
     * Latest input text, set on every change; delayed searches compare against it to drop stale
     * requests.
     */
    var keyword :String? = null

    override fun createViewModel(): BplusSearchCustomerListViewModel? {
        return BplusSearchCustomerListViewModel().apply {
            // Whenever the view model invokes pageNext, the header or footer is closed and the
            // list is redrawn.
            pageNext = {
                closeHeaderOrFooter()
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.cus_activity_choose_customer_search
    }

    override fun isRefresh(): Boolean {
        return false
    }

    override fun initListener() {
        super.initListener()

        StatusBarUtil.setTabStausBarPadding(flChooseCustomerSearchContent)

        // The three lambdas handle calling, the visit check and the order lookup, in that order.
        adapter = BplusCustomerListAdapter(
                this,
                viewModel?.list,
                {
                    // The phone value fills both of the first two arguments, and the literal 2 is
                    // passed through unchanged.
                    viewModel?.callPhoneViewModel?.callPhone(
                            it.phone,
                            it.phone,
                            it.headPortrait,
                            it.customerId,
                            it.userCustomerId,
                            2
                    )
                },
                { item, next ->
                    viewModel?.getMonitorCase(item.customerId, item.phone) {
                        // Blocks the step with a dialog when the check returns a record whose
                        // userId is null or differs from viewModel.userId; a null result or a
                        // matching userId lets next run. Example: record userId 7 and current
                        // userId 7 means next runs, while record userId 7 and current userId 3
                        // means the dialog is shown.
                        if (it != null) {
                            if (it.userId != null) {
                                if (it.userId != viewModel!!.userId) {
                                    showVisitedDialog(it)
                                    return@getMonitorCase
                                }
                            } else {
                                showVisitedDialog(it)
                                return@getMonitorCase
                            }
                        }
                        next.invoke()
                    }
                },
                {
                    viewModel?.getOrderList(it) {
                        // Request code 17 is the one matched in onActivityResult, which then
                        // reloads the list.
                        SigningBActivity.start(this, it, 17)
                    }
                }
        )

        rvInfo?.adapter = adapter

        ivChooseSearchClose.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                viewModel!!.list.clear()
                adapter?.notifyDataSetChanged()
                ivChooseSearchClose.visibility = View.INVISIBLE
                rvInfo?.visibility = View.GONE
            }
        }

        etChooseSearchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                keyword = content
                if (content.isNotEmpty()) {
                    rvInfo?.visibility = View.VISIBLE
                    ivChooseSearchClose.visibility = View.VISIBLE

                    // Each non-empty change schedules its own search 500 ms later, using the text
                    // captured at that change. It runs only if keyword still equals that text.
                    etChooseSearchInput.postDelayed({
                        // Example: typing "a" then "ab" within 500 ms schedules two checks; when
                        // the "a" check fires, keyword is "ab", so only the "ab" search reaches
                        // the view model.
                        if (keyword.equals(content)) {
                            viewModel!!.searchList(content) {
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    }, 500)
                } else {
                    // Empty input clears the shared list and hides the results; any pending
                    // delayed search sees keyword "" and is skipped.
                    viewModel!!.list.clear()
                    adapter?.notifyDataSetChanged()
                    ivChooseSearchClose.visibility = View.INVISIBLE
                    rvInfo?.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        ivChooseSearchClose.setOnClickListener {
            // Setting empty text runs afterTextChanged, which clears the list; the next line then
            // sets the icon to GONE rather than INVISIBLE.
            etChooseSearchInput.setText("")
            ivChooseSearchClose.visibility = View.GONE
        }

        tvChooseSearchCancel.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                finish()
            }
        }
    }

    /**
     * 显示客户到访案场
     */
    fun showVisitedDialog(item: ComeCheckResult?) {
        // Fields of item may be null because item itself is nullable; they are passed to the
        // formatter and template as they are.
        AlertDialog(this).builder()
                .setTitle("客户已到访案场")
                .setMsg("归属人：${FormatUtils.formatNameWithAlias(item?.userName, item?.orgName)}\n楼盘：${item?.buildingAlias}")
                .setPositiveButton("ok") { }
                .show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 2 or RESULT_OK combined with request 17 reloads the first page; every
        // other combination is ignored.
        when (resultCode) {
            2, Activity.RESULT_OK -> {
                when (requestCode) {
                    17 -> {
                        viewModel?.loadFirst()
                    }
                }
            }
        }
    }

    companion object Launcher {
        fun start(context: Context?) {
            // A null context is ignored, so no screen is launched.
            if (context == null) return
            context.startActivity<BplusSearchCustomerActivity>()
        }
    }
}
