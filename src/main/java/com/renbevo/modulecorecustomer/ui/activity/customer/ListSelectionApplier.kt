/*
 * Callback from the list dialog that applies a newly picked index to a choice result, redraws its
 * row, and may then trigger the result's save button.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseResult
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTDynamicAddCustomerViewModel

// 列表选择结果应用
internal class ListSelectionApplier(
    private val result: DEditChooseResult,
    private val dialog: SelectListDialog<ListShowInterface>,
    private val activity: EditCustomerActivity,
    private val model: DTDynamicAddCustomerViewModel
) : (Int, ListShowInterface) -> Unit {

    override fun invoke(index: Int, data: ListShowInterface) {
        // Picking the index that is already chosen does nothing; for example, with chooseIndex 2,
        // tapping item 2 causes no refresh and no save.
        if (index != result.chooseIndex) {
            // The dialog's full data list goes in with the index, so the result looks up the item
            // itself and the data argument is not used.
            result.changeList(dialog.dataList, index)
            activity.refreshItem(result)
            val saveBtn = result.saveBtn
            if (saveBtn != null) {
                // The save fires only when checkCountChanged reports a change for the button's
                // group.
                if (model.checkCountChanged(saveBtn.group)) {
                    model.onChildAction(saveBtn)
                }
            }
        }
    }
}
