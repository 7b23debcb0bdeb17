/*
 * Holds the details of one outgoing call: the numbers involved and short-lived SIP login data,
 * whose own comments say it expires once the call connects or ends. It is Serializable so it can
 * be passed as a whole, and two derived properties build a combined call string and decide whether
 * the SIP data is complete enough to dial.
 */
package com.lorlatra.commonlibrary.model.result.call

import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable

/**
 * 通话信息
 */
class CallPhoneResult : Serializable {
    var uniqueId: String? = null//         唯一编号,

    var explicitPhoneLength: String? = null//          显示号码长度,

    var explicitPhone: String? = null//         显示号码,

    var customerPhone: String? = null//         客户号码,

    var sipServer: String? = null//         SIP服务器,

    var sipPort: String? = null//         SIP端口号,

    var sipUsername: String? = null//         SIP用户名（临时用户名，呼叫成功或者结束后即失效）,

    var sipPassword: String? = null//         SIP密码（临时密码，呼叫成功或者结束后即失效）

    /**
     * Joins the four values in this fixed order with no separator, so the receiver must rely on
     * explicitPhoneLength to split it.
     */
    val callPhone: String
        get() = StringUtls.getFitString(uniqueId) + StringUtls.getFitString(explicitPhoneLength) + StringUtls.getFitString(explicitPhone) + StringUtls.getFitString(customerPhone)

    /**
     * uniqueId and explicitPhone are not checked; only the customer number and all four SIP fields
     * must be non-empty.
     */
    val isCanCall: Boolean
        get() = StringUtls.isNotEmpty(customerPhone) && StringUtls.isNotEmpty(sipPassword) && StringUtls.isNotEmpty(sipPort) && StringUtls.isNotEmpty(sipServer) && StringUtls.isNotEmpty(sipUsername)
}
