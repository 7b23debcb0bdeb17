/*
 * Mutable request pairing a user customer ID with a houses ID, both nullable.
 */
package com.renbevo.modulecorecustomer.model.request

class CustomerExistOrderRequest(
    var userCustomerId : String?,
    var housesId: String?
    )
