/*
 * Mutable record of one message: its ids, title, sender, content, flags and times, all stored as
 * strings.
 */
package com.lorlatra.commonlibrary.model.result

data class MsgCenterResult(
    var msgId: String? = null,
    var personalId: String? = null,
    var msgTitle: String? = null,
    var sendCompany: String? = null,
    var sendPersonal: String? = null,
    var sendContent:String? =null,
    var sendFlag: String? = null,
    var saveState:String? =null,
    var sendTime: String? = null,
    var createId:String? = null,
    var updateId: String,
    var createTime: String,
    var updateTime: String
)
