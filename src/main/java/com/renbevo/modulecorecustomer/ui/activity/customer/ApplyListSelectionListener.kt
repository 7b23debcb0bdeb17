/*
 * Callback for a list dialog that records the picked index on a form item, redraws the item, and
 * may start the item's save action through the view model. The picked entry is not read here,
 * because changeList takes the dialog's whole dataList and the index.
 */
package com.renbevo.modulecorecustomer.ui.activity.customer

import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseResult
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.view.dialog.SelectListDialog
import com.renbevo.modulecorecustomer.model.viewmodel.customer.DTDynamicAddCustomerViewModel

internal class ApplyListSelectionListener(
    private val result: DEditChooseResult,
    private val list: SelectListDialog<ListShowInterface>,
    private val activity: DTDynamicAddCustomerActivity,
    private val model: DTDynamicAddCustomerViewModel,
) : (Int, ListShowInterface) -> Unit {
    override fun invoke(i: Int, child: ListShowInterface) = applyListSelection(i, child)
    private fun applyListSelection(i: Int, @Suppress("UNUSED_PARAMETER") child: ListShowInterface) {
        // Picking the index that is already chosen does nothing. For example, with chooseIndex 2
        // and i 2 there is no change, redraw or save.
        if (i != result.chooseIndex) {
            result.changeList(list.dataList, i)
            activity.refreshItem(result)
            // Save needs both a saveBtn and a true result from checkCountChanged for its group.
            result.saveBtn?.let { save ->
                if (model.checkCountChanged(save.group)) model.onChildAction(save)
            }
        }
    }
}
