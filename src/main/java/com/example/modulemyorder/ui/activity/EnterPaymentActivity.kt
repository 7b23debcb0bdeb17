/*
 * Records a payment against a repayment plan, launched for a result with the plan id, the source
 * type and the plan name as extras. The screen is a RecyclerView over the view model's editItems,
 * with a header view added on top that shows the plan's dates, amounts and remark. The view model
 * feeds two callbacks, chooseNext and textChangedNext, back into the activity to open a date
 * picker, rebuild the list or refresh the next-amount row. Submitting from the title bar runs in
 * order: check required inputs, check the plan state, then submit the header's amount, return
 * RESULT_OK and close.
 */
package com.example.modulemyorder.ui.activity

import android.app.Activity
import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.example.modulemyorder.R
import com.example.modulemyorder.adapter.SubscriptAdapter
import com.example.modulemyorder.model.result.RepaymentPlanDetailResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptChooseInterface
import com.example.modulemyorder.model.result.initsubsript.SuscriptShowTextDetailResult
import com.example.modulemyorder.model.viewmodel.EnterPayMentModel
import com.lorlatra.commonlibrary.datetime.CardDatePickerDialog
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.edit.SoftKeyboardAdjuster
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import kotlinx.android.synthetic.main.ord_activity_enter_payment.*

@Route(path = "/modulemyorder/ui/activity/EnterPaymentActivity")
class EnterPaymentActivity : BaseActivity<EnterPayMentModel>() {

    companion object {
        /**
         * Uses startActivityForResult, so the caller gets RESULT_OK back through requestCode once
         * a submission succeeds.
         */
        fun launch(context: Context, repaymentPlanId: String?, jumpFrom: Int?, planName: String?, requestCode: Int) {
            ActivityStarter.startActivityForResult(
                    context, EnterPaymentActivity::class.java, requestCode,
                    "repaymentPlanId" to repaymentPlanId,
                    "jumpFrom" to jumpFrom,
                    "planName" to planName
            )
        }
    }

    // Built in initInfo and kept here so the view-model callbacks and refreshItem can notify it
    // after the activity changes editItems.
    var adapter: SubscriptAdapter? = null

    // Inflated in loadRepaymentPlan and read again at submit time to get the amount typed into
    // edtuniversalMoneyContent.
    var headerView: View? = null

    override fun getLayoutRes(): Int {
        return R.layout.ord_activity_enter_payment
    }

