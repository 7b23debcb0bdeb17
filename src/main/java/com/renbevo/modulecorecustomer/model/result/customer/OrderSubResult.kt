/*
 * Holds a single nullable subscription ID, which is null until it is set.
 */
package com.renbevo.modulecorecustomer.model.result.customer

class OrderSubResult {
    var subscriptionId: String? = null
}
