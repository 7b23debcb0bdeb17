/*
 * Serializable permission node for one home-screen entry, holding its code, parent, sidebar data
 * and selection flags as strings.
 */
package com.lorlatra.commonlibrary.model.result.home

import java.io.Serializable

class HomePermissionChildResult : Serializable {
    var id: String? = null
    var clientType: String? = null //终端编码
    var permissionType: String? = null //权限节点类型
    var permissionTitle: String? = null
    var permissionCode: String? = null//code
    var permissionParentId: String? = null
    var mutex: String? = null
    var selected: String? = null
    var sidebar: String? = null
    var sidebarIconName: String? = null
    var displayOrder: Int? = 0
    var userCustomSelected: String? = null

    /**
     * Only the exact text "true" in both flags counts; null or any other casing gives false.
     */
    fun isShowHome() =  selected == "true" && userCustomSelected == "true"
}
