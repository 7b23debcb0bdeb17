package com.renbevo.modulecorecustomer.model.result.customer

/**
 * No field is nullable or has a default, so all three must be given.
 */
data class Schedule(
    var number: Int,//客户轨迹行为跟进, 总量
    var scheduleCode: Int,//最后一次新增轨迹类型
    var scheduleValue:String// 最后一次新增轨迹类型代码解释
) {
    // 列表中是否选中（筛选用），不参与 equals/copy
    var isSelected: Boolean = false
}
