/*
 * Groups three optional sub-results. Each is null until assigned, so callers must check each one
 * before use.
 */
package com.renbevo.modulecorecustomer.model.result.customer

class DtCustomerInfoResult {
    var resultOne: DtCustomerInfoOneResult? = null
    var resultTwo: DtCustomerInfoTwoResult? = null
    var resultThree: DtCustomerInfoThreeResult? = null
}
