/*
 * Holds amount, year and rate as nullable strings defaulting to null.
 */
package com.renbevo.modulecoreestate.model.result

data class Gjj(
    var amount: String? = null,
    var year: String? = null,
    var rate: String? = null
)
