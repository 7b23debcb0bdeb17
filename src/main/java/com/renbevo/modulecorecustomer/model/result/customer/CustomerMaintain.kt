/*
 * Data class holding a number, a status and a mutable list of user customer ID strings.
 */
package com.renbevo.modulecorecustomer.model.result.customer

import java.util.ArrayList

data class CustomerMaintain(
    var number:Int,
    var status:String,
    var userCustomerIds:ArrayList<String>
)
