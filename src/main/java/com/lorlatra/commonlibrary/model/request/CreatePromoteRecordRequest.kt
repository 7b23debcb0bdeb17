/*
 * Collects the fields of one promotion record; the constructor takes no arguments, so callers
 * assign each field after creating the object.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * 创建推广记录request
 */
class CreatePromoteRecordRequest : BaseRequset() {
    var activityId: Int? = null              //推广活动 id
    var promoteMethodId: Int? = null            //推广方式id
    var contentType: Int? = null                //内容类型
    var contentId: String? = null                  //内容id
    var userId: String? = null                  //用户id
    var sendOrgId: String? = null             //组织id
    var sendOrgLevel: String? = null
    var buildingId: String? = null             //楼盘id
    var roleId: String? = null
    var appPort: String? = null
    /**
     * Only sendPort and channelType start non-null, both set to "1"; every other field stays null
     * until assigned.
     */
    var sendPort: String = "1"
    var channelType: String = "1"               //渠道类型
}
