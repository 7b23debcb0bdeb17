/*
 * Describes one queued task: its image URLs, status, timestamps, counts and error message, every
 * field nullable.
 */
package com.renbevo.modulecoreestate.model.result.businesscard

import java.io.Serializable

class PhotoQueueResult: Serializable {

    var taskId: Int? = null
    var imageUrlArr: List<String>? = mutableListOf()
    var status: String? = null
    var userId: Int? = null
    var uploadId: Int? = null
    var housesId: Int? = null
    var createTime: String? = null
    var updateTime: String? = null
    var totalTasks: Int? = null
    /**
     * rankNum and remainingTime start at 0 rather than null.
     */
    var rankNum: Int? = 0
    var remainingTime: Int? = 0
    var errorMessage: String? = null
}
