/*
 * Keeps level, status and source filter choices; it implements Serializable directly instead of
 * extending BaseRequset.
 */
package com.renbevo.modulecorecustomer.model.request.customer

import java.io.Serializable

class CustomerListSelectRequest : Serializable {
    /**等级**/
    var level: String? = null

    /**客户状态**/
    var customerServiceStatus: String? = null

    /**客户来源**/
    var customerSource: String? = null
}
