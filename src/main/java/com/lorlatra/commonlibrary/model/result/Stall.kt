/*
 * Mutable data holder for stall listing figures: carport types, decoration list, charging piles,
 * counts, and area and price bounds, mostly kept as strings.
 */
package com.lorlatra.commonlibrary.model.result

data class Stall(
    var carportType: MutableList<String>,
    var chargingPile: String,
    var chargingPileCount: Int,
    var decoration: MutableList<String>,
    var floorAreaMax: String,
    var floorAreaMin: String,
    var referenceTotalPriceMax: String,
    var referenceTotalPriceMin: String,
    var referenceUnitPrice: String,
    var referenceUnitPriceMin: String,
    var referenceUnitPriceMax: String,
    var stallCount: String,
    var pricePriority: Int
)
