/*
 * Data class request holding one nullable reportId; its generated equals uses only that field.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

data class EsReportDetailRequset(
        var reportId: String?
) : BaseRequset()
