/*
 * Models a push-notification payload that Gson fills from JSON. Each field's JSON key comes from
 * its SerializedName annotation.
 */
package com.lorlatra.commonlibrary.model.jpush

import com.google.gson.annotations.SerializedName

/**
 * Every field is non-null in Kotlin. If a JSON key is missing, Gson can still leave the field
 * null, because it does not go through this constructor.
 */
data class JpushSystemResult(
    @SerializedName("content") var content: String,
    @SerializedName("contentType") var contentType: Int,
    @SerializedName("html") var html: String,
    @SerializedName("imagePath") var imagePath: String,
    @SerializedName("messageType") var messageType: String,
    @SerializedName("pushType") var pushType: String,
    @SerializedName("skipType") var skipType: String,
    @SerializedName("smalTitle") var smalTitle: String,
    @SerializedName("jumpUrl") var jumpUrl: String,
    @SerializedName("buildName") var buildName: String,
    @SerializedName("buildId") var buildId: String,
    @SerializedName("title") var title: String
)
