package com.lorlatra.commonlibrary.model.jpush

import java.io.Serializable

class JPushBean(

    /**
     * 模块类型 1标题 2消息 3客户
     */
    var module: String? = "",

    /**
     * 页面 （1待办任务 2左侧共享 3右侧共享 4我的动态）
     */
    var page: String? = null,

    var caseId: String? = null,

    var caseName: String? = null,

    var role: String? = null,

    var orgName: String? = null,

    var filterId: String? = null,

    /**
     * 主页 选中的页面 1消息 2客户
     */
    var mainPage: Int? = 0,

    /**
     * 消息 选中的页面 1任务 2共享 3动态
     */
    var messagePage: Int? = 0,

    /**
     * 客户 选中的页面 1客户管理 2客户共享
     */
    var cusMessagePage: Int? = 0
) : Serializable {

    /**
     * 0:任务 1:左侧共享 2:右侧共享 3:我的动态
     * 默认在任务页面
     */
    fun getChoosePage(): Int {
        // "2" becomes 1, "3" becomes 2 and "4" becomes 3. "1", null or any other string falls back
        // to 0, the task page.
        return when (page) {
            "2" -> 1
            "3" -> 2
            "4" -> 3
            else -> 0
        }
    }

}
