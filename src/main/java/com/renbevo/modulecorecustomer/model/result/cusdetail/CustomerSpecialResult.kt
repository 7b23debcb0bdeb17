package com.renbevo.modulecorecustomer.model.result.cusdetail

/**
 * Every field defaults to null and may stay null. createTime is kept as a String, so no date
 * parsing happens here.
 */
class CustomerSpecialResult {
    var areaName: String? = null //区域公司名称
    var cityName: String? = null //城市名称
    var buildingId: String? = null //楼盘id
    var buildingAlias: String? = null //项目别名
    var buildingName: String? = null //楼盘名称
    var belongReceptionIdName: String? = null //接待人名称
    var belongReceptionDept: String? = null //接待人部门
    var operationalNameDept: String? = null //运营经理部门
    var operationalName: String? = null //运营经理
    var userName: String? = null //置业顾问名称
    var userNameDept: String? = null //置业顾问部门
    var maintainName: String? = null //项目管理员
    var createTime: String? = null //创建时间
}
