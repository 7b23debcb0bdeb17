/*
 * Groups building, user customer and user ids, all three nullable and all passed in at
 * construction.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class CheckReportRequest(var buildingId: String?,
                         var userCustomerId: String?,
                         var userId: String?) : BaseRequset()
