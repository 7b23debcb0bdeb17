/*
 * Pairs a column name with a sort direction, which is ascending when asc is true.
 */
package com.renbevo.modulemanager.model.result

data class Order(
    var asc: Boolean,
    var column: String
)
