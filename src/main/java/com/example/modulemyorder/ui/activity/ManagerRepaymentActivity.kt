/*
 * Lets a user record a repayment against one repayment plan on a named adviser's behalf. On start
 * it shows the plan name, asks the view model for the plan detail to fill the date, amount, type
 * and remark views, and then has the view model load the input rows shown by the list adapter.
 * Tapping the title's right button opens a confirmation dialog. Confirming runs input validation,
 * then a plan-status check, then submission. Outcomes are reported through setResult and an event
 * bus message carrying the plan id.
 */
package com.example.modulemyorder.ui.activity

import android.app.Activity
import android.content.Context
import android.text.format.DateFormat
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.modulemyorder.R
import com.example.modulemyorder.adapter.SubscriptAdapter
import com.example.modulemyorder.model.result.ManagerRepaymentDetailResult
import com.example.modulemyorder.model.result.initsubsript.SuscriptChooseInterface
import com.example.modulemyorder.model.viewmodel.ManageRepaymentModel
import com.lorlatra.commonlibrary.datetime.CardDatePickerDialog
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_SINGLE_RECEIVE_DELETE
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.edit.SoftKeyboardAdjuster
import com.lorlatra.commonlibrary.view.dialog.AlertDialog
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import kotlinx.android.synthetic.main.ord_activity_manager_repayment.*

/**
 * @description 录入回款
 **/
class ManagerRepaymentActivity : BaseActivity<ManageRepaymentModel>() {


    // Created in initInfo, so it is null until then; the date-picker callback reaches it only
    // through a safe call.
    var adapter:SubscriptAdapter? = null
    override fun getLayoutRes()= R.layout.ord_activity_manager_repayment
    var headerView:View?=null
    override fun createViewModel(): ManageRepaymentModel {
        val model = ManageRepaymentModel()
        // Row callback from the view model: only type 1 rows whose child implements
        // SuscriptChooseInterface open a date picker, and every other type is ignored. The picked
        // timestamp is written into that row as a yyyy-MM-dd string.
        model.chooseNext = {
            type,_,child->
            if(type == 1 && child is SuscriptChooseInterface)
            CardDatePickerDialog.builder(mActivity!!).setTitle("请选择回款入账时间").setDefaultTime(System.currentTimeMillis())
                .setDisplayType(viewModel?.choiceTypes).setOnChoose { timestamp ->
                    child.showStr = DateFormat.format("yyyy-MM-dd", timestamp).toString()
                    // The row position passed to the callback is not used, so the whole list is
                    // redrawn.
                    adapter?.notifyDataSetChanged()
                }.setWrapSelectorWheel(false).build().show()




        }
        return model
    }

    override fun initInfo() {
        super.initInfo()
        // The adapter is built on viewModel.items itself, so items added later appear only after
        // notifyDataSetChanged.
        adapter = SubscriptAdapter(viewModel!!.items)
        rvEnterPayment.layoutManager = LinearLayoutManager(
            this,LinearLayoutManager.VERTICAL,false
        )
        rvEnterPayment.adapter = adapter
        // The repayment chooser row is always made visible on this screen.
        csChooseReturnMoney.visibility = View.VISIBLE
        initReturnMoneyNum()
        getRepaymentPlanDetail(viewModel?.repaymentPlanId)


    }

    override fun initListener() {
        super.initListener()
        // If rlRight is null, no listener is attached and the confirmation dialog cannot be
        // opened.
        val right =  titleEnterPayment.rlRight
        right?.setOnClickListener {
            showRepaymentDialog(this@ManagerRepaymentActivity,it)
        }
        SoftKeyboardAdjuster.create(llEnterpaymentParent)

    }
    private fun initReturnMoneyNum(){
        tvReturnMoneyNum.text = StringUtls.getFitString(viewModel?.planName)
        // Disabled so the plan name is shown but cannot be edited.
        tvReturnMoneyNum.isEnabled = false
    }

    private fun showRepaymentDialog(activity: ManagerRepaymentActivity, v: View) {
        // The dialog opens only when Utils.isFastDoubleClick() returns true.
        if (Utils.isFastDoubleClick()) {
            // The repayment detail's user name and amount are interpolated into the message, so a
            // missing value prints as the text "null". The amount is drawn in the price colour.
            AlertDialog(mActivity!!)
                    .builder()
                    .setMsg(
                            SpannableStringUtils.Builder("您将代顾问 ${viewModel?.repaymentDetail?.userName} 回款")
                                    .append("${viewModel?.repaymentDetail?.repaymentAmount}元")
                                    .setForegroundColor(ContextCompat.getColor(mActivity!!, R.color.color_text_price))
                                    .append("，回款后无需审核直接入账。请确认是否立即回款？")
                                    .create())
                    .setTitle("")
                    .setPositiveButton("确定") {
                        // Passes the button view along, but nothing downstream reads it.
                        onPayConfirmClick(activity, it)
                    }
                    .setNegativeButton("取消") {
                        onCancelClick(it)
                    }
                    .show()
        }

    }

