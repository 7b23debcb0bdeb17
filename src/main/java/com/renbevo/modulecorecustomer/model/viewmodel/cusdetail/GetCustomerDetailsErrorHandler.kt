/*
 * Error handler that turns the throwable into JSON with GsonUtils and passes it to LogUtil.e under
 * tag "BBB", prefixed with "er".
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.json.GsonUtils

private object GetCustomerDetailsErrorHandler : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        LogUtil.e("BBB", "er"+ GsonUtils().toJson(throwable))
    }

}
