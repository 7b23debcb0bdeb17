package com.renbevo.module_base_component.intent

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.renbevo.module_base_component.constants.RoutePaths
import java.io.Serializable

object IntentUtils {

    /**
     * 新建动态客户：opens the dynamic add-customer screen with the creation extras that
     * RoutePaths.openCreatCustomer gives the plain one (stand group, status name and code, creation
     * type), for a result under requestCode.
     */
    @JvmStatic
    fun <T : Serializable> goToDtAddCustomer(
        context: Activity,
        result: T,
        customerStatusResult: String?,
        customerStatusCode: String?,
        requestCode: Int,
        creatType: String
    ) {
        ARouter.getInstance().build(RoutePaths.DTDynamicAddCustomer)
            .withSerializable("customerStandResult", result)
            .withString("customerStatusResult", customerStatusResult)
            .withString("customerStatusCode", customerStatusCode)
            .withString("creatCustomerType", creatType)
            .navigation(context, requestCode)
    }
}
