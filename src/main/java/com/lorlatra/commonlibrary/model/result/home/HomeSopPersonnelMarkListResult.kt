/*
 * Holds one page of HomeSopPersonnelMarkResult records with its paging metadata.
 */
package com.lorlatra.commonlibrary.model.result.home

/**
 * Only countId, orders and records have defaults; total is a String, not a number.
 */
data class HomeSopPersonnelMarkListResult(
    var countId: String? = null,
    /**当前页*/
    var current: Int,
    var hitCount: Boolean,
    var maxLimit: Int,
    var optimizeCountSql: Boolean,
    var orders: MutableList<Order>? = null,
    var pages: Int,
    /**当前记录*/
    var records: ArrayList<HomeSopPersonnelMarkResult>? = null,
    var searchCount: Boolean,
    /**每页显示条数*/
    var size: Int,
    /**总数*/
    var total: String,
)
