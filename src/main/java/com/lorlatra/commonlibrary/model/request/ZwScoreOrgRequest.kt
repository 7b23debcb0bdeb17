/*
 * Wraps a nullable building id supplied through the constructor.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ZwScoreOrgRequest(var buildingId: String?) : BaseRequset() {
}
