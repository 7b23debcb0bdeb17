/*
 * Holds integer counts for the left-side grouping; each field starts at zero until assigned.
 */
package com.renbevo.modulecorecustomer.model.result.cuspublic

/**
 * des 左侧分组
 */
class PublicCustomerLeftResult {
    var all: Int = 0
    var invalidClueSum: Int = 0
    var invalidVisitSum: Int = 0
    var leaveUserClueSum: Int = 0
    var leaveUserDealSum: Int = 0
    var leaveUserVisitSum: Int = 0
    var overdueCustomerSum: Int = 0
}
