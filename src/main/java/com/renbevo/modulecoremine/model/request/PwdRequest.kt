/*
 * Password change payload with user ID, new password, its confirmation and phone, all nullable and
 * without defaults.
 */
package com.renbevo.modulecoremine.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class PwdRequest(
        // 用户ID
        var userId: String?,
        // 输入密码
        var password: String?,
        // 确认密码
        var confirmPwd: String?,
        // 手机号
        var phone: String?
) : BaseRequset()