    // The adapter wraps viewModel.editItems, the same list the view model changes, so notify calls
    // are enough to redraw it; viewModel must already exist here because of the `!!`.
    override fun initInfo() {
        super.initInfo()
        findViewById<TextView>(R.id.tvReturnMoneyNum).setText("请选择")
        adapter = SubscriptAdapter(viewModel!!.editItems)
        rvEnterPayment.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        rvEnterPayment.setAdapter(adapter)
        // With 0 the plan picker row is hidden and the detail is loaded with an empty string
        // instead of the plan id. With 1 the row shows the passed plan name as fixed text. Any
        // other value loads nothing and adds no header.
        when (viewModel?.jumpFrom) {
            0 -> {
                csChooseReturnMoney.visibility = View.GONE
                loadRepaymentPlan("")
            }
            1 -> {
                csChooseReturnMoney.visibility = View.VISIBLE
                initReturnMoneyView()
                loadRepaymentPlan(viewModel?.repaymentPlanId)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        titleEnterPayment.rlRight?.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                viewModel?.let { model ->
                    model.checkRequiredInputs {
                        // Runs only after checkRequiredInputs calls back. The plan check's string
                        // result is turned into a boolean to choose between submitting and
                        // reporting the plan as already fully paid.
                        viewModel?.checkIsChoosePlan(model.repaymentPlanId) {
                            if (StringUtls.toBolean(it)) {
                                // The amount comes from the header's edit text rather than from
                                // editItems, so the header must have been added by
                                // loadRepaymentPlan first.
                                viewModel?.submitPayment(headerView?.findViewById<EditText>(R.id.edtuniversalMoneyContent)?.text.toString(), false) {
                                    model.toast("回款成功")
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            } else {
                                // On this branch the result is set to RESULT_OK, but the screen
                                // stays open.
                                model.toast("该回款计划已完成回款")
                                setResult(Activity.RESULT_OK)
                            }
                        }
                    }
                }
            }
        }

        // Attached to the root layout so the layout adjusts when the soft keyboard appears.
        SoftKeyboardAdjuster.create(llEnterpaymentParent)
    }

    // Used only for jumpFrom 1. The plan is already fixed, so the picker is disabled and its arrow
    // is hidden.
    private fun initReturnMoneyView() {
        tvReturnMoneyNum.text = StringUtls.getFitString(viewModel?.planName)
        tvReturnMoneyNum.isEnabled = false
        ivReturnMoneyGo.visibility = View.GONE
    }

    override fun createViewModel(): EnterPayMentModel? {
        return EnterPayMentModel().apply {
            // Type 2 opens a date picker for the next payment date, and type 5 rebuilds the items
            // and redraws the whole list. Other types do nothing.
            chooseNext = { type, chooseItem, item ->
                when (type) {
                    2 -> { // 选择下次回款日期
                        if (item is SuscriptChooseInterface) {
                            // The choice is limited to tomorrow through thirty days from today. It
                            // is written back as yyyy-MM-dd into the tapped item, and then the
                            // whole list is redrawn.
                            CardDatePickerDialog.builder(mActivity!!)
                                    .setTitle("请选择下次回款日期")
                                    .setMinTime(DateUtils.getAfterTodyDay(1))
                                    .setMaxTime(DateUtils.getAfterTodyDay(30))
                                    .setDefaultTime(viewModel?.nextReturnDate)
                                    .setOnChoose {
                                        item.showStr = DateFormat.format("yyyy-MM-dd", it).toString()
                                        adapter?.notifyDataSetChanged()
                                    }
                                    .setWrapSelectorWheel(false)
                                    .build()
                                    .show()
                        }
                    }
                    5 -> { // 刷新列表
                        viewModel?.buildItemsForChoice { adapter?.notifyDataSetChanged() }
                    }
                }
            }

            // 应收款改变后下次回款金额跟着改变
            textChangedNext = { money ->
                //  重新计算金额 明细
                nextMoneyItem?.let {
                    (it as SuscriptShowTextDetailResult).showStr = StringUtls.matcherFormatMoney(
                            (StringUtls.stringToDouble(repaymentPlanDetail?.planMoney))
                                    - StringUtls.stringToDouble(repaymentPlanDetail?.paidBackMoney)
                                    - StringUtls.stringToDouble(repaymentPlanDetail?.auditMoney)
                                    - StringUtls.stringToDouble(money)
                    ).toString()
                    LogUtil.e("GGG", "post${editItems.indexOf(it)}")
                    // Only this one row is redrawn, so the edit text the user is typing in keeps
                    // its focus.
                    refreshItem(it)
                }
            }
        }
    }

    // If the item is not in editItems, or the adapter is null, nothing happens.
    private fun refreshItem(item: DEditInterface) {
        val index = viewModel!!.editItems.indexOf(item)
        if (index != -1) {
            val adapter = adapter ?: return
            // Adapter positions count the header rows, so with one header, list index 2 maps to
            // adapter position 3.
            adapter.notifyItemChanged(index + adapter.getHeaderLayoutCount())
        }
    }

    fun loadRepaymentPlan(repaymentPlanId: String?) {
        // A new header is inflated and added on each call; initInfo calls this once.
        headerView = LayoutInflater.from(this).inflate(R.layout.ord_activity_enter_payment_item_top, null, false)
        adapter?.addHeaderView(headerView)
        // The callback may get null, and then the header fields keep their layout defaults.
        viewModel?.loadPlanDetail(repaymentPlanId) {
            it?.let {
                findViewById<TextView>(R.id.tvPlanTimeContent).setText(DateUtils.formatTime("yyyy-MM-dd", it.planTime))
                findViewById<TextView>(R.id.tvPlanMoneyAmountContent).setText(StringUtls.matcherFormatMoney(StringUtls.stringToDouble(it.planMoney)))
                findViewById<TextView>(R.id.tvAlreadyReturnMoneyAmountContent).setText(it.paidBackMoney)
                // The remark row is shown only when there is remark text; otherwise it is hidden.
                if (StringUtls.isNotEmpty(it.remark)) {
                    findViewById<TextView>(R.id.tvRemark).setText(it.remark)
                    findViewById<LinearLayout>(R.id.llRemark).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.llRemark).visibility = View.GONE
                }
                // 判断全局金额是否需要显示
                viewModel?.checkTaskStatus(
                        {
                            // The hint and the full-pay button both use the amount still due,
                            // which is the plan money minus the amounts paid back and under audit.
                            // For 1000, 300 and 100 that is 700.
                            findViewById<EditText>(R.id.edtuniversalMoneyContent).hint = "待回款额：" + StringUtls.matcherFormatMoney(StringUtls.stringToDouble(it.planMoney) - StringUtls.stringToDouble(it.paidBackMoney) - StringUtls.stringToDouble(it.auditMoney))
                            findViewById<ConstraintLayout>(R.id.consUniversalMoney).visibility = View.VISIBLE
                            // 全款支付
                            findViewById<TextView>(R.id.tvAllPayUniversalMoneyAmount).setOnClickListener { v ->
                                findViewById<EditText>(R.id.edtuniversalMoneyContent).setText(StringUtls.matcherFormatMoney(StringUtls.stringToDouble(it.planMoney) - StringUtls.stringToDouble(it.paidBackMoney) - StringUtls.stringToDouble(it.auditMoney)).toString())
                            }
                        },
                        {
                            // Without the overall amount, the items are redrawn so the per-item
                            // entries carry the input instead.
                            findViewById<ConstraintLayout>(R.id.consUniversalMoney).visibility = View.GONE
                            adapter?.notifyDataSetChanged()
                        }
                )
            }
        }
    }
}
