/*
 * Holds one receiver record: its building, city, three phone fields, creator and updater ids with
 * times, and a nested list of ReceiverInfoVO entries.
 */
package com.renbevo.modulemanager.model.result

data class ReceiverInfoResult(
    var buildingId: Int,
    var buildingName: String,
    var city: String,
    var clueType: Int,
    var createId: Int,
    var createTime: String,
    var delFlag: Int,
    var id: Int,
    var inPhoneX: String,
    var outPhoneX: String,
    var phone: String,
    var receiverInfoVOList: List<ReceiverInfoVO>,
    var updateId: Int,
    var updateTime: String,
    var userId: Int
)
