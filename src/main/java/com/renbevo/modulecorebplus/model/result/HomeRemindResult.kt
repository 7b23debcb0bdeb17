/*
 * Article reminder item whose getTagName exposes only the first tag's name.
 */
package com.renbevo.modulecorebplus.model.result

import com.renbevo.module_base_component.utils.StringUtls

//提醒结果
class HomeRemindResult {
    var articleId: String? = null //文章ID
    var articleImage: String? = null //文章封面
    var articleTags: ArrayList<HomeRemindTagResult>? = null //文章标签
    var articleTitle: String? = null //文章标题
    var totalCustomerShareCount: String? = null //累计客户分享数量
    var totalUserQuoteCount: String? = null //累计用户引用数量

    /**
     * A null or empty tag list gives ""; otherwise the first tag's name passes through
     * getFitString and is asserted non-null.
     */
    fun getTagName(): String {
        val articleTags = this.articleTags
        return if (articleTags != null && articleTags.isNotEmpty()) {
            StringUtls.getFitString(articleTags[0].tagName)!!
        } else ""
    }
}
