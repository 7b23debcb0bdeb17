package com.renbevo.modulecorebplus.model.result

/**
 * 待办任务树列表
 *
 * @property page Page?
 * @property showOverdueTaskLink Boolean?
 */
data class HomeTaskListResult(
    var page: Page? = null,
    var showOverdueTaskLink: Boolean? = null,
)
