/*
 * Privacy settings screen. Two rows open the privacy policy and user agreement pages through
 * RoutePaths, the message row opens the system notification settings, and the recommendation
 * switch is toggled locally. Refresh from RefreshBaseActivity is turned off.
 */
package com.renbevo.modulecoremine.ui.activity

import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.BASE_H5_URL
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.NotificationHelper
import com.lorlatra.commonlibrary.view.SwitchView
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.modulecoremine.R
import com.renbevo.modulecoremine.model.viewmodel.PersonalViewModel

import kotlinx.android.synthetic.main.mine_activity_privacy_center.*

/**
 * Describe: 隐私中心
 */
@Route(path = "/modulecoremine/activity/PrivacyCenterActivity")
class PrivacyCenterActivity : RefreshBaseActivity<PersonalViewModel>() {

    companion object {

        /**
         * A static helper, so callers, Java ones included, can open this screen via
         * ActivityStarter with any object it accepts as a context.
         */
        @JvmStatic
        fun start(context: Any) {
            ActivityStarter.startActivity(context, PrivacyCenterActivity::class.java)
        }
    }

    override fun getLayoutRes(): Int = R.layout.mine_activity_privacy_center

    override fun createViewModel(): PersonalViewModel? = PersonalViewModel()

    override fun initListener() {
        super.initListener()
        this.rlPrivacyRoot.setOnClickListener(this::onPrivacyClick)
        this.rlPersonnelPrivacyRoot.setOnClickListener(this::onUserAgreementClick)
        this.rlMsgSwitch.setOnClickListener(this::onMsgSwitchClick)
        // Each callback sets the switch to the requested state; the shown code stores or sends
        // nothing.
        swRecommend.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn(view: SwitchView?) {
                swRecommend.toggleSwitch(true)
            }

            override fun toggleToOff(view: SwitchView?) {
                swRecommend.toggleSwitch(false)
            }
        })
    }

    override fun isRefresh(): Boolean = false

    private fun onPrivacyClick(view: View) {
        // Each page URL is BASE_H5_URL plus a hash-route path, passed along with a label string.
        RoutePaths.openPrivatePolicy(this, BASE_H5_URL + "market/#/pages/privacy/index", "隐私条款")
    }

    private fun onUserAgreementClick(view: View) {
        RoutePaths.openPrivatePolicy(this, BASE_H5_URL + "market/#/pages/privacy/userAgreement", "用户服务协议")
    }

    /**
     * 开启消息通知
     */
    private fun onMsgSwitchClick(view: View) {
        NotificationHelper.openNotificationSettings(this)
    }
}
