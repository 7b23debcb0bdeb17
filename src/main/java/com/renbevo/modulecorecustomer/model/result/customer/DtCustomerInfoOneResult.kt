/*
 * Data class of nullable customer fields. Every field defaults to null, so it can be built with no
 * arguments and filled in later. Generated equality and copy cover all the fields.
 */
package com.renbevo.modulecorecustomer.model.result.customer

data class DtCustomerInfoOneResult(

    var backUpPhone: String? = null,
    var buildingId: String? = null,
    var customerId: String? = null,
    var customerServiceStatus: String? = null,
    var gender: String? = null,
    var intentionLevel: String? = null,
    var name: String? = null,
    var phone: String? = null,
    var sourceId: String? = null,
    var sourceIdName: String? = null,
    var status: String? = null,
    var userId: String? = null
)
