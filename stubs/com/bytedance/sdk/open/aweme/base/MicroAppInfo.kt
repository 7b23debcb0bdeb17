// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme.base.MicroAppInfo), written for this
// project: the mini program a Douyin video links to. Fields can be set as properties or through
// their setters, as the SDK's Java class allows.
package com.bytedance.sdk.open.aweme.base

import java.io.Serializable

class MicroAppInfo : Serializable {
    var appId: String? = null
    var appTitle: String? = null
    var appUrl: String? = null
        @JvmName("assignAppUrl") set
    var description: String? = null
        @JvmName("assignDescription") set

    fun setAppUrl(appUrl: String?) {
        this.appUrl = appUrl
    }

    fun setDescription(description: String?) {
        this.description = description
    }
}
