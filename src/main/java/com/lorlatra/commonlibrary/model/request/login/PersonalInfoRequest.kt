/*
 * Profile-editing request whose fields all start as null, so callers set only what changed;
 * isEmpty reports whether any of the checked profile content was filled in.
 */
package com.lorlatra.commonlibrary.model.request.login

import com.lorlatra.commonlibrary.common.BaseRequset

class PersonalInfoRequest : BaseRequset() {
    var wechat:String?  = null  // 微信号
    var tiktok:String?  = null  // 抖音号
    var avatarUrl:String?  = null // 头像链接
    var workExperience:String?  = null //工作经验
    var expertiseFields:ArrayList<String>?  = null // 专业领域
    var personalityTags:ArrayList<String>?  = null // 个人标签
    var code:String? = null
    var dyAuthFlag:Boolean? = null
    var userId:String? = null
    var updaterId:String? = null

    /**
     * True only when wechat, avatarUrl, workExperience and both lists are null or empty; tiktok,
     * code, dyAuthFlag and the ids are not checked.
     */
    fun isEmpty(): Boolean {
        return wechat.isNullOrEmpty()
                && avatarUrl.isNullOrEmpty()
                && workExperience.isNullOrEmpty()
                && expertiseFields.isNullOrEmpty()
                && personalityTags.isNullOrEmpty()

    }

}
