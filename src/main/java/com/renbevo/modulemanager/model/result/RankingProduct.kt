/*
 * Carries one ranked product type's value, with an optional total maximum, a list-type code
 * (default 0) and a display-unit flag.
 */
package com.renbevo.modulemanager.model.result

data class RankingProduct(
        var productType: String,
        var productTypeName: String,
        var value: Double,
        var totalMax: Double? = null,
        var listType: Int? = 0,
        var isWanYuan: Boolean = false, // 是否以万元为单位展示
)
