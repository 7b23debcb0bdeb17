package com.lorlatra.commonlibrary.model.viewmodel.web

import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils

/** Posts EventBusMsg(201). */
internal class ShareSuccessPoster : () -> Unit {
    override fun invoke() {
        // Carries only the code 201; subscribers must match on that value.
        EventBusUtils.getInstance().post(EventBusMsg(201))
    }
}
