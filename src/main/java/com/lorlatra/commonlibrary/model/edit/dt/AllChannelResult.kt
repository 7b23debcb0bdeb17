/*
 * Carries one page of ChannelResult records in list, with paging counters and flags that place the
 * page within the full result set.
 */
package com.lorlatra.commonlibrary.model.edit.dt

/**
 * Every field is mutable and required, and navigatepageNums holds untyped elements.
 */
data class AllChannelResult(
        var endRow: Int,
        var hasNextPage: Boolean,
        var hasPreviousPage: Boolean,
        var isFirstPage: Boolean,
        var isLastPage: Boolean,
        var list: ArrayList<ChannelResult>,
        var navigateFirstPage: Int,
        var navigateLastPage: Int,
        var navigatePages: Int,
        var navigatepageNums: List<Any>,
        var nextPage: Int,
        var pageNum: Int,
        var pageSize: Int,
        var pages: Int,
        var prePage: Int,
        var size: Int,
        var startRow: Int,
        var total: Int
)
