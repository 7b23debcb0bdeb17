/*
 * Nullable-string request naming a building, customer, user-customer and user, extending
 * BaseRequset with no added behaviour.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class CustomerInfoRequest(
    var buildingId: String?,
    var customerId: String?,
    var userCustomerId: String?,
    var userId: String?
) : BaseRequset();
