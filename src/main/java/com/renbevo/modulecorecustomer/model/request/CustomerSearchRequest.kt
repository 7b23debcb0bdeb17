/*
 * Paged search request matching customers by phone or name, with every field optional.
 */
package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * Every field defaults to null except publicPoolFlag, which defaults to "1".
 */
class CustomerSearchRequest(
    var appName: String? = null,
    var appVersion: String? = null,
    var phoneOrName: String? = null,
    var buildingId: String? = null,
    var page: String? = null,
    var rows: String? = null,
    var publicPoolFlag: String = "1"
) : BaseRequset()
