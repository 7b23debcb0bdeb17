/*
 * Pairs a room id with a sell status; either may be null.
 */
package com.renbevo.modulemanager.model.result

data class RoomEditVOS(
    //房号ID
    var roomId:String?,
    //房号状态
    var sellStatus:String?
)
