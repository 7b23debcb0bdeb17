/*
 * Request body holding a nullable buildingId that is set through the constructor.
 */
package com.renbevo.modulecorebplus.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class HomeTaskTabRequest(

    var buildingId: String?,
    userId: String?

) : BaseRequset() {

}
