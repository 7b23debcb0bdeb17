package com.lorlatra.commonlibrary.model.result

/**
 * 楼盘信息
 */
data class Building(
    var addr: String,
    var annexList: List<Annex>,
    var areaCode: String,
    var areaName: String,
    var buBatchList: List<BuBatch>,  // 批次
    var buildingId: String,
    var buildingName: String,
    var card: Card,
    var cityCode: Int,
    var cityName: String,
    var createId: Int,
    var createTime: Any,
    var delFlag: Boolean,
    var detailedAddress: String,
    var focusOn: Any,
    var houseDynamicList: List<HouseDynamic>,
    var houseDynamicStatus: Boolean,
    var housesCover: String,
    var housesId: String,
    var housesLightSpot: String,
    var housesName: String,
    var housesSynopsis: String,
    var id: Int,
    var latitude: Double,
    var longitude: Double,
    var office: Office? = null,
    var provinceCode: Int,
    var provinceName: String,
    var residence: Residence? = null,
    var salesStatus: String,
    var salesStatusStr: String,
    var shop: Shop? = null,
    var showFlag: String,
    var signAddress: String,
    var stall: Stall? = null,
    var streetCode: Int,
    var streetName: String,
    var tag: List<String>,
    var updateId: Int,
    var updateTime: String
)
