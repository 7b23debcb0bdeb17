/*
 * Groups optional filter fields; every one, including the city code list, stays null unless the
 * caller sets it.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class RobCustomerListRequest : BaseRequset() {
    var buildingId: String? = null
    var joinPoolReason: String? = null
    var obtainType: String? = null
    var operatorId: String? = null
    var userCustomerId: String? = null
    var cityCodes: ArrayList<String>? = null
}
