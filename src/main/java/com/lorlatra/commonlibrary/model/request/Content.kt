/*
 * Mutable holder of message details; every field starts as null, so unset ids, times and content
 * stay absent until assigned.
 */
package com.lorlatra.commonlibrary.model.request

class Content {
    var portraitId: Int? = null
    var cardId: Int? = null
    var type: Int? = null
    var shareType: Int? = null

    /**
     * 消息内容
     */
    var msgContent: String? = null

    /**
     * 行为操作时间
     */
    var opTime: String? = null

    /**
     * 对话id
     */
    var sessionId: String? = null
}
