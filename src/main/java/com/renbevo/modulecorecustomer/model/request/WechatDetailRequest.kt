/*
 * Wraps a single nullable customer id in a request.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class WechatDetailRequest(var userCustomerId: String?) : BaseRequset()
