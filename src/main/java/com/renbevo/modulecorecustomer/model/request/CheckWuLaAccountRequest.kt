/*
 * Request with one phone number, set after construction through the mutable property.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class CheckWuLaAccountRequest : BaseRequset() {
    var phoneNo: String? = null
}
