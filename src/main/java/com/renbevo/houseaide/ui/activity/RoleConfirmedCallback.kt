/*
 * Runs after the user answers a role confirmation. On confirmation, it saves the first role from
 * the home view model, clears a preference and requests OAuth info for that role. On success, it
 * logs in, saves the user info and navigates with the H5 result and event message. On failure, it
 * drops the sticky event and finishes the activity.
 */
package com.renbevo.houseaide.ui.activity

import android.app.Activity
import com.lorlatra.commonlibrary.model.constant.saveRoleId
import com.lorlatra.commonlibrary.model.request.login.OauthInfoRequest
import com.renbevo.houseaide.model.result.H5ReqResult
import com.renbevo.houseaide.model.viewmodel.HomeViewModel
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.constant.getTokenInfo
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import org.greenrobot.eventbus.EventBus

internal class RoleConfirmedCallback(
    private val activity: HomeActivity,
    private val h5Result: H5ReqResult,
    private val msg: EventBusMsg
) : (Boolean) -> Unit {

    override fun invoke(isConfirmAction: Boolean) {
        onRoleConfirmed(isConfirmAction)
    }

    fun onRoleConfirmed(isConfirmAction: Boolean) {
        // Declining saves nothing and sends no request.
        if (!isConfirmAction) return

        // The cast requires a HomeViewModel, and roleList must not be empty because index 0 is
        // read throughout.
        with(activity.viewModel as HomeViewModel) {
            val roleId = roleList[0].roleId
            val roleName = roleList[0].roleName
            val roleType = roleList[0].roleType
            val id = roleList[0].id
            saveRoleId(
                roleId, roleName, roleType, id, roleList[0].appId
            )
            SharedPreferenceUtil.setValue(
                BaseApplication.getInstance()?.baseContext,
                "d_building_change",
                ""
            )

            // roleId is asserted non-null here, so a null roleId throws before any request.
            val request = OauthInfoRequest(
                getTokenInfo()?.userId, roleList[0].roleId!!, roleList[0].id
            )
            (this@RoleConfirmedCallback.activity.viewModel)?.getOauthInfo(request, { result ->
                this@RoleConfirmedCallback.activity.loginAndEnter(roleList[0].id, result?.userInfo?.userId) {
                    result?.saveUserInfo()
                    this@RoleConfirmedCallback.activity.postAndNavigate(h5Result, this@RoleConfirmedCallback.msg)
                }
            }, { msg ->
                if (StringUtls.stringToInt(msg) >= 3) {
                    this@RoleConfirmedCallback.activity.setResult(Activity.RESULT_OK)
                }
                // Removing the sticky event keeps later subscribers from receiving it again.
                EventBus.getDefault().removeStickyEvent(this@RoleConfirmedCallback.msg)
                this@RoleConfirmedCallback.activity.finish()
            })
        }
    }
}
