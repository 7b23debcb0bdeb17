/*
 * Mutable data holder for one product's amount and type labels; the bound and value fields default
 * to null.
 */
package com.renbevo.modulemanager.model.result

data class Product(
    var amount: Double,
    var productType: String,
    var productTypeName: String,
    var listType: String,
    var isWanYuan: Boolean = false,
    var amountMax: Double? = null,
    var value: Double? = null,
    var valueMax: Double? = null,
)
