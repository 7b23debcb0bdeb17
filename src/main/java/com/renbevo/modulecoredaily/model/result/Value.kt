/*
 * Holds non-null integer totals for clue sums, contracts, subscriptions and new and old comers.
 */
package com.renbevo.modulecoredaily.model.result

data class Value(
    var clueSum: Int,
    var clueSum1: Int,
    var clueSum2: Int,
    var clueSum3: Int,
    var contractCount: Int,
    var newComerCount: Int,   //新客
    var oldComerCount: Int,   //老客
    var subscribeCount: Int
)
