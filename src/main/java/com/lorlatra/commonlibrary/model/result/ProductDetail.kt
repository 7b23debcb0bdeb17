/*
 * Holds one product's details as a plain mutable record of strings, integer ids, one flag and one
 * list, with no logic of its own.
 */
package com.lorlatra.commonlibrary.model.result

/**
 * Every property sits in the primary constructor, so all of them feed the generated equals,
 * hashCode and copy; changing any var on an instance used as a map key or set element breaks its
 * lookup.
 */
data class ProductDetail(
    var buildingCount: String,
    var buildingType: String,
    var buildingTypes: List<Any>,
    var commissionFeesEndValue: String,
    var commissionFeesStartValue: String,
    var commissionFeesType: String,
    var coopMode: String,
    var createTime: String,
    var decorateSituation: String,
    var generationCompany: String,
    var housesId: Int,
    var isIndexCal: String,
    var isJumpCommission: Boolean,
    var plateCreateTime: String,
    var plateId: Int,
    var plateName: String,
    var productId: Int,
    var productName: String,
    var productType: String,
    var property: String,
    var propertyCompany: String,
    var propertyFree: String,
    var sellMode: String,
    var totalCargoQuantityArea: String,
    var totalCargoQuantityCount: String,
    var totalCargoQuantityValue: String,
    var unitCargoQuantityArea: String,
    var unitCargoQuantityCount: String,
    var unitCargoQuantityValue: String
)
