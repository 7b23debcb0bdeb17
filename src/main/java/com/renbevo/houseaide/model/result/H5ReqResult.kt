/*
 * Data class of five nullable strings: building id, name, date type and range.
 */
package com.renbevo.houseaide.model.result

data class H5ReqResult(var buildingId: String? = null, var buildingName: String? = null, var dateType: String? = null, var startDate: String? = null, var endDate: String? = null)
