/*
 * On tab selection, stores the position as model.pageIndex and then reloads the first page through
 * fragment.viewModel.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.pinterface.TabLeftInterface
import com.renbevo.modulecorebplus.model.viewmodel.TodoTaskViewModel

internal class TabSelectedHandler(
    private val model: TodoTaskViewModel,
    private val fragment: TodoTaskFragment
) : (Int, TabLeftInterface) -> Unit {

    override fun invoke(position: Int, tab: TabLeftInterface) {
        onTabSelected(position, tab)
    }

    fun onTabSelected(position: Int, tab: TabLeftInterface) {
        // The index must be written before loadFirst runs, so that the reload reads the new
        // position.
        model.pageIndex = position
        fragment.viewModel?.loadFirst()
    }
}
