package com.renbevo.houseaide.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * 获取消息详情
 */
class MsgIdRequest(var msgId: String? = null, var userId: String? = null, var buildingId: String? = null) : BaseRequset() {

}
