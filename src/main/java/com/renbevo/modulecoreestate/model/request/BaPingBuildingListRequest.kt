/*
 * Request filtering by divisionId and companyId; both stay null until set after construction.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class BaPingBuildingListRequest: BaseRequset(){
    var divisionId : String? =null
    var companyId : String? =null
}
