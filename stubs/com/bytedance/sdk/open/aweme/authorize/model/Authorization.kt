// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme.authorize.model.Authorization),
// written for this project: the sign-in answer (type 2) with its code and granted permissions.
package com.bytedance.sdk.open.aweme.authorize.model

import com.bytedance.sdk.open.aweme.common.model.BaseResp

class Authorization {
    class Response : BaseResp() {
        @JvmField
        var authCode: String? = null

        @JvmField
        var state: String? = null

        @JvmField
        var grantedPermissions: String? = null

        override fun getType(): Int = TYPE_AUTHORIZATION
    }

    companion object {
        const val TYPE_AUTHORIZATION = 2
    }
}
