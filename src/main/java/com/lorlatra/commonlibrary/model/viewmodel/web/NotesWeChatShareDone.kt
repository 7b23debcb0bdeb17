/*
 * Posts an event bus message carrying EVENT_BUS_CREATE_REPORT when invoked; it is given as the
 * completion of a "wx" notes share.
 */
package com.lorlatra.commonlibrary.model.viewmodel.web

import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_CREATE_REPORT
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils

internal object NotesWeChatShareDone : Function0<Unit> {
    override fun invoke() {
        EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_CREATE_REPORT))
    }
}
