/*
 * Pairs a count held as a String with a mutable id list.
 */
package com.lorlatra.commonlibrary.model.result.customer

data class CustomerListPublicCount(var countNum: String, var customerPublicIds: ArrayList<String>)
