package com.renbevo.modulecorecustomer.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

/**
 * @program: HomeDemandRequest
 * @description: 需求分析请求接口实体类
 */
data class HomeDemandRequest(
        var approvePoints:String,                  // 需求认可点
        var buildingId:String,                     // 项目id
        var buildingName:String,                   // 项目名称
        var considerFactor:String,                 // 考虑因素
        var contrastCompetition:String,            // 竞争项目
        var contrastRegion:String,                 // 对比区域
        var customerFocus:String,                  // 客户关注点
        var customerId:String,                     // id
        var downPaymentBudgetMax:String,           // 可接受的最高首付
        var downPaymentBudgetMin:String,           // 可接受的最低首付
        var firstChoiceHouseType:String,           // 首选户型
        var housePurchasingPhase:String,           // 购房阶段
        var intentionAreaMax:String,               // 购房意向· 意向面积：最高（平米）
        var intentionAreaMin:String,               // 购房意向· 意向面积：最低（平米）
        var intentionCityCode:String,              // 意向城市code
        var intentionCityId:String,                // 意向城市id
        var intentionCityRegion:String,            // 意向城市区域
        var intentionHouseFloor:String,            // 期望楼层
        var intentionHouseType:String,             // 意向房屋类型
        var intentionId:String,                    // 购房意向id
        var intentionLoopLine:String,              // 意向楼盘附近环线
        var intentionPriceMax:String,              // 购房意向·总价：最高
        var intentionPriceMin:String,              // 购房意向·总价：最低
        var intentionPurpose:String,               // 意向类型：本人自住/与他人共同/为父母购/ 为子女购
        var intentionSchoolDistrict:String,        // 意向学区名称
        var intentionSet:String,                   // 意向楼盘附近配套
        var intentionSubway:String,                // 意向是否靠近地铁:是否和地铁站有距离考量
        var paymentRatio:String,                   // 首付比例
        var paymentType:String,                    // 付款方式
        var remark:String,                         // 备注
        var resistancePoints:String,               // 疑虑点
        var totalBudgetMax:String,                 // 总预算：最高
        var totalBudgetMin:String,                 // 总预算：最低
        var unitPriceBudgetMax:String,             // 单价（每平米）：最高
        var unitPriceBudgetMin:String,             // 单价（每平米）：最低
        var updaterId:String                       // 更新人（用户id）

) : BaseRequset()
