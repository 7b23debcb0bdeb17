/*
 * Opens BillBoardActivity from the fragment's activity when invoked.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.renbevo.modulecorebplus.model.viewmodel.BplusWorkViewModel
import com.renbevo.modulecorebplus.ui.activity.BillBoardActivity

internal class OpenBillBoardAction(private val model: BplusWorkViewModel, private val fragment: BplushWorkFragment) : () -> Unit {
    override fun invoke() {
        // fragment.mActivity is read at invocation, not at construction, so the activity passed is
        // whichever one the fragment holds at that moment.
        BillBoardActivity.start(fragment.mActivity)
    }
}
