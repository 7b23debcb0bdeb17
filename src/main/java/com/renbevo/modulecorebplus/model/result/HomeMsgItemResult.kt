/*
 * Mutable holder for a nullable message list and a read flag, both starting as null.
 */
package com.renbevo.modulecorebplus.model.result

/**
 * moduleB_plus
 *
 */
class HomeMsgItemResult {
    var msgList:ArrayList<HomeMsgResult>?=null
    var readFlag :String?=null //是否已读
}
