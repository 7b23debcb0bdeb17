/*
 * Callback set as next on the approve-points multi-choice item. Invoking it passes the chosen
 * result to the owner's view model multiListener, skipped when that is null, then logs the
 * captured item's list size.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import com.lorlatra.commonlibrary.model.edit.ChooseMultiResult
import com.renbevo.module_base_component.utils.LogUtil

internal class ApprovePointsChosen internal constructor(private val result: ChooseMultiResult, private val owner: PaymentAndPointItemsAction) : ((ChooseMultiResult) -> Unit) {
    fun onChooseResult(result: ChooseMultiResult) {
        owner.viewModel.multiListener?.invoke(result)
        LogUtil.e("BBB", "choose" + this.result.chooseList?.size)
    }

    override fun invoke(chooseResult: ChooseMultiResult) {
        onChooseResult(chooseResult)
    }
}
