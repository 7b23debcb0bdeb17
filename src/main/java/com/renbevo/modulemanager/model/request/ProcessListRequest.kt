/*
 * Paged process query by project id and a house-id list, with an order type.
 */
package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

import java.util.ArrayList

class ProcessListRequest : BaseRequset() {

    var orgId: String? = null //项目ID
    var page: Int? = null
    var rows: Int? = null
    var orderType: String? = null
    var appName: String? = null //houseaide
    /**
     * Starts null, and nothing here fills in the version.
     */
    var appVersion: String? = null
    var housesIdList : ArrayList<String>? = null
}
