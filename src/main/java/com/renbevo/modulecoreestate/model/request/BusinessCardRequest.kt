/*
 * Request carrying one optional housesId, which stays null unless set after construction.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * description：获取当前登录人名片
 */
class BusinessCardRequest : BaseRequset(){
    var housesId : String? = null
}
