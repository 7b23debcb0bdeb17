/*
 * Holds amount, year and rate as nullable strings, each defaulting to null.
 */
package com.renbevo.modulecoreestate.model.result

data class Sd(
        var amount: String? = null,
        var year: String? = null,
        var rate: String? = null
)
