/*
 * Describes one attachment record whose thirteen properties are all required and non-null, with
 * attachCover typed as Any.
 */
package com.lorlatra.commonlibrary.model.result

data class BuAttach(
    var attachAddress: String,
    var attachCover: Any,
    var attachId: Int,
    var attachType: String,
    var businessId: Int,
    var createId: Int,
    var createTime: String,
    var delFlag: Boolean,
    var fileId: String,
    var fileName: String,
    var onLineFlag: Boolean,
    var updateId: Int,
    var updateTime: String
)
