/*
 * Edits one payment plan in a form: a RecyclerView shows the view model's inputList through
 * SubscriptAdapter, and one chooseNext callback handles row taps by type. Type 2 picks the
 * contract date, 4 picks a loan bank from a dialog, and 5 switches the payment method, adding or
 * removing the bank row. Each branch writes into viewModel.payPlan and the tapped row's showStr,
 * then calls notifyDataSetChanged. Saving validates the inputs and returns payPlan to the caller
 * as a result extra.
 */
package com.example.modulemyorder.ui.activity

import android.app.Activity
import android.content.Context
import android.text.format.DateFormat

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.modulemyorder.R
import com.example.modulemyorder.adapter.SubscriptAdapter
import com.example.modulemyorder.model.result.BankBean
import com.example.modulemyorder.model.result.initsubsript.SuscriptChoiceButtonResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptChooseResult
import com.example.modulemyorder.model.viewmodel.AddPayPlanModel
import com.lorlatra.commonlibrary.datetime.CardDatePickerDialog
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils

import kotlinx.android.synthetic.main.ord_activity_add_pay_plan.*

import java.util.Date

class AddPayPlanActivity : BaseActivity<AddPayPlanModel>() {
    override fun getLayoutRes(): Int = R.layout.ord_activity_add_pay_plan
    var adapter: SubscriptAdapter? = null

    /**
     * The apply block is labelled model so that a bank row created in branch 5 can reuse this same
     * chooseNext through this@model.
     */
    override fun createViewModel(): AddPayPlanModel? = AddPayPlanModel().apply model@{
        chooseNext = { type, _, data ->
            when (type) {
                2 -> {//合同约定日期
                    (data as SuscriptChooseResult).run {
                        val date = Date(System.currentTimeMillis())
                        // The earliest selectable day comes from DateUtils.getAfterTodyDay(1). The
                        // latest comes from the current year plus 2 and the current month, so a
                        // pick in March 2024 passes 2026 and March.
                        CardDatePickerDialog.builder(mActivity!!)
                                .setTitle("请选择合同约定日期 ")
                                .setMinTime(DateUtils.getAfterTodyDay(1).toLong())
                                .setMaxTime(DateUtils.getSupportEndDayofMonthMillis(DateUtils.getYear(date).toInt() + 2,
                                        DateUtils.getMonth(date).toInt()).toLong())
                                .setDefaultTime(viewModel?.defaultTime)
                                .setOnChoose { timeMillis ->
                                    this.showStr = DateFormat.format("yyyy-MM-dd", timeMillis).toString()
                                    // contractTime is copied from data.showStr, which is set on
                                    // the line just above, so these two steps must keep this
                                    // order.
                                    viewModel?.payPlan?.run {
                                        contractTime = data.showStr
                                    }
                                    adapter?.notifyDataSetChanged()
                                }.showBackNow(false).build().show()
                    }
                }
                4 -> {//贷款银行
                    data.run {
                        val dialog = SelectListDialog<BankBean>(mActivity!!)
                        // The clicked position is stored in selectedIndex, and setData passes it
                        // back in, so the next opening of the dialog starts from that position.
                        dialog.itemClickListener = { position, bean ->
                            (this as SuscriptChooseResult).showStr = bean.displayInfo
                            viewModel?.payPlan?.loanBankId = bean.bankId
                            viewModel?.payPlan?.loanBankName = bean.displayInfo
                            adapter?.notifyDataSetChanged()
                            viewModel?.selectedIndex = position
                        }
                        // viewModel!! throws if the view model is null, unlike the null-safe calls
                        // around it.
                        dialog.setData(
                                viewModel?.bankList
                                , viewModel!!.selectedIndex
                        ).bindObservable(dialogGroup).show()
                    }
                }
                5 -> {//付款方式
                    (data as SuscriptChoiceButtonResult).run {
                        payPlan?.receiptType = chooseChild?.displayCode

                        // Codes "1" and "2" drop the bank row and clear any bank already chosen.
                        // Codes "3" and "4" make sure the bank row is shown, at index 1 of
                        // inputList.
                        when (payPlan?.receiptType) {
                            "1", "2" -> {
                                inputList.remove(currentEdit)
                                // Setting currentEdit to null means a later switch back to "3" or
                                // "4" builds a new bank row.
                                currentEdit = null
                                viewModel?.selectedIndex = -1
                                viewModel?.payPlan?.clearBank()
                            }
                            "3", "4" -> {
                                // An existing currentEdit is reused, so switching between "3" and
                                // "4" keeps the same row object.
                                if (currentEdit == null) {
                                    currentEdit = SuscriptChooseResult().apply {
                                        title = "贷款银行"
                                        choseType = 4
                                        chooseNext = this@model.chooseNext
                                        inputMain = true
                                        // The new row starts with any loan bank name already on
                                        // payPlan, passed through StringUtls.getFitString.
                                        showStr = StringUtls.getFitString(viewModel?.payPlan?.loanBankName)
                                    }
                                }
                                currentEdit?.run {
                                    // The contains check stops a second copy of the bank row from
                                    // being added when the method is chosen again.
                                    if (!inputList.contains(this)) inputList.add(1, this)
                                }
                            }
                        }
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun initInfo() {
        super.initInfo()
        // The adapter is given the same inputList that chooseNext changes, so those changes appear
        // after notifyDataSetChanged.
        adapter = SubscriptAdapter(viewModel?.inputList)
        rvAddPayPlan.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rvAddPayPlan.adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        tvPayPlanSave.setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                // The lambda runs after validateInputs. It puts payPlan on the launching intent
                // under "PayMoneyPlanBean" and returns it with RESULT_OK.
                viewModel?.validateInputs {
                    intent.apply {
                        putExtra("PayMoneyPlanBean", viewModel?.payPlan);
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                };
            }
        }

        // The bank list is requested during listener setup, so it can be loaded before the bank
        // dialog first opens.
        viewModel?.loadBankList()
    }

    companion object Launcher {

        /**
         * payMoneyPlanBean is sent under "payType" and lsi under "PayMoneyPlanBean". That second
         * key is the same one the saved result uses.
         */
        fun start(context: Context, requestCode: Int, payMoneyPlanBean: String?, lsi: ListShowInterface?) {
            ActivityStarter.startActivityForResult(context, AddPayPlanActivity::class.java, requestCode,
                    "payType" to payMoneyPlanBean,
                    "PayMoneyPlanBean" to lsi
            )
        }
    }

}
