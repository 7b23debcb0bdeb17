/*
 * Shows a fixed toast message on the fragment's activity when invoked.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.model.viewmodel.BplusWorkViewModel

internal class ShowDevelopingToastAction(private val model: BplusWorkViewModel, private val fragment: BplushWorkFragment) : () -> Unit {
    /**
     * The !! throws NullPointerException if fragment.mActivity is null at invocation, and the
     * third argument of ToastMessage is always passed as null.
     */
    override fun invoke() = Utils.ToastMessage(fragment.mActivity!!, "功能开发中", null)
}
