// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.douyin.DouYinOpenApiFactory), written for
// this project: keeps the client key and makes the API object of an activity.
package com.bytedance.sdk.open.douyin

import android.content.Context
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi

object DouYinOpenApiFactory {

    @JvmStatic
    var config: DouYinOpenConfig? = null
        private set

    @JvmStatic
    fun init(config: DouYinOpenConfig?): Boolean {
        this.config = config
        return config?.clientKey != null
    }

    @JvmStatic
    fun create(context: Context?): DouYinOpenApi = DouYinOpenApi(context)
}
