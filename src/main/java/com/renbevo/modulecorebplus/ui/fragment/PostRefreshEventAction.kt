/*
 * Broadcasts a to-do task notification on the shared event bus whenever it is invoked.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_TIP_TODO_TASK
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils

internal object PostRefreshEventAction : () -> Unit {
    override fun invoke() {
        // Each call builds a new EventBusMsg around EVENT_BUS_TIP_TODO_TASK and posts it through
        // the instance returned by EventBusUtils.getInstance().
        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_TIP_TODO_TASK))
    }
}
