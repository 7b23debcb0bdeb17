package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

//拥有关注权限 禁言人列表
class AttentionRequest : BaseRequset() {
    //姓名列表
    var attentionList: java.util.ArrayList<String>? = null

    //组织 ID
    var orgId: String? = null
}
