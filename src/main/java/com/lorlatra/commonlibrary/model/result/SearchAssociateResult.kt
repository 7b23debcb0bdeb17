/*
 * Carries one page of RoomSearchResult entries with its paging fields: first and last page flags,
 * neighbouring page numbers, row bounds and counts. Every field is required and mutable.
 */
package com.lorlatra.commonlibrary.model.result

data class SearchAssociateResult(
    var endRow: Int,
    var hasNextPage: Boolean,
    var hasPreviousPage: Boolean,
    var isFirstPage: Boolean,
    var isLastPage: Boolean,
    var list: ArrayList<RoomSearchResult>,
    var navigateFirstPage: Int,
    var navigateLastPage: Int,
    var navigatePages: Int,
    var navigatepageNums: MutableList<Int>,
    var nextPage: Int,
    var pageNum: Int,
    var pageSize: Int,
    var pages: Int,
    var prePage: Int,
    var size: Int,
    var startRow: Int,
    var total: Int
)
