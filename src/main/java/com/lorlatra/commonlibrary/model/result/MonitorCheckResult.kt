/*
 * Mutable record of building, organization and user fields; each is nullable and defaults to null.
 */
package com.lorlatra.commonlibrary.model.result

data class MonitorCheckResult(
    var buildingId: String? = null,
    var buildingAlias: String? = null,
    var orgName: String? = null,
    var userId: String? = null,
    var userName: String? = null
)
