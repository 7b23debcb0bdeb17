package com.lorlatra.commonlibrary.model.enum_

/**
 * Description: 统计员（营销型角色）所在组织的层级，type 与登录返回的 organizationLevel 对应
 * （同 ORG_LEVEL_BU … ORG_LEVEL_CASE）
 */
enum class TCRolePermissionType(var levelName: String, var type: Int) {
    事业部("事业部", 1),
    公司("公司", 2),
    事业处("事业处", 3),
    案场("案场", 4);
}
