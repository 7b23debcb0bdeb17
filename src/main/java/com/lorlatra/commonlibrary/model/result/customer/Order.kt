/*
 * One sort instruction: a column name and whether its order is ascending.
 */
package com.lorlatra.commonlibrary.model.result.customer

data class Order(var asc: Boolean, var column: String)
