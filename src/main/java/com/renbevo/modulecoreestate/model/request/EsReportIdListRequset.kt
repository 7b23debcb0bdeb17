package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/** 获取指定的多个报备信息
 */

data class EsReportIdListRequset(var reportId: String?) : BaseRequset()
