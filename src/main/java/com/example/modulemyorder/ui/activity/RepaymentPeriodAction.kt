/*
 * Handles a tap on a repayment plan period by checking the plan through the view model. It then
 * opens repayment management for that plan, passing the building id as well, or shows a notice
 * that repayment is complete.
 */
package com.example.modulemyorder.ui.activity

import android.widget.Toast
import com.lorlatra.commonlibrary.model.result.RepaymentPlanPeriodsResult
import com.renbevo.module_base_component.utils.StringUtls

/**
 * 回款期数操作
 */
internal class RepaymentPeriodAction(private val activity: ContractFormActivity) : (Int, RepaymentPlanPeriodsResult) -> Unit {
    override fun invoke(position: Int, child: RepaymentPlanPeriodsResult) {
        activity.viewModel?.run {
            // The launch happens inside the callback that receives the check result, not directly
            // after this call.
            isChoosePlan(child.repaymentPlanId) {
                if (StringUtls.toBolean(it)) {
                    ManagerRepaymentActivity.startWithBuildingId(
                        this@RepaymentPeriodAction.activity,
                        child.repaymentPlanId,
                        child.displayInfo,
                        34,
                        (this@RepaymentPeriodAction.activity.viewModel)?.buildingId
                    )
                } else {
                    // Shown when the check result converts to false.
                    Toast.makeText(this@RepaymentPeriodAction.activity, "该回款计划已完成回款", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
