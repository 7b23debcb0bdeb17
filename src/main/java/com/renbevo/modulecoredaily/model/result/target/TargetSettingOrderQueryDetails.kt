/*
 * Pairs one Resp with a non-null list of User entries.
 */
package com.renbevo.modulecoredaily.model.result.target

data class TargetSettingOrderQueryDetails(
    var resp: Resp,
    var userList: List<User>
)
