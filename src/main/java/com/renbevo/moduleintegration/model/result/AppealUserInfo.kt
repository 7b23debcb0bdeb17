package com.renbevo.moduleintegration.model.result

import java.io.Serializable

/** 申诉申请人信息 */
data class AppealUserInfo(
        var appealDate: String,//申诉时间
        var appealName: String,//申请人
        var appealRole: String, //角色
        var appealState: String,//申述状态
        var auditId: Int,
        var buildingName: String, //所属楼盘
        var companyName: String, //公司
        var officeName: String, //门店名
        var userAndWorkNo: String, //姓名(工号)
        var workNo: String, //工号
        var zeroScoreId: Int): Serializable