    // 取消
    private fun onCancelClick(v: View) {
    }

    // 确认支付
    private fun onPayConfirmClick(activity: ManagerRepaymentActivity, v: View) {
        activity.enterOtherPayment()

    }



    /**
     * 回款录入
     */
    fun enterOtherPayment() {
        // The local copy gives a non-null reference for the toast and the event payload. The
        // nested calls still go through viewModel?.
        val model = viewModel
        if (model != null) {
            // Order matters: inputs are validated first, then the plan is checked, and only a plan
            // that isChoosePlan reports as true is submitted.
            model.validateRequiredInputs {

                viewModel?.isChoosePlan(model.repaymentPlanId) {
                    // The status check answers as a string, and StringUtls.toBolean turns it into
                    // the decision to submit.
                    if (StringUtls.toBolean(it)) {
                        viewModel?.enterPayment({
                            model.toast("回款成功")

                            // On success the result is set and listeners are told to refresh. The
                            // plan id is taken from repaymentDetail, not from
                            // model.repaymentPlanId, and then the screen closes.
                            setResult(Activity.RESULT_OK)


                            EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_REFRESH_SINGLE_RECEIVE_DELETE).apply {
                                jsonString = model.repaymentDetail?.repaymentPlanId
                            })
                            finish()


                        }, {
                            // The failure callback also reports RESULT_OK but does not finish, so
                            // the user stays on the screen.
                            setResult(Activity.RESULT_OK)
                        })
                    } else {

                        // For a plan that is already settled, the refresh event is still posted,
                        // the user is told, and RESULT_OK is set, but the screen stays open.
                        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_REFRESH_SINGLE_RECEIVE_DELETE).apply {
                            jsonString = model.repaymentDetail?.repaymentPlanId
                        })
                        model.toast("该回款计划已完成回款")
                        setResult(Activity.RESULT_OK)

                    }
                }

            }
        }
    }

    fun getRepaymentPlanDetail(repaymentPlanId: String?) {
        // A null detail leaves every view untouched and skips loadDefaultItems, so the input list
        // stays empty.
        viewModel?.getRepaymentPlanDetail(repaymentPlanId) { detailResult ->
            detailResult?.let {
                tvPlanTimeContent.text = StringUtls.getFitString(detailResult.repaymentPlanDate)
                // The amount string is parsed to a double before money formatting.
                tvPlanMoneyAmountContent.text = StringUtls.matcherFormatMoney(StringUtls.stringToDouble(it.repaymentPlanAmount))

                // 回款类型 1自有现金 2公积金贷 3商业贷款 4组合贷款
                setReturnMoneyType(detailResult)

                // An empty message hides the remark block instead of showing a blank one.
                if (StringUtls.isNotEmpty(detailResult.message)) {
                    tvRemark.text = detailResult.message
                    llRemark.visibility = View.VISIBLE
                } else {
                    llRemark.visibility = View.GONE
                }
               // Input rows are loaded only after the detail arrives, and the callback redraws the
               // list once they are in the items list.
               viewModel?.loadDefaultItems({adapter?.notifyDataSetChanged()})
            }

        }
    }

    /**
     * 回款类型
     */
     fun setReturnMoneyType(detailResult: ManagerRepaymentDetailResult?) {

        // A null or unrecognised type leaves the text as set by the layout.
        when (detailResult?.receipType) {
            "1" -> tvReturnMoneyTypeDetails.text = "自有现金"
            "2" -> tvReturnMoneyTypeDetails.text = "公积金贷"
            "3" -> tvReturnMoneyTypeDetails.text = "商业贷款"
            "4" -> tvReturnMoneyTypeDetails.text = "组合贷款"
            else -> {

            }
        }
    }
    // Both launchers start this screen for a result with the plan id and plan name as extras. The
    // second one also passes buildingId.
    companion object{
        /**
         * @param repaymentPlanId 回款计划ID
         */
        fun start(mActivity: Context, repaymentPlanId: String?, planName: String?,requestCode:Int){
            ActivityStarter.startActivityForResult(mActivity, ManagerRepaymentActivity::class.java,
                requestCode, "repaymentPlanId" to repaymentPlanId,"planName" to planName)
        }
        fun startWithBuildingId(mActivity: Context, repaymentPlanId: String?, planName: String?,requestCode:Int,buildingId: String?){
            ActivityStarter.startActivityForResult(mActivity, ManagerRepaymentActivity::class.java,
                requestCode, "repaymentPlanId" to repaymentPlanId,"planName" to planName,"buildingId" to buildingId)
        }
    }

}
