/*
 * Adapts the fragment's refreshCustomerList method into a zero-argument callback by delegating
 * each invocation straight to it.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.renbevo.modulecorebplus.model.viewmodel.BplusWorkViewModel

internal class RefreshCustomerListAction(private val model: BplusWorkViewModel, private val fragment: BplushWorkFragment) : () -> Unit {
    override fun invoke() = fragment.refreshCustomerList()
}
