/*
 * Contact and identity details for a task leader; every field is a nullable string.
 */
package com.renbevo.modulecoreestate.model.result.manager

data class TaskLeaderUserResp(
    var avatarUrl: String? = null,
    var phone: String? = null,
    var userName: String? = null,
    var wechat: String? = null,
    var workNo: String? = null,
)
