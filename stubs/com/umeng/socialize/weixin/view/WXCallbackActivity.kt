// Stand-in for Umeng Share (com.umeng.socialize.weixin.view.WXCallbackActivity), written for this
// project: the activity WeChat calls back into. It hands the intent to the WeChat open SDK (served)
// with the app id given to PlatformConfig.setWeixin, and closes once WeChat's response is handled.
package com.umeng.socialize.weixin.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.PlatformConfig

open class WXCallbackActivity : Activity(), IWXAPIEventHandler {

    protected var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = try {
            WXAPIFactory.createWXAPI(applicationContext, PlatformConfig.weixinAppId, false)
        } catch (e: Exception) {
            null
        }
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        val handled = try {
            intent != null && api?.handleIntent(intent, this) == true
        } catch (e: Exception) {
            false
        }
        if (!handled) finish()
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        finish()
    }
}
