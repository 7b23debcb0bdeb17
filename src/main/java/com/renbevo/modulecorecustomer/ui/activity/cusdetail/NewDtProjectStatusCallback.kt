/*
 * Decides whether a customer may be added, based on the project status. Statuses "5" and "6" only
 * show a short refusal toast. Any other value, including null, requests data with argument "1" and
 * hands the result to StandGroupCallback.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.widget.Toast

internal class NewDtProjectStatusCallback(
    private val activity: NewDtCustomerListActivity
) : (String?) -> Unit {

    override fun invoke(projectStatus: String?) {
        if (projectStatus == "5") {
            Toast.makeText(activity, "该项目已撤场，无法新增客户", Toast.LENGTH_SHORT).apply { show() }
        } else if (projectStatus == "6") {
            Toast.makeText(activity, "该项目已结案，无法新增客户", Toast.LENGTH_SHORT).apply { show() }
        } else {
            // If viewModel is null, the request is skipped and nothing is shown.
            activity.viewModel?.postStandingBookGet(
                "1", StandGroupCallback(activity)
            )
        }
    }
}
