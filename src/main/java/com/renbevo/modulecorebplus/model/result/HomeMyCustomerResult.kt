package com.renbevo.modulecorebplus.model.result

import com.lorlatra.commonlibrary.model.result.BuildingGradeResult

/**
 * moduleB_plus
 *
 */
class HomeMyCustomerResult(
        var buildingName:String? = null,
        var clCustomer:String? = null,
        var clCustomerIdList:ArrayList<String>?= null,
        var manual:String? = null,
        var manualIdList:ArrayList<String>?= null,
        var marketing:String? = null,
        var marketingIdList:ArrayList<String>?= null,
        var newCustomer:String? = null,
        var newCustomerIdList:ArrayList<String>?= null,
        var oldCustomer:String? = null,
        var oldCustomerIdList:ArrayList<String>?= null,
        var buildingGrade: BuildingGradeResult? = null  //楼盘评级
)
