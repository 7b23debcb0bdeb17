/*
 * Callback that announces a created report to EventBus subscribers, with no payload beyond the
 * event code.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_CREATE_REPORT
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils

/** Posts EventBusMsg(EVENT_BUS_CREATE_REPORT). */
internal class ShareSuccessPoster : () -> Unit {
    override fun invoke() {
        // Each call posts a new message, so invoking this twice notifies subscribers twice.
        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_CREATE_REPORT))
    }
}
