/*
 * Holds wallet ids and amounts, and formats the balance to two decimals: 3.5 gives "3.50".
 */
package com.renbevo.modulecoremine.model.result

data class WalletResult(
	var acCustomerId: String,
	var balance: Double,
	var openId: String,
	var phoneNo: String,
	var unionId: String,
	var withdrawAmount: Double
) {
	/**
	 * 格式化金额
	 */
	fun formattedBalance(): String {
		return String.format("%.2f", balance)
	}
}
