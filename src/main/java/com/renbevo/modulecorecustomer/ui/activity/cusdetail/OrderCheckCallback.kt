/*
 * Reads a string answer as a boolean. A true value opens the subscription choice list for this
 * user customer. Any other value shows a toast asking the user to create a qualifying subscription
 * first.
 */
package com.renbevo.modulecorecustomer.ui.activity.cusdetail

import android.widget.Toast
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.StringUtls

internal class OrderCheckCallback(private val activity: CustomerDetailsActivity) :
    (String?) -> Unit {
    override fun invoke(value: String?) {
        if (StringUtls.toBolean(value)) {
            RoutePaths.openChooseSubscriptList(activity.viewModel?.userCustomerId, 0)
        } else {
            Toast.makeText(activity, "无认购单，或认购单不符合签约条件，请先创建认购单", Toast.LENGTH_SHORT).show()
        }
    }
}
