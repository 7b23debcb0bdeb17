/*
 * Carries one set of sales figures as a single mutable value object. It has no behaviour of its
 * own. Most categories have a summed amount as a Double, the order or record ids behind it as a
 * list, and a count kept as a String. The cumulate-prefixed fields are a separate group from the
 * plain fields, and code elsewhere fills them all.
 */
package com.lorlatra.commonlibrary.model.result

/**
 * Every property except weight defaults to null, so any subset can be built by name, and an unset
 * figure reads as null rather than zero. Weight has no default and must always be passed. Being a
 * data class, its equality, hashCode and copy cover all the vars, so changing one after putting
 * the object in a hashed set breaks lookup.
 */
data class SalesStatisticsResult(

	var actualSubscribeNetWorthAmount: Double? = null,

	var actualSubscribeNetWorthOrderIds: List<String>? = null,

	var actualSubscribeNetWorthQuantity: String? = null,

	var buybackAmount: Double? = null,

	var buybackIds: List<String>? = null,

	var contractAmount: Double? = null,

	var contractNetWorthAmount: Double? = null,

	var contractNetWorthOrderIds: List<String>? = null,

	var contractNetWorthQuantity: Double? = null,

	var contractOrderIds: List<String>? = null,

	var contractQuantity: String? = null,

	var cumulateBuybackAmount: Double? = null,

	var cumulateBuybackIds: List<String>? = null,

	var cumulateContractNetWorthAmount: Double? = null,

	var cumulateContractNetWorthOrderIds: List<String>? = null,

	var cumulateContractNetWorthQuantity: String? = null,

	var cumulateFullPaymentAmount: Double? = null,

	var cumulateFullPaymentOrderIds: List<String>? = null,

	var cumulateFullPaymentQuantity: String? = null,

	var cumulateNotContractAmount: Double? = null,

	var cumulateNotContractOrderIds: List<String>? = null,

	var cumulateNotContractQuantity: String? = null,

	var cumulateNotFullPaymentAmount: Double? = null,

	var cumulateNotFullPaymentOrderIds: List<String>? = null,

	var cumulateNotFullPaymentQuantity: String? = null,

	var fullPaymentAmount: Double? = null,

	var fullPaymentOrderIds: List<String>? = null,

	var fullPaymentQuantity: String? = null,

	var notContractAmount: Double? = null,

	var notContractOrderIds: List<String>? = null,

	var notContractQuantity: String? = null,

	var retreatContractAmount: Double? = null,

	var retreatContractOrderIds: List<String>? = null,

	var retreatContractQuantity: String? = null,

	var retreatSubscribeAmount: Double? = null,

	var retreatSubscribeOrderIds: List<String>? = null,

	var retreatSubscribeQuantity: String? = null,

	var subscribeAmount: Double? = null,

	var subscribeNetWorthAmount: Double? = null,

	var subscribeNetWorthOrderIds: List<String>? = null,

	var subscribeNetWorthQuantity: String? = null,

	var subscribeOrderIds: List<String>? = null,

	var subscribeQuantity: String? = null,

	var weight: Long
)
