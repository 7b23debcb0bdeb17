/*
 * Takes article and question ids; type starts as "1" but can be reassigned.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

//发送过的文章，再次发送
class ArticleShareRequest(
        var articleId: String?,
        var questionId: String?) : BaseRequset() {
    var type: String = "1"
}
