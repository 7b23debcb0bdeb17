/*
 * Holds the building, organisation and user fields returned by a check.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

/**
 * 描述: 来电来访校验的返回
 */
data class ComeCheckResult(
        var buildingId: String? = null,
        var buildingAlias: String? = null,
        var orgName: String? = null,
        var userId: String? = null,
        var username: String? = null
) {
    /**
     * Reads fall back to username whenever the stored value is null or blank; being declared in
     * the body, it stays out of equals and copy.
     */
    var userName: String? = null
        get() = if (field.isNullOrBlank()) username else field
}
