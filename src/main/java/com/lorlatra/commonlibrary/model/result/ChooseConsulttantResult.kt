/*
 * Mutable holder for one selectable entry with contact and role fields; isSelected starts false
 * and roleList starts as an empty list.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.model.result.login.RoleBean

class ChooseConsulttantResult {
    var phone: String? = null
    var userName: String? = null
    var workNo: String? = null
    var userId: String? = null
    var isSelected: Boolean = false
    var isReceiver: Int? = null
    var roleList: ArrayList<RoleBean> = ArrayList()
}
