/*
 * Lets the user enter a cash withdrawal amount against the wallet balance held in WalletViewModel,
 * then confirm it in a dialog. The text watcher, the all-in button and the clear button each write
 * viewModel.withdrawAmount and then call updateWithdrawViews. That method is the one place that
 * sets the hint text and the balance label's visibility, and decides whether the enter button is
 * clickable. onEnterClick rechecks the same bounds before it shows the dialog. The dialog's
 * confirm button calls viewModel.withdraw and, on a non-null result, opens the detail route with
 * that result's status, amount, create time and phone number.
 */
package com.renbevo.modulecoremine.ui.activity

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.commom.basedialog.BaseDialog
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2px
import com.renbevo.modulecoremine.R
import com.renbevo.modulecoremine.model.viewmodel.WalletViewModel

import kotlinx.android.synthetic.main.mine_activity_wallet_cas_waithdraw.*

@SuppressLint("SetTextI18n", "InflateParams")
@Route(path = "/modulecoremine/activity/WalletCasWithdrawActivity")
class WalletCasWithdrawActivity : BaseActivity<WalletViewModel>() {

    /**
     * 提现弹窗
     */
    private var withdrawDialog: BaseDialog? = null

    override fun createViewModel(): WalletViewModel {
        return WalletViewModel()
    }

    override fun getLayoutRes(): Int {
        return R.layout.mine_activity_wallet_cas_waithdraw
    }

    override fun initInfo() {
        super.initInfo()
        // The balance text is set only here, once at setup; later input only toggles this label's
        // visibility and never rewrites its text.
        tvWalletMoney.text = "可用余额：¥${viewModel?.formatWalletMoney()}"
    }

