/*
 * Holds an optional sort direction flag and column name, both null unless set.
 */
package com.lorlatra.commonlibrary.model.result

data class Order(
    var asc: Boolean? = null,
    var column: String? = null
)
