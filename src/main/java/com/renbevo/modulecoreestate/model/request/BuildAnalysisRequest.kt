/*
 * Data-class request with one nullable projectSummaryFlag, compared by value in equality.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

data class BuildAnalysisRequest constructor(
    var  projectSummaryFlag : String?
) : BaseRequset()
