/*
 * Paging request that, unlike the others here, does not extend BaseRequset; page defaults to "1"
 * and rows to "3".
 */
package com.renbevo.modulecoreestate.model.request

class EsSendReportRequest(
    var userId: String? = null,
    var buildingId: String?,
    var page: String? = "1",
    var rows: String? = "3"
)
