package com.renbevo.modulecoreestate.model.viewmodel.manager

import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_INIT_TODO_TASK
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils

/**
 * Success callback of articleShare; posts event 203 on the event bus.
 */
internal object ArticleShareConsumer : (String?) -> Unit {
    override fun invoke(t: String?) {
        // The share response is ignored, and the posted 203 event carries no payload.
        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_INIT_TODO_TASK))
    }
}
