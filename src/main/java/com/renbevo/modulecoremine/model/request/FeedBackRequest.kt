/*
 * Feedback payload pairing a user ID with feedback text, both nullable.
 */
package com.renbevo.modulecoremine.model.request

class FeedBackRequest(
        // 用户ID
        var userId: String? = null,
        // 内容
        var content: String? = null
)
