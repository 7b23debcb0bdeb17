/*
 * Handles a tap on a repayment plan period by asking the view model whether the plan can still be
 * chosen. It then opens payment entry for that plan or shows a notice that repayment is complete.
 */
package com.example.modulemyorder.ui.activity

import android.widget.Toast
import com.lorlatra.commonlibrary.model.result.RepaymentPlanPeriodsResult
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 录入回款期数操作
 */
internal class EnterPayPeriodAction(private val activity: ContractFormActivity) : (Int, RepaymentPlanPeriodsResult) -> Unit {
    override fun invoke(position: Int, child: RepaymentPlanPeriodsResult) {
        // With no view model, the tap is ignored.
        activity.viewModel?.run {
            isChoosePlan(child.repaymentPlanId) {
                // The answer is converted through StringUtls; a false result leads to the
                // completed notice.
                if (StringUtls.toBolean(it)) {
                    EnterPaymentActivity.launch(
                        this@EnterPayPeriodAction.activity,
                        child.repaymentPlanId,
                        1,
                        child.displayInfo,
                        18
                    )
                } else {
                    Toast.makeText(this@EnterPayPeriodAction.activity, "该回款计划已完成回款", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
