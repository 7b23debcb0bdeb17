// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.douyin.model.OpenRecord), written for
// this project: the request to open Douyin's record page.
package com.bytedance.sdk.open.douyin.model

import com.bytedance.sdk.open.aweme.base.MicroAppInfo

class OpenRecord {
    class Request {
        @JvmField
        var mState: String? = null

        @JvmField
        var mMicroAppInfo: MicroAppInfo? = null
    }
}
