/*
 * Building and user ID are passed in; type defaults to null.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class NewCustomerTopRequest(var buildingId: String?, var userId: String?, var type: Int? = null) :
    BaseRequset()
