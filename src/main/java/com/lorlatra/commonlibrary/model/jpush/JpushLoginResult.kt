/*
 * Holds a login response read by Gson, each property bound to a same-named key; id is the only
 * Long and code the only Int.
 */
package com.lorlatra.commonlibrary.model.jpush

import com.google.gson.annotations.SerializedName

data class JpushLoginResult(
    /**
     * code
     */
    @SerializedName("code")
    var code: Int,
    /**
     * content
     */
    @SerializedName("content")
    var content: String,
    /**
     * exID
     */
    @SerializedName("exID")
    var exID: String,
    /**
     * id
     */
    @SerializedName("id")
    var id: Long,
    /**
     * phone
     */
    @SerializedName("phone")
    var phone: String
)
