/*
 * Rebuilds the model's standing-book data once aggregation criteria arrive. It clears the
 * standing-book list, adds maintain options from StringUtls.toBolean of s, stores the criteria,
 * and then reads them back. When they are present, it applies the four stand result groups and
 * runs the callback. When they are null, the list stays cleared, a toast is shown, and the
 * callback is skipped.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaGroupResult

internal class StandingBookCriteriaHandler(
        private val model: NewDtCustomerListModel,
        private val s: String?, private val standResult: StandGroupResult, private val callback: () -> Unit
) : (CriteriaGroupResult?) -> Unit {
    override fun invoke(p1: CriteriaGroupResult?) {
        model.getStandingBookList().clear()
        model.addMaintainOptions(StringUtls.toBolean(s))

        model.setCriteriaGroup(p1)

        if (model.getCriteriaGroup() != null) {
            model.applyStandResults(standResult.baseInfoVos)
            model.applyStandResults(standResult.buyDemandVos)
            model.applyStandResults(standResult.serviceInfoVos)
            model.applyStandResults(standResult.customerInfoVos)
            callback()
        }

        if (model.getCriteriaGroup() == null) {
            model.toast("台账为空，请联系管理员添加")
        }
    }
}
