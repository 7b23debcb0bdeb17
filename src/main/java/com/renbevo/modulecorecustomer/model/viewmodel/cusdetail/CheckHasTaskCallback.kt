/*
 * Adapts a String? result to a Boolean callback by converting it with StringUtls.toBolean before
 * passing it on.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import com.renbevo.module_base_component.utils.StringUtls

private class CheckHasTaskCallback(private val callback: (Boolean)->Unit) : (String?)->Unit{
    override fun invoke(result: String?) {
        callback.invoke(StringUtls.toBolean(result))
    }

}
