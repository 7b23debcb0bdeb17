/*
 * A tap on the tip view opens the build dialog only when orgList holds more than one entry;
 * viewModel!! requires a non-null view model.
 */
package com.renbevo.modulecorebplus.ui.fragment

internal class TipViewClickAction(private val fragment: TodoTaskFragment) : () -> Unit {

    override fun invoke() {
        if (fragment.viewModel!!.orgList.size > 1) {
            fragment.showBuildDialog()
        }
    }
}
