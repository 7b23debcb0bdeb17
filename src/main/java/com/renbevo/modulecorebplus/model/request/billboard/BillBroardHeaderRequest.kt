/*
 * Billboard header request with building, data item, month flag and sort; only buildingId has a
 * default.
 */
package com.renbevo.modulecorebplus.model.request.billboard

import com.lorlatra.commonlibrary.common.BaseRequset

class BillBroardHeaderRequest(var buildingId: String? = null, var dataId: String?, var monthFlag: String?
                              , var sort: String?) : BaseRequset() {
}
