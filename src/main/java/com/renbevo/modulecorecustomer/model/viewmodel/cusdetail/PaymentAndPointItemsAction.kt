/*
 * Adds four edit items to the view model's editItems in this order: payment type as a single
 * choice, payment ratio as a numeric input, then approve points and resistance points as
 * multi-choice pickers. Every item is seeded from customerHomeDemand through safe calls, so when
 * the demand is null its formatters and requestCode receive null. Both pickers take their options
 * from selectData.pointList() and return the user's choice through multiListener.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import android.text.InputFilter

import com.lorlatra.commonlibrary.utils.HouseFieldFormatter
import com.renbevo.module_base_component.utils.StringUtls

internal class PaymentAndPointItemsAction(val viewModel: HomeNeedViewModel) : (() -> Unit) {
    override fun invoke() {
        viewModel.editItems.run {
            HomeNeedViewModel.newSingleResult(viewModel, "付款方式", "paymentType").apply {
                showStr = HouseFieldFormatter.formatPaymentType(viewModel.customerHomeDemand?.paymentType)
                requestCode = viewModel.customerHomeDemand?.paymentType
                chooseList = viewModel.selectData.paymentTypeList()
            }.run {
                add(this)
            }

            HomeNeedViewModel.newNormalResult(viewModel, "付款比例", "请输入付款比例", "paymentRatio", "%").apply {
                // If the ratio is null, or getFitString returns null, the field falls back to an
                // empty string.
                inputData.setText(StringUtls.getFitString(viewModel.customerHomeDemand?.paymentRatio) ?: "")
                // Assigning a new array replaces any filters already on the item, so only the
                // numeric filter applies.
                filters = arrayOf<InputFilter>(StringUtls.createNumFilter())
            }.run {
                add(this)
            }

            HomeNeedViewModel.newMultiResult(viewModel, "认可点", "approvePoints").apply {
                dialogTitle = "认可点"
                showStr = HouseFieldFormatter.formatNeighborhoodTags(viewModel.customerHomeDemand?.approvePoints)
                requestCode = viewModel.customerHomeDemand?.approvePoints
                chooseList = viewModel.selectData.pointList()
                // Here this is the multi-choice item itself. The outer action is passed so that
                // the callback can reach viewModel.multiListener.
                next = ApprovePointsChosen(this, this@PaymentAndPointItemsAction)
            }.run {
                add(this)
            }

            HomeNeedViewModel.newMultiResult(viewModel, "抗性点", "resistancePoints").apply {
                dialogTitle = "抗性点"
                showStr = HouseFieldFormatter.formatNeighborhoodTags(viewModel.customerHomeDemand?.resistancePoints)
                requestCode = viewModel.customerHomeDemand?.resistancePoints
                chooseList = viewModel.selectData.pointList()
                next = ResistancePointsChosen(this, this@PaymentAndPointItemsAction)
            }.run {
                add(this)
            }
        }
    }
}
