/*
 * Handles requests that WeChat delivers to the app through the Umeng callback activity. When
 * WeChat asks the app to show a message, its extension string is pulled out and the user is routed
 * on. Logged-in users get the string as a sticky event and go to the home screen. Other users go
 * to login without it. The activity finishes either way.
 */
package com.renbevo.houseaide.wxapi

import android.content.Intent
import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_H5_START_APP
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.lorlatra.commonlibrary.model.constant.isLogin
import com.renbevo.houseaide.ui.activity.HomeActivity
import com.renbevo.houseaide.ui.activity.LoginActivity
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onReq(req: BaseReq?) {
        super.onReq(req)
        // A null request throws here, after the parent class has already handled it.
        req!!.apply {
            if (type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && this is ShowMessageFromWX.Req) {
                val mediaMessage = message
                val extInfo = mediaMessage.messageExt
                goToHome(extInfo)
                LogUtil.e("fff", "WXEntryActivity req=$mediaMessage$extInfo")
            }
        }
    }

    private fun goToHome(s: String) {
        LogUtil.w("123","goToHome");
        // 需要登录
        if (isLogin(this)) {
            // Posted as sticky before the home screen opens, so the string can still reach a
            // receiver that registers afterwards.
            EventBusUtils.getInstance().postSticky(EventBusMsg(EVENT_BUS_H5_START_APP).apply { jsonString = s })
            HomeActivity.launch(this)
        } else {
            LoginActivity.start(this)
        }
        // Runs on both paths, so this activity never remains on the back stack.
        finish()
    }
}
