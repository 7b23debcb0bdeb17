/*
 * Broadcasts a hint string over the event bus. Each call posts a new EventBusMsg tagged with
 * EVENT_BUS_TODO_TASK_FLAG, carrying the text, possibly null, in jsonString.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_TODO_TASK_FLAG
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils

internal object PostHintMessage : (String?) -> Unit {

    override fun invoke(message: String?) {
        postHintMessage(message)
    }

    fun postHintMessage(message: String?) {
        val msg = EventBusMsg(EVENT_BUS_TODO_TASK_FLAG)
        msg.jsonString = message
        EventBusUtils.getInstance().post(msg)
    }
}
