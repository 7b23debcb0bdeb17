/*
 * Object callback that posts one event-bus message chosen by isShow for a fixed key string.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_CHECK_MSG
import com.lorlatra.commonlibrary.model.constant.isShow
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils

internal object PermissionBusPoster : () -> Unit {
    override fun invoke() {
        // Exactly one message is posted per call: EVENT_BUS_CHECK_MSG when isShow returns true,
        // otherwise the code 1001.
        if (isShow("0200000000")) EventBusUtils.getInstance()
            .post(EventBusMsg(EVENT_BUS_CHECK_MSG)) else EventBusUtils.getInstance()
            .post(EventBusMsg(1001))
    }
}
