/*
 * Holds one customer footprint record and tells a multi-type list adapter which of two layouts to
 * show it with. getItemType compares the record's userId with the "user_id" value in shared
 * preferences, then branches on permissionType and actionCode. For permissionType "1" and a listed
 * action code, it also overwrites userName, so calling it changes the bean.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.SharedPreferenceUtil

data class FootPrintBean(
        var buildingId: String? = null,
        var createTime: String? = null,
        var dynamicTime: String? = null,
        var customerId: String? = null,
        var updateTime: String? = null,
        var userName: String? = null,
        var userId: String? = null,
        var createDate: String? = null,
        var customerAvatarUrl: String? = null,
        var actionCode: Int? = null,
        var userAvatarUrl: String? = null,
        var buildingName: String? = null,
        var customerName: String? = null,
        var customerPhone: String? = null,
        var gender: String? = null,
        var permissionType: String? = null,
        var createId: Int? = null,
        var dynamicInfoResp: DynamicInfoResp? = null,
        var hasMask: Int? = null,
        var hasRead: Boolean? = null,
        var id: Int? = null,
        var updateId: Int? = null,
        var userCustomerId: Int? = null,
        //从哪个案场加入
        var oldBuildingName: String? = null,
        //第几次来访
        var checkInTime: String? = null,
        //阅读耗时（秒）
        var stayTime: String? = null
) : MultiItemEntity {
    /**
     * Example: the own user with permissionType "2" gets other for actionCode 4 and me for 42. A
     * null actionCode gives other under "1" and me under any other permission type.
     */
    override fun getItemType(): Int {
        if (userId == SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "user_id", "")) {
            // permissionType is compared as a string, so null or any value other than "1" takes
            // the else branch.
            if ("1" == permissionType) {
                // These action codes of the logged-in user are shown as "me"
                return when (actionCode) {
                    1, 2, 3, 9, 10, 11, 12, 13, 25, 26, 31, 32, 34, 35, 36, 40, 41, 42 -> {
                        // This assignment runs on every such call, so any userName from the
                        // response is replaced for display.
                        userName = "我"
                        return foot_type_me
                    }
                    else -> foot_type_other_person
                }
            } else {
                // These action codes are shown as another person, all others as "me"
                return when (actionCode) {
                    1, 2, 3, 4, 5, 6, 9, 10, 11, 12, 13, 25, 26, 27, 28, 29, 31, 32, 33, 34, 35, 36, 40, 41 -> foot_type_other_person
                    else -> foot_type_me
                }
            }

        } else {
            return foot_type_other_person
        }
    }

    companion object {
        /**
         * getItemType returns only these two values, so the adapter needs a layout for each.
         */
        const val foot_type_other_person = 1
        const val foot_type_me = 2
    }
}
