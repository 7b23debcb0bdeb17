/*
 * One channel entry for UpdateChannelSortRequest, holding an id, a lock flag and a serial number.
 */
package com.renbevo.modulecoredaily.model.request

class UpdateChannelSort{
    var channelId: Int? = null
    var hasLock: Boolean? = null
    var serialNo: Int? = null
}
