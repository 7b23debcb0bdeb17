package com.renbevo.modulemanager.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class CustomerDistributeRequest : BaseRequset() {

    //线索Id集合
    var customerIds: ArrayList<Int>? = null

    //新顾问id
    var newUserId: String? = null

    //旧顾问id
    var oldUserId: String? = null

    //楼盘Id
    var buildingId: String? = null

    //人员entId（账户id）
    var userId: String? = null

    //分配0 重新分派1
    var operationType: Int? = null

    //区分是管理员还是顾问端0-顾问1-管理员 （顾问端传0，包含管理员所有的字段）
    var adminRole: String = "1"

    //是否过滤被置投：0：不过滤；1：过滤 C端小程序使用，传0 App传1
    var onRecord = 1

    //搜索字段：客户昵称/手机号
    var nameOrPhone:String?=null

    //渠道来源
    var channelSource:List<String>?=null

    //顾问分配状态：
    //1-待分配
    //2-已分配
    var status:List<String>?=null

    var createDateStart:String?=null

    var createDateEnd:String?=null

    //意向等级
    var intentionLevel:List<String>?=null
}
