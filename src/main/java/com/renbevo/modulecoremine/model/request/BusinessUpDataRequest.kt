/*
 * Card image update payload pairing a user ID with an image URL, both nullable.
 */
package com.renbevo.modulecoremine.model.request

class BusinessUpDataRequest(
        // 用户ID
        var userId: String? = null,
        // 图片
        var cardImgUrl: String? = null
)
