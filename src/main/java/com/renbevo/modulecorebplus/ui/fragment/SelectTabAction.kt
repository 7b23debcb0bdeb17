/*
 * Delegates to fragment.selectTab with the fixed argument 0, so every invocation makes the same
 * tab selection.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.renbevo.modulecorebplus.model.viewmodel.BplusWorkViewModel

internal class SelectTabAction(private val model: BplusWorkViewModel, private val fragment: BplushWorkFragment) : () -> Unit {
    override fun invoke() = fragment.selectTab(0)
}
