/*
 * Holds one building's descriptive, location and reference price and area fields as a single
 * mutable record with no logic of its own.
 */
package com.lorlatra.commonlibrary.model.result

/**
 * All 24 non-null properties lack defaults, so each must be passed on construction; generated
 * equality compares every one, and the Any-typed values must be checked or cast before use.
 */
data class BuildingInfo(
    var albumCoverPicture: String,
    var areaName: String,
    var bedrooms: List<Any>,
    var buildingAlias: String,
    var buildingBrightSpot: String,
    var buildingId: Int,
    var buildingName: String,
    var buildingStatus: Any,
    var cityCode: Int,
    var cityName: String,
    var detailAddress: String,
    var mainPush: Any,
    var mainReason: Any,
    var provinceCame: String,
    var referenceAveragePrice: Any,
    var referenceAveragePriceMax: Any,
    var referenceAveragePriceType: Any,
    var referenceBuildAreaMax: Any,
    var referenceBuildAreaMin: Any,
    var referenceTotalPriceMax: Any,
    var referenceTotalPriceMin: Any,
    var salesStatus: Any,
    var streetName: String,
    var teamId: Any
)
