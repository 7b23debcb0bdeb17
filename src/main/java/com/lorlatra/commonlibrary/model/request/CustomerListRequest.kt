/*
 * Carries a paged customer list query; only pageNum and pageSize, both passed as strings, must be
 * given at construction.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class CustomerListRequest(
    var nameOrPhone: String? = null,
    var userId: String? = null,
    var pageNum: String,
    var pageSize: String
) : BaseRequset(){
    var adminRole: String? = null
    var buildingId: String? = null
    var roleId: String? = null
    var type: String? = null
    var visitType: String? = null
    /**
     * Unlike the other optional fields, this one is non-null and defaults to "1" unless
     * overridden.
     */
    var onRecord: String = "1"
}
