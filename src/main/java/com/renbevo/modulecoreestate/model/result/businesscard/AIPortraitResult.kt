/*
 * Describes one portrait with ids linking it to an upload, user and houses entry, plus an optional
 * queue task.
 */
package com.renbevo.modulecoreestate.model.result.businesscard

import java.io.Serializable

class AIPortraitResult: Serializable {

    var portraitId: Int? = null
    var portraitUrl: String? = null
    var userId: Int? = null
    var uploadId: Int? = null
    var housesId: Int? = null
    var createTime: String? = null
    var queue: PhotoQueueResult? = null

    /**
     * Unlike the nullable fields above, these flags are non-null and start false.
     */
    var isCreate: Boolean = false
    var isSelect: Boolean = false
}
