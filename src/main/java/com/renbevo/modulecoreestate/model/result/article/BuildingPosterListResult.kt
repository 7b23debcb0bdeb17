/*
 * Holds one page of building posters plus paging metadata; as a data class, its equality and copy
 * cover all eighteen properties.
 */
package com.renbevo.modulecoreestate.model.result.article

/**
 * No property has a default, so every one must be supplied; total is a String, unlike the Int
 * counts.
 */
data class BuildingPosterListResult(
    var endRow: Int,
    var hasNextPage: Boolean,
    var hasPreviousPage: Boolean,
    var isFirstPage: Boolean,
    var isLastPage: Boolean,
    var list: List<BuildingPosterBean>,
    var navigateFirstPage: Int,
    var navigateLastPage: Int,
    var navigatePages: Int,
    var navigatepageNums: List<Int>,
    var nextPage: Int,
    var pageNum: Int,
    var pageSize: Int,
    var pages: Int,
    var prePage: Int,
    var size: Int,
    var startRow: Int,
    var total: String
)
