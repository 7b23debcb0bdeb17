/*
 * Wraps a JSON string in an EventBusMsg tagged EVENT_BUS_TODO_TASK_FLAG and posts it on the event
 * bus. invoke only forwards to postHintMessage, which callers can also call directly on this
 * shared object.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_TODO_TASK_FLAG
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils

/**
 * 通过事件总线发送提示消息
 */
internal object PostHintCallback : (String?) -> Unit {
  override fun invoke(jsonString: String?) {
    postHintMessage(jsonString)
  }

  fun postHintMessage(jsonString: String?) {
    val msg = EventBusMsg(EVENT_BUS_TODO_TASK_FLAG)
    msg.jsonString = jsonString
    EventBusUtils.getInstance().post(msg)
  }
}
