/*
 * Holds a promotion number and an integer method id, both initially null.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class UpdatePromoteRecordRequest : BaseRequset() {
    //推广编号
    var promoteSn: String? = null

    //推广方式
    var promoteMethodId: Int? = null
}
