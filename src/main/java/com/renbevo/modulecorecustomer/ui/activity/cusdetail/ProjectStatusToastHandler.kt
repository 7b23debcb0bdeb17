/*
 * Checks a project's work status before a subscription starts. Statuses "4", "5" and "6" each show
 * a short toast saying the project is off sale, withdrawn or closed, so subscription cannot start.
 * Any other value, null included, calls activity.checkGoSubscript().
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

internal class ProjectStatusToastHandler(
    private val activity: CustomerDetailsActivity
) : (String?) -> Unit {
    override fun invoke(workStatus: String?) {
        when (workStatus) {
            "4" -> android.widget.Toast.makeText(activity, "该项目已停售，无法发起认购", android.widget.Toast.LENGTH_SHORT).show()
            "5" -> android.widget.Toast.makeText(activity, "该项目已撤场，无法发起认购", android.widget.Toast.LENGTH_SHORT).show()
            "6" -> android.widget.Toast.makeText(activity, "该项目已结案，无法发起认购", android.widget.Toast.LENGTH_SHORT).show()
            else -> activity.checkGoSubscript()
        }
    }
}
