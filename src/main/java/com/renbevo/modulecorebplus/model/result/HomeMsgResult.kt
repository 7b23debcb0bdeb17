/*
 * Mutable record for one message. Every field is a nullable string that starts as null, so IDs,
 * times and flags stay as raw text and are never parsed here.
 */
package com.renbevo.modulecorebplus.model.result

/**
 * moduleB_plus
 *
 */
class HomeMsgResult {
    var buildingId:String?=null
    var createId:String?=null
    var createTime:String?=null
    var id:String?=null
    var msgId:String?=null
    var msgTitle:String?=null
    var msgType:String?=null
    var popFlag:String?=null
    var readFlag:String?=null
    var sendContent:String?=null
    var sendTime:String?=null
    var updateId:String?=null
    var updateTime:String?=null
    var userId:String?=null
}
