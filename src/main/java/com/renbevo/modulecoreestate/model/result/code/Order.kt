/*
 * Pairs a column name with an ascending flag to describe one sort key.
 */
package com.renbevo.modulecoreestate.model.result.code

data class Order (
    var asc: Boolean,
    var column: String
)
