/*
 * Checks the project status before a customer may be added. Statuses "5" and "6" each show a short
 * toast and stop. Any other value, null included, loads the standing book.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.widget.Toast

/**
 * 楼盘状态回调 - 处理不同状态的提示
 */
internal class ProjectStatusCallback(
    private val activity: ClueCustomerListActivity
) : (String?) -> Unit {

    override fun invoke(projectStatus: String?) {
        onProjectStatusChanged(projectStatus)
    }

    fun onProjectStatusChanged(projectStatus: String?) {
        when {
            projectStatus == "5" -> {
                Toast.makeText(activity, "该项目已撤场，无法新增客户", Toast.LENGTH_SHORT).show()
            }
            projectStatus == "6" -> {
                Toast.makeText(activity, "该项目已结案，无法新增客户", Toast.LENGTH_SHORT).show()
            }
            else -> {
                // A null viewModel skips loading. GroupSelectCallback applies the group chosen
                // from the standing book.
                activity.viewModel?.let { viewModel ->
                    viewModel.loadStandingBook("1", GroupSelectCallback(activity))
                }
            }
        }
    }
}
