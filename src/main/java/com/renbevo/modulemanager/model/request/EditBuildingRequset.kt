/*
 * Request carrying a nullable sell-control flag plus house, product and building ids.
 */
package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class EditBuildingRequset(
    var isSellControl: Boolean?,
    var housesId: String? ,
    var productId: String?,
    var buildingId: String?): BaseRequset() {
}
