/*
 * Holds one banner record with its app and PC image URLs, display order, text and audit fields.
 * Every property defaults to null, and as a data class, equality and copy cover all nineteen
 * properties.
 */
package com.lorlatra.commonlibrary.model.result

data class HomeBannerResult(
    var appImgUrl: String? = null,
    var content: String? = null,
    var createId: Int? = null,
    var createTime: String? = null,
    var delFlag: Boolean? = null,
    var displayOrder: Int? = null,
    var id: Int? = null,
    var name: String? = null,
    var pcImgUrl: String? = null,
    var readCount: Int? = null,
    var state: Int? = null,
    var updateId: Int? = null,
    var updateTime: String? = null,
    var updateUser: String? = null,
    var type: String? = null,
    var skipMode: String? = null,
    var businessType: String? = null,
    var businessId: String? = null,
    var buttonText: String? = null
)
