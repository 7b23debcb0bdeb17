/*
 * Carries a user id and an optional array of task types.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class UserIdRequest : BaseRequset() {
    var userId: String? = null
    var taskType: Array<Int?>? = null
}
