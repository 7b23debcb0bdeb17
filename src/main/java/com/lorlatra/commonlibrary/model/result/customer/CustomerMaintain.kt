/*
 * Groups customer ids with a number and status; every field defaults to null.
 */
package com.lorlatra.commonlibrary.model.result.customer

data class CustomerMaintain(
    var customerIds: List<String>? = null,
    var number: String? = null,
    var status: Int? = null
)
