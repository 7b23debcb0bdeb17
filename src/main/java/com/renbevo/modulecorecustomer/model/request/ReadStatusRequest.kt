/*
 * Pairs a nullable building id with a non-null list of customer ids.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class ReadStatusRequest(var buildingId:String?,var customerIds: List<String>) : BaseRequset()
