/*
 * Holds a user's id, name, avatar URL and creation time, all nullable.
 */
package com.renbevo.modulecoredaily.model.result

class ReadRecordListResult {
    var avatarUrl: String? = null
    var createTime: String? = null
    var userId: String? = null
    var userName: String? = null
}
