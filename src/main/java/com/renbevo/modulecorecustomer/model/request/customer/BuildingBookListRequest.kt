/*
 * Request wrapping a single nullable building id, extending BaseRequset.
 */
package com.renbevo.modulecorecustomer.model.request.customer

import com.lorlatra.commonlibrary.common.BaseRequset

class BuildingBookListRequest(var buildingId: String?) : BaseRequset() {

}
