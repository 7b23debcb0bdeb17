package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * @Description: 实体类
 */

class MonitorCheckRequest(var customerId: String?, var phone: String?,var customerType:String="2") :
    BaseRequset()
