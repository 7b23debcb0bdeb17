/*
 * Holds one shop record; areas and prices stay as text, often as min and max pairs.
 */
package com.lorlatra.commonlibrary.model.result

/**
 * Equality and hashing use all fifteen fields, so changing one alters the hash.
 */
data class Shop(
    var associateDate: String,
    var belongBusinessDistrict: String,
    var floorAreaMax: String,
    var floorAreaMin: String,
    var propertyCompany: String,
    var propertyPrice: String,
    var propertyRightYear: Int,
    var referenceHouseType: String,
    var referenceTotalPriceMax: String,
    var referenceTotalPriceMin: String,
    var referenceUnitPrice: String,
    var referenceUnitPriceMax: String,
    var referenceUnitPriceMin: String,
    var stallCount: String,
    var pricePriority: Int
)
