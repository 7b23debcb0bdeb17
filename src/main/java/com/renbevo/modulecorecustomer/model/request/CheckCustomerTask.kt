/*
 * Holds task-check ids; unlike its siblings, it extends no base request.
 */
package com.renbevo.modulecorecustomer.model.request

class CheckCustomerTask(
    var taskType: String?,
    var userCustomerId: String?,
    var buildingId: String?
)
