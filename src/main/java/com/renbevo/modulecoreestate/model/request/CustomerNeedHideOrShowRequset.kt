/*
 * Data-class request keyed by report and customer; hideFlag is a nullable string, not a Boolean.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

data class CustomerNeedHideOrShowRequset constructor(
    var hideFlag : String?,
    var reportId : String?,
    var userCustomerId : String?
) : BaseRequset()
