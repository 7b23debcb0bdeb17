/*
 * Carries building, customer, organisation and user fields plus a raw json string, and judges
 * emptiness by json alone.
 */
package com.renbevo.modulecorecustomer.model.result.cusdetail

/**
 * 描述:判定中间结果
 */
data class BasicInfoCheckResult(
        var buildingId: String? = null,
        var buildingAlias: String? = null,
        var buildingName: String? = null,
        var customerId: String? = null,
        var userCustomerId: String? = null,
        var orgName: String? = null,
        var similarType: String? = null,
        var userId: String? = null,
        var userName: String? = null,
        var json: String? = null
) {
    /**
     * Returns true when json is null, empty or exactly "{}"; the inner return exits isEmpty
     * itself, so the elvis only covers null json.
     */
    fun isEmpty(): Boolean {
        return json?.let {
            return it.isEmpty() || it == "{}"
        } ?: true
    }
}
