/*
 * Holds one page of wallet records with its paging data: page number and size, total, row bounds,
 * navigation page numbers and next/previous flags. Every field must be passed to the constructor,
 * and pages is a String while the other counts are Int.
 */
package com.renbevo.modulecoremine.model.result

data class WalletListResult(
    var endRow: Int,
    var hasNextPage: Boolean,
    var hasPreviousPage: Boolean,
    var isFirstPage: Boolean,
    var isLastPage: Boolean,
    var list: List<WalletListChildResult>,
    var navigateFirstPage: Int,
    var navigateLastPage: Int,
    var navigatePages: Int,
    var navigatepageNums: List<Int>,
    var nextPage: Int,
    var pageNum: Int,
    var pageSize: Int,
    var pages: String,
    var prePage: Int,
    var size: Int,
    var startRow: Int,
    var total: Int
)
