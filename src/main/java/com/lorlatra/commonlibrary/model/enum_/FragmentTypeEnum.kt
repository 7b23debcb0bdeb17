/*
 * Purposes of the web link page; each name repeats its label, with types 1 to 3.
 */
package com.lorlatra.commonlibrary.model.enum_

/**
 * Description: 推楼盘页里 WebLinkFragment 的用途（WebLinkFragment.pendingCode）
 */
enum class FragmentTypeEnum(var typeName: String, var type: Int) {
    顾问端推楼盘("顾问端推楼盘", 1),
    管理端推楼盘("管理端推楼盘", 2),
    管理端推多楼盘("管理端推多楼盘", 3);
}
