/*
 * Serializable record of one task type, its total as text, and parameters from several tasks.
 */
package com.lorlatra.commonlibrary.model.result

import java.io.Serializable

data class HomeSopBean(

    /**
     * 多条任务计入的参数集合
     */
    var params: ArrayList<String>? = null,

    /**
     * 任务总数
     */
    var taskCount: String? = null,

    /**
     * 任务类型
     */
    var taskId: String? = null
) : Serializable
