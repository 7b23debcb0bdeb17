/*
 * Opens the customer filter screen from the fragment's activity with request code 273.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.utils.CommonRouter
import com.renbevo.modulecorebplus.model.viewmodel.BplusWorkViewModel

internal class OpenCustomerFilterAction(private val model: BplusWorkViewModel, private val fragment: BplushWorkFragment) : () -> Unit {
    override fun invoke() {
        // The !! makes invocation throw NullPointerException if fragment.mActivity is null at that
        // time, so invoke it only while mActivity is set.
        CommonRouter.openCustomerFilter(fragment.mActivity!!, 273)
    }
}
