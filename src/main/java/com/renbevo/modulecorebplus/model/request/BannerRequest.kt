/*
 * Request body with optional org and role ids; displayType starts as "1" and sourceType as "app"
 * unless reassigned.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class BannerRequest : BaseRequset() {
    var orgId: String? = null
    var roleId: String? = null
    var displayType: String? = "1"
    var sourceType = "app"
}
