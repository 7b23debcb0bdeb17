package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_TODO_TASK_FLAG
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils

internal object PostHintMessage : (String?) -> Unit {

    override fun invoke(p1: String?) {
        postHintMessage(p1)
    }

    fun postHintMessage(s: String?) {
        // Broadcasts the hint over the event bus; receivers match on code 6.
        val msg = EventBusMsg(EVENT_BUS_TODO_TASK_FLAG)
        msg.jsonString = s
        EventBusUtils.getInstance().post(msg)
    }
}
