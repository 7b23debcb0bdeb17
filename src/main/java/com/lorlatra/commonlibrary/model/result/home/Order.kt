/*
 * Sort order: a column name and whether it sorts ascending.
 */
package com.lorlatra.commonlibrary.model.result.home

data class Order(
    var asc: Boolean,
    var column: String
)
