// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme.common.model.BaseReq), written for
// this project: a request from Douyin to the app.
package com.bytedance.sdk.open.aweme.common.model

import android.os.Bundle

open class BaseReq {
    @JvmField
    var extras: Bundle? = null

    @JvmField
    var callerLocalEntry: String? = null

    open fun getType(): Int = 0
}