    override fun initListener() {
        super.initListener()

        // 立即提现
        tvCasWaithdrawEnter.setOnClickListener { onEnterClick(it) }

        // 全部提现
        tvWalletMoneyAllIn.setOnClickListener { onAllInClick(it) }

        // 输入框
        etCaseWaithdrawInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                try {
                    // This is a var because it may be replaced by its truncated form before it is
                    // parsed.
                    var edit = s.toString()
                    if (edit.isNotEmpty()) {
                        ivCloseInput.visibility = View.VISIBLE
                    } else {
                        ivCloseInput.visibility = View.GONE
                    }

                    if (edit.contains(".")) {
                        // This counts the characters after the dot. For "12.345", indexOf is 2 and
                        // the length is 6, so 6-1-2 = 3 > 2, and subSequence(0, 5) keeps "12.34".
                        if (edit.length - 1 - edit.indexOf(".") > 2) {
                            edit = edit.subSequence(0, edit.indexOf(".") + 3).toString()
                            // setText fires this watcher again with the cut text. That second pass
                            // finds at most two decimals and parses normally, so it does not loop.
                            etCaseWaithdrawInput.setText(edit)
                            etCaseWaithdrawInput.setSelection(edit.length)
                        }
                    }
                    // Empty input gives null, which updateWithdrawViews shows as the neutral,
                    // disabled state. Text that does not parse, such as a lone ".", also gives
                    // null.
                    val amount = if (edit.isNotEmpty()) {
                        edit.toDoubleOrNull()
                    } else {
                        null
                    }
                    viewModel?.withdrawAmount = amount
                    updateWithdrawViews()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // 清空
        ivCloseInput.setOnClickListener { onClearClick(it) }
    }

    // 立即提现
    private fun onEnterClick(v: View) {
        if (!Utils.isFastDoubleClick()) return
        // These are the same bounds updateWithdrawViews enforces: the amount must lie between 0.1
        // and 200 and must not exceed walletMoney. Otherwise the tap does nothing.
        if (viewModel?.withdrawAmount!! > viewModel?.walletMoney!! || viewModel?.withdrawAmount!! < 0.1 || viewModel?.withdrawAmount!! > 200) {
            return
        }
        showWithdrawDialog()
    }

    // 全部提现
    private fun onAllInClick(v: View) {
        if (!Utils.isFastDoubleClick()) return
        // setText runs the watcher, which parses the formatted text into withdrawAmount. The block
        // below then overwrites that with the raw walletMoney whenever it is non-null.
        etCaseWaithdrawInput.setText(viewModel?.formatWalletMoney().toString())
        this.etCaseWaithdrawInput.setSelection(this.etCaseWaithdrawInput.text.length)
        viewModel?.apply {
            walletMoney?.let {
                this.withdrawAmount = it
            }
        }
        updateWithdrawViews()
    }

    // 清除
    private fun onClearClick(v: View) {
        // Clearing the text already makes the watcher store null. The explicit assignment below
        // sets the same state again.
        etCaseWaithdrawInput.setText("")
        viewModel?.withdrawAmount = null
        updateWithdrawViews()
    }

    // 显示提现弹窗
    private fun showWithdrawDialog() {
        // The dialog is built on first use and reused afterwards. Its WeChat text and button
        // listeners are set only at creation, so the WeChat value shown is the one read at first
        // display.
        withdrawDialog?.let { withdrawDialog?.show() }
        ?: run {
            val view = LayoutInflater.from(this@WalletCasWithdrawActivity).inflate(R.layout.mine_dialog_withdraw_dialog, null)
            withdrawDialog = BaseDialog.Builder(this@WalletCasWithdrawActivity)
                    .setContentView(view)
                    .setWithAndHeight(dp2px(280f), ViewGroup.LayoutParams.WRAP_CONTENT).fromGravity(Gravity.CENTER)
                    .setCancelable(true).setCanceledOnTouchOutside(true).create()

            view.findViewById<TextView>(R.id.tvWithdrawWechat).text = viewModel?.walletWechat
            view.findViewById<TextView>(R.id.tvCancelWithdraw).setOnClickListener { onCancelWithdrawClick(it) }
            view.findViewById<TextView>(R.id.tvEnterlWithdraw).setOnClickListener { onConfirmWithdrawClick(it) }
            withdrawDialog?.show()
        }
    }

    // 取消提现
    private fun onCancelWithdrawClick(it: View) {
        withdrawDialog?.dismiss()
    }

    // 确认提现
    private fun onConfirmWithdrawClick(it: View) {
        // A null result leaves the dialog open and routes nowhere.
        viewModel?.withdraw { it1 ->
            it1?.let {
                withdrawDialog?.dismiss()
                RoutePaths.instance.openWalletDetail(it.status,it.amount,it.createTime,it.phoneNo)
            }
        }
    }

    // The checks run in order: null gives the neutral state; 0.0 or anything outside 0.1 to 200
    // shows the range hint; more than walletMoney shows the balance hint; anything else makes the
    // button clickable. Every failing branch sets isClickable to false and uses the same
    // background.
    private fun updateWithdrawViews() {
        if (viewModel?.withdrawAmount == null) {
            tvExceedHint.visibility = View.GONE
            tvWalletMoney.visibility = View.VISIBLE
            tvCasWaithdrawEnter.isClickable = false
            tvCasWaithdrawEnter.background = ResourcesCompat.getDrawable(resources, R.drawable.clib_bg_4a6ddb_60_r6, null)
        } else {
            if (viewModel?.withdrawAmount == 0.0) {
                tvWalletMoney.visibility = View.GONE
                tvExceedHint.visibility = View.VISIBLE
                tvExceedHint.text = "单笔提现范围为0.1~200元"
                tvCasWaithdrawEnter.isClickable = false
                tvCasWaithdrawEnter.background = ResourcesCompat.getDrawable(resources, R.drawable.clib_bg_4a6ddb_60_r6, null)
            } else if (viewModel?.withdrawAmount!! < 0.1 || viewModel?.withdrawAmount!! > 200) {
                tvExceedHint.visibility = View.VISIBLE
                tvExceedHint.text = "单笔提现范围为0.1~200元"
                tvWalletMoney.visibility = View.GONE
                tvCasWaithdrawEnter.isClickable = false
                tvCasWaithdrawEnter.background = ResourcesCompat.getDrawable(resources, R.drawable.clib_bg_4a6ddb_60_r6, null)
            } else if (viewModel?.withdrawAmount!! > viewModel?.walletMoney!!) {
                tvExceedHint.visibility = View.VISIBLE
                tvExceedHint.text = "输入金额超过可用余额"
                tvWalletMoney.visibility = View.GONE
                // Resetting the amount to 0.0 makes onEnterClick reject the tap, because 0.0 <
                // 0.1.
                viewModel?.withdrawAmount = 0.0
                tvCasWaithdrawEnter.isClickable = false
                tvCasWaithdrawEnter.background = ResourcesCompat.getDrawable(resources, R.drawable.clib_bg_4a6ddb_60_r6, null)
            } else {
                tvExceedHint.visibility = View.GONE
                tvWalletMoney.visibility = View.VISIBLE
                tvCasWaithdrawEnter.isClickable = true
                tvCasWaithdrawEnter.background = ResourcesCompat.getDrawable(resources, R.drawable.clib_shape_rec_fill_4a6ddb_r6, null)
            }
        }
    }
}
