/*
 * When invoked, it opens the personal page for a result tagged REQUEST_REFRESH_USER_INFO, so the
 * calling activity can recognise the returned result.
 */
package com.renbevo.houseaide.ui.activity

import android.app.Activity
import com.renbevo.module_base_component.commom.constant.REQUEST_REFRESH_USER_INFO
import com.renbevo.module_base_component.constants.RoutePaths

/**
 * 引导用户完善个人信息
 */
internal class CompleteInFormationAction(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        RoutePaths.openPersonalForResult(activity, REQUEST_REFRESH_USER_INFO)
    }
}
