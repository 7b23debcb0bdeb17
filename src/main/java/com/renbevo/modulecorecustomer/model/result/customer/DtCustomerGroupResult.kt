/*
 * Serializable holder for a start and an end time as nullable strings, both null until set.
 */
package com.renbevo.modulecorecustomer.model.result.customer

import java.io.Serializable

class DtCustomerGroupResult : Serializable {
    /**
     * 来访时间
     */
    var startTime: String? = null
    /**
     * 结束时间
     */
    var endTime: String? = null
}
