/*
 * Describes one wallet record and also exposes its amount as text with two decimals.
 */
package com.renbevo.modulecoremine.model.result

data class WalletListChildResult(
    var amount: Double,
    var createTime: String,
    var id: Int,
    var phoneNo: String,
    var status: String,
    var type: String,
    var typeName: String
) {
    /**
     * Uses the default locale and rounds to two places, so 3.456 becomes "3.46"; the decimal
     * separator may vary by locale.
     */
    val amountText get() = String.format("%.2f", amount)
}
