package com.lorlatra.commonlibrary.model.result

/**
 * describe: 楼盘详情
 */
data class HousesDetailsResult(
    var accountingCompany: String,
    var address: String,
    var agencyRateMax: String,
    var agencyRateMin: String,
    var area: String,
    var areaId: Int,//区域ID
    var caseLocation: String,
    var caseLocationId: String,
    var caseLocationIdTwo: String,
    var caseLocationTwo: String,
    var chairMan: String,
    var city: String,//城市名称
    var cityId: Int,//城市ID
    var contractEndTime: String,//合同结束
    var cooperationMode: String,
    var costCenterCode: String,
    var department: String,
    var departmentCode: String,
    var detailedAddress: String,
    var developerAbbreviation: String,
    var developers: String,
    var enterDate: String,//入集时间
    var expectedOpenTime: String,//开盘时间
    var housesId: Int,//楼盘ID
    var housesName: String,//楼盘名称
    var isSecurityFund: Boolean,
    var mainDataCode: String,
    var oaStatus: String,
    var plate: String,//板块
    var plateId: Int,//板块id
    var productDetails: List<ProductDetail>,//产品列表
    var project: String,
    var projectPowerConnectionRules: String,
    var projectReceptionRules: String,
    var province: String,//省份
    var provinceId: Int,//省份id
    var realityWithdrawalDate: String,//实际退场时间
    var salesOfficePhone: String,
    var securityFundMoney: String,
    var settlementStatus: String,
    var status: String,
    var totalArea: String,
    var totalPrice: String,
    var unitArea: String,
    var unitPrice: String,
    var withdrawalExplain: String,
    var withdrawalReason: String,
    var womenCollege: String
)
