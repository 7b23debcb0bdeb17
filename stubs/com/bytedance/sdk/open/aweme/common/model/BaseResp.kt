// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme.common.model.BaseResp), written for
// this project: Douyin's answer to a request of the app.
package com.bytedance.sdk.open.aweme.common.model

import android.os.Bundle

open class BaseResp {
    @JvmField
    var errorCode: Int = 0

    @JvmField
    var errorMsg: String? = null

    @JvmField
    var extras: Bundle? = null

    open fun getType(): Int = 0

    fun isSuccess(): Boolean = errorCode == ERR_OK

    fun isCancel(): Boolean = errorCode == ERR_CANCEL

    companion object {
        const val ERR_OK = 0
        const val ERR_CANCEL = -2
    }
}
