/*
 * Holds one residence record as a mutable data class, so equals, hashCode, toString and copy all
 * use every constructor property.
 */
package com.lorlatra.commonlibrary.model.result

/**
 * Area and price bounds are Strings, so range checks must parse them first; mutating a field after
 * storing the object in a hash set changes its hashCode.
 */
data class Residence(
    var associateDate: String,
    var decoration: List<String>,
    var developers: String,
    // 最大建筑面积
    var floorAreaMax: String,
    // 最小建筑面积
    var floorAreaMin: String,
    var greeningRate: String,
    var housesSynopsis: String,
    var plotRatio: String,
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
    var stallMatching: String,
    var pricePriority:Int
)
