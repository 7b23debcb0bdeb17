package com.lorlatra.commonlibrary.model.jpush

import com.google.gson.annotations.SerializedName

/**
 * 极光推送相关实体类
 */

data class JpushMessageResult(
    /**
     * msgType
     */
    @SerializedName("msgType")
    var msgType: String
)
