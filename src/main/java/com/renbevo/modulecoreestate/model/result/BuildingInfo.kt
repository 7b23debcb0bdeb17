package com.renbevo.modulecoreestate.model.result

/**
 * 楼盘详情信息
 */
data class BuildingInfo(
        /**楼盘主图 */
        var albumCoverPicture: String? = null,
        /** 所属板块  */
        var areaName: String? = null,
        var bedrooms: List<Int>? = null,
        var buildingAlias: String? = null,
        var buildingBrightSpot: String? = null,
        /**楼盘Id*/
        var buildingId: String? = null,
        /** 楼盘名  */
        var buildingName: String? = null,
        var buildingStatus: String? = null,
        var cityCode: String? = null,
        var cityName: String? = null,
        /** 楼盘详细地址  */
        var detailAddress: String? = null,
        var mainPush: String? = null,
        var mainReason: String? = null,
        var provinceCame: String? = null,
        var referenceAveragePrice: String? = null,
        /**楼盘均价 最高价格 */
        var referenceAveragePriceMax: String? = null,
        var referenceAveragePriceType: String? = null,
        /**楼盘面积-最大面积 m² */
        var referenceBuildAreaMax: String? = null,
        /** 楼盘面积-最小面积 m²  */
        var referenceBuildAreaMin: String? = null,
        var referenceTotalPriceMax: String? = null,
        /** 楼盘总价-最小价格   */
        var referenceTotalPriceMin: String? = null,
        /** 板块名称  */
        var streetName: String? = null,
        var teamId: String? = null
) {
    /**楼盘状态：1待售 2在售 3售罄 4在租*/
    var salesStatus: String? = null
        get() = when (field) {
            "1" -> "待售"
            "2" -> "在售"
            "3" -> "售罄"
            "4" -> "在租"
            else -> ""
        }

}
