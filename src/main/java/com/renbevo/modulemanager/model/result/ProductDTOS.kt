/*
 * Mutable data class carrying one product's building, plate, property and sale details; none of
 * its eighteen fields has a default, so every construction must supply all of them.
 */
package com.renbevo.modulemanager.model.result

/**
 * housesId is typed Any, so callers must cast it before use, and createTime and plateCreateTime
 * stay unparsed strings.
 */
data class ProductDTOS(
        var buildingCount: Int,
        var buildingType: String,
        var buildingTypes: List<String>,
        var coopMode: String,
        var createTime: String,
        var decorateSituation: String,
        var housesId: Any,
        var isIndexCal: String,
        var plateCreateTime: String,
        var plateId: Int,
        var plateName: String,
        var productId: String,
        var productName: String,
        var productType: String,
        var property: String,
        var propertyCompany: String,
        var propertyFree: String,
        var sellMode: String)
