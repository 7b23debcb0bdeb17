/*
 * Request with a type and an optional user id; the role id is read from stored preferences.
 */
package com.lorlatra.commonlibrary.model.request.login

import com.lorlatra.commonlibrary.common.BaseRequset
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.SharedPreferenceUtil

class TeamListRequest(
    var type: String?,
    var userId: String? = null  // 用户id嗯
) : BaseRequset() {
    /**
     * Read from the "role_id" preference each time an instance is built, with an empty-string
     * default.
     */
    var roleId: Any? =  SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "")
}
