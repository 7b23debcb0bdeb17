/*
 * Request pairing a nullable building ID with a required tipTypes string.
 */
package com.renbevo.modulecorecustomer.model.request

class CustomerListReadTopRequest(
    var buildingId: String?,
    var tipTypes: String // 1：个人池顶部展示/2：公共池顶部展示
)
