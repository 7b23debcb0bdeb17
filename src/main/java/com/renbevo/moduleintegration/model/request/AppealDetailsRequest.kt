/*
 * Wraps one appeal id, taken from the constructor, in a request object.
 */
package com.renbevo.moduleintegration.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 *@FileName:AppealDetailsRequest
 *
 */
class AppealDetailsRequest(id: String?) : BaseRequset() {
    var id: String? = id
}
