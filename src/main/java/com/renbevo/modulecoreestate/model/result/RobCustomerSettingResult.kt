/*
 * Holds customer pool settings; each field stays null when absent.
 */
package com.renbevo.modulecoreestate.model.result

class RobCustomerSettingResult {
    var coolingPeriod: Int? = null  //公转私冷却期天数
    var snatchingNumber: Int? = null  //人均自动抢客数量
    var id: Int? = null  //ID
}
