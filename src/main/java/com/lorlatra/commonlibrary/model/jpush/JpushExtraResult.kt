/*
 * Holds a push message's extra payload as read by Gson. Every property except subMessageType is
 * bound to an explicit JSON key. subMessageType falls back to Gson's own naming of the property.
 * extras stays one string and is not parsed here.
 */
package com.lorlatra.commonlibrary.model.jpush

import com.google.gson.annotations.SerializedName

data class JpushExtraResult(
    /**
     * appId
     */
    @SerializedName("appId")
    var appId: String,
    /**
     * appVer
     */
    @SerializedName("appVer")
    var appVer: String,
    /**
     * extras
     */
    @SerializedName("extras")
    var extras: String,
    /**
     * msgId
     */
    @SerializedName("msgId")
    var msgId: String,
    /**
     * msgReqId
     */
    @SerializedName("msgReqId")
    var msgReqId: String,
    /**
     * msgType
     */
    @SerializedName("msgType")
    var msgType: String,
    /**
     * timestamp
     */
    @SerializedName("timestamp")
    var timestamp: String,
    /**
     * 0跳转任务   1跳转共享    2跳转我的动态
     */
    var subMessageType: String
)
