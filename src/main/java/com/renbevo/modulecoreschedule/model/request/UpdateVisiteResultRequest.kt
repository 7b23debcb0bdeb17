package com.renbevo.modulecoreschedule.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * @Description:    亲访结果
 */
class UpdateVisiteResultRequest(
    var updaterId: String?,
    var scheduleId: String?,
    var status: String?,
    var visitRemark: String?,
    var actualReceptionId: String?,
    var actualScheduleDate: String?,
    var source: String? = "6"
) : BaseRequset()
