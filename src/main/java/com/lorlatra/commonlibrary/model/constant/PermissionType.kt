/*
 * Maps the saved role_type and role_id to one of three role-type strings that select the
 * bottom-bar permission set.
 */
package com.lorlatra.commonlibrary.model.constant

import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.SharedPreferenceUtil

const val MANAGE_END_ROLE = "2"//营销端底端权限区分角色类型

const val CONSULTANT_END_ROLE = "1"//营销顾问端底端权限区分角色类型

const val STATISTICAL_END_ROLE = "3"//营销统计员端底端权限区分角色类型

fun getPermissionType(): String {
    val type =
        SharedPreferenceUtil.getValue(BaseApplication.getInstance()?.baseContext, "role_type", "")
    val roleId =
        SharedPreferenceUtil.getValue(BaseApplication.getInstance()?.baseContext, "role_id", "")

    // role_type is checked first, so a type of 2 returns STATISTICAL_END_ROLE even when role_id is
    // 10043; role_id 10043 alone returns CONSULTANT_END_ROLE, and anything else returns
    // MANAGE_END_ROLE.
    if (type == "2") {//2为营销型 则返回统计员端权限区分值
        return STATISTICAL_END_ROLE
    } else if (roleId == "10043") {
        return CONSULTANT_END_ROLE
    }
    return MANAGE_END_ROLE//其它的全部为管理型角色
}
