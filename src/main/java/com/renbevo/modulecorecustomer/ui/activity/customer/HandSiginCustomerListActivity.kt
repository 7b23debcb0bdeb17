/*
 * Lets the user search customers by keyword and check in a chosen customer, with the follow-up
 * depending on the customer's show status. Text typed in the search box is debounced, then handed
 * to both the adapter and the view model. The view model's pageNext callback then redraws the list
 * or shows the empty-state message. Tapping a card either opens the customer's details or starts a
 * chain of dialogs that ends in commonViewModel.customerCheckIn. The pool and deal branches both
 * pass through showVisitConfirmDialog, so those check-ins run only after the user confirms today's
 * visit.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.enum_.CustomerShowStatusEnum
import com.lorlatra.commonlibrary.utils.KeyBoardUtil
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.lorlatra.commonlibrary.view.dialog.HitCustomerRemindDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.statusbar.StatusBarUtil
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.adapter.customer.HandSignCustomerAdapter
import com.renbevo.modulecorecustomer.model.viewmodel.customer.HandleCustomerListModel
import com.renbevo.modulecorecustomer.ui.activity.cusdetail.CustomerDetailsActivity
import com.renbevo.modulecorecustomer.view.PublicCustomerSignDialog

import kotlinx.android.synthetic.main.cus_activity_hand_sigin_customer_list.*

@Route(path = "/moduleCoreCustomer/customer/HandSiginCustomerListActivity")
class HandSiginCustomerListActivity : RefreshBaseActivity<HandleCustomerListModel>() {


    // Holds the latest text seen by the search watcher. Each delayed search compares its own
    // keyword against this value to tell whether the input changed during its 500 ms wait.
    var searchKeyword: String? = null

    // Built in initListener from the view model's customers and phone. pageNext redraws it and
    // reads its data to decide whether the empty state shows.
    var customerAdapter: HandSignCustomerAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.cus_activity_hand_sigin_customer_list
    }

    override fun initListener() {
        super.initListener()

        StatusBarUtil.setTabStausBarPadding(flHandSingCustomerSearchContent)

        // The lambda receives the tapped customer and branches on its showStatus. A status that
        // matches none of the four enum types does nothing.
        customerAdapter = HandSignCustomerAdapter(this, viewModel?.customers, viewModel?.phone) {
            // A status equal to the not-visited literal is passed as "4", and any other status,
            // null included, as "1". The value goes to startCustomerDetails as its last argument.
            val customerStatus = if (it?.status == "未到访") "4" else "1"
            when (it?.showStatus) {
                CustomerShowStatusEnum.CurrentConsultant.type -> {
                    CustomerDetailsActivity.startCustomerDetails(this@HandSiginCustomerListActivity, 1, it.customerId, it.userCustomerId, null, 1, true, null, customerStatus)
                }

                CustomerShowStatusEnum.OtherConsultant.type -> {
                    // Handles another consultant's customer. The remind dialog offers to dial the
                    // customer's phone or to check in on that consultant's behalf. After a
                    // successful check-in, an alert shows the customer's name, the visit count and
                    // the consultant who will be notified.
                    HitCustomerRemindDialog(this@HandSiginCustomerListActivity)
                            .bindCustomer(it, { RoutePaths.dialPhone(this, it.phone) }) {
                                viewModel?.commonViewModel?.customerCheckIn(viewModel?.buildingId, "2", it.customerPhone, it.customerName, it.userCustomerId, viewModel?.userId, viewModel?.userName) { result ->
                                    AlertDialog(this).builder().setTitle("签到成功")
                                            .setSpannableMessage(SpannableStringUtils.Builder("客户")
                                                    .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_text_important))
                                                    .append("【${StringUtls.getFitString(result?.customerName)}】")
                                                    .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_text_important))
                                                    .setBold()
                                                    .append("第${result?.checkInCount}次来访\n")
                                                    .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_text_important))
                                                    .append("${result?.consultantName}将收到您的代接通知")
                                                    .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_999999))
                                                    .create())
                                            .addPositiveButton("我知道了") { }
                                            .setMessageBold()
                                            .show()
                                }
                            }.bindObservable(dialogGroup)?.show()
                }

                CustomerShowStatusEnum.PublicCustomer.type -> {


                    // Hides the keyboard that initListener opened, so it does not cover the
                    // dialogs that follow.
                    KeyBoardUtil.hideKeyboard(flHandSingCustomerSearchContent)
                    // Handles a pool customer: the pool dialog, then the visit confirmation, then
                    // the check-in, then the sign dialog. Cancelling either of the first two
                    // dialogs stops the chain before any check-in happens.
                    showPoolCustomerDialog { bool ->
                        if (bool) {
                            showVisitConfirmDialog {
                                viewModel?.commonViewModel?.customerCheckIn(viewModel?.buildingId, "2", it.customerPhone, it.customerName,
                                        it.userCustomerId, viewModel?.userId, viewModel?.userName,
                                        { result ->
                                            val phone = if (result?.customerPhone != null) result.customerPhone
                                            else result?.consultantPhone
                                            // The sign dialog gets the customer's phone from the
                                            // check-in result, or the consultant's phone when that
                                            // is null. Its callback opens the details of the
                                            // customer named in the result, with type "1".
                                            showCustomerSignDialog(phone, 2, {
                                                RoutePaths.openCustomerDetailsByType(result?.customerId, result?.userCustomerId,"1")
                                            }

                                            )
                                        })
                            }
                        }
                    }
                }

                CustomerShowStatusEnum.PublicCustomerSign.type -> {
                    KeyBoardUtil.hideKeyboard(flHandSingCustomerSearchContent)
                    // Handles a deal customer from the pool. The confirmation chain is the same as
                    // for a pool customer, but success only shows a toast, with no sign dialog and
                    // no navigation.
                    showDealCustomerDialog { bool ->
                        if (bool) {
                            showVisitConfirmDialog {
                                viewModel?.commonViewModel?.customerCheckIn(viewModel?.buildingId, "2", it.customerPhone, it.customerName,
                                        it.userCustomerId, viewModel?.userId, viewModel?.userName) {
                                    Toast.makeText(this@HandSiginCustomerListActivity, "签到成功", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                }
            }
        }
        rvInfo?.layoutManager = LinearLayoutManager(this)
        // Attaches the adapter, which was built just above, so it is never null here.
        rvInfo?.adapter = customerAdapter


        tvHandSignCancel.setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener

            finish()
        }


        ivHandSignClose.setOnClickListener {
            // Clearing the text fires the watcher synchronously, and the watcher makes the close
            // icon visible again. Hiding the icon therefore has to come after setText.
            etHandSignSearchInput.setText("")
            ivHandSignClose.visibility = View.GONE
        }

        etHandSignSearchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val keyword = s.toString()
                searchKeyword = keyword
                rvInfo?.visibility = View.VISIBLE
                // Each edit shows the list and the close icon straight away. The empty-state view
                // stays as it is until pageNext runs after a search.
                ivHandSignClose.visibility = View.VISIBLE

                // Each edit posts its own check to run 500 ms later. For example, typing "ab" and
                // then "abc" quickly posts two checks. When the "ab" check runs, searchKeyword is
                // already "abc", so only the "abc" check searches.
                etHandSignSearchInput.postDelayed({
                    try {
                        // Only search if the input did not change during the delay
                        if (searchKeyword.equals(keyword) && StringUtls.isCanSearch(keyword)) {
                            // Both the adapter and the view model receive the same keyword. The
                            // reloaded data arrives later through pageNext.
                            customerAdapter?.setKeywordValue(keyword)
                            viewModel?.setKeywordAndReload(keyword)
                        }
                    } catch (e: Exception) {
                        // Any exception from the delayed search is logged and swallowed inside the
                        // posted runnable.
                        LogUtil.e("HandSiginCustomerListActivity", "etHandSignSearchInput.postDelayed e=$e")
                    }
                }, 500)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Opens the keyboard on the search field so the user can type at once.
        KeyBoardUtil.showKeyboard(etHandSignSearchInput)
    }


    /**
     * 展示空视图
     */
    private fun showEmptyState() {
        llHandEmptyRoot?.visibility = View.VISIBLE
        // Quotes whatever the search field holds at this moment, in bold black between grey text.
        tvHandNoDataMsg?.text = SpannableStringUtils.Builder("未找到关键词")
                .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_999999))
                .append("【${etHandSignSearchInput.text}】")
                .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_000000))
                .setBold()
                .append("所对应的客户\n请检查您的输入是否有误")
                .setForegroundColor(ContextCompat.getColor(this, R.color.clib_color_999999))
                .create()
    }

    /**
     * 处理成交客户签到提示
     * 点击卡片, 提示:确认签到, 点击确定, 再提示为本次到访  点击已到访才算真正的签到
     */
    private fun showDealCustomerDialog(callback: (Boolean) -> Unit) {
        // If mActivity is null, no dialog appears and the callback is never invoked, so the
        // calling chain stops silently.
        mActivity?.let {
            AlertDialog(it, true)
                    .builder()
                    .setTitle("")
                    .setMessage("该客户为公客池成交客户，您可以点击卡片为TA签到并联系专案把TA分配给您\n")
                    .setMessageCentered()
                    .addPositiveButton("为TA签到") { callback.invoke(true) }
                    .addNegativeButton("取消") { callback.invoke(false) }
                    .show()
        }
    }

    /**
     * 显示公客池客户签到提示
     */
    private fun showPoolCustomerDialog(callback: (Boolean) -> Unit) {
        // If mActivity is null, nothing is shown and the callback never runs. Otherwise each
        // button reports true or false to the caller.
        mActivity?.let {
            AlertDialog(it, true).builder()
                    .setTitle("")
                    .setMessage("该客户为公客池客户，您可以直接为TA签到并将该客户转为您的客户\n")
                    .addPositiveButton("为TA签到") { callback.invoke(true) }
                    .addNegativeButton("取消") { callback.invoke(false) }
                    .show()
        }
    }


    /**
     * 确认本次到访提示
     */
    fun showVisitConfirmDialog(next: () -> Unit) {
        // Only the visited button runs next. The not-visited button just closes the dialog, so no
        // check-in follows. When mActivity is null, nothing happens.
        mActivity?.let {
            AlertDialog(it)
                    .builder()
                    .setTitle("客户签到确认")
                    .setMessage("客户今日是否到访本案场？")
                    .addColoredButton("已到访", ContextCompat.getColor(it, com.renbevo.commonlibrary.R.color.clib_color_4A6DDB)) { next.invoke() }
                    .addPositiveButton("未到访") { }
                    .show()
        }
    }


    fun showCustomerSignDialog(phone: String?, type: Int, next: () -> Unit) {
        // type is passed straight through to setSignInfo; the pool branch passes 2. bindObservable
        // may yield null, which is why show is called through a safe call.
        val customerDialog = PublicCustomerSignDialog(this).setSignInfo(phone, type) {
            next.invoke()
        }.bindObservable(dialogGroup)

        customerDialog?.show()
    }

    override fun createViewModel(): HandleCustomerListModel {
        val viewModel = HandleCustomerListModel()
        // Runs after each load. It ends the header or footer refresh, redraws the adapter, and
        // swaps between the list and the empty state. An empty data list hides the list and shows
        // the message. A null adapter or null data counts as not empty, so the list stays visible.
        viewModel.pageNext = {
            closeHeaderOrFooter()
            customerAdapter?.notifyDataSetChanged()
            if (customerAdapter?.data?.isEmpty() == true) {
                rvInfo?.visibility = View.GONE
                showEmptyState()
            } else {
                rvInfo?.visibility = View.VISIBLE
                llHandEmptyRoot?.visibility = View.GONE
            }
        }
        // The returned model carries the pageNext hook above. customerAdapter is read only when
        // the hook runs, not when it is created.
        return viewModel
    }

}
