package com.renbevo.modulemanager.model.result

/**
 * 描述　: 接收人信息VO
 */
data class ReceiverInfoVO(
    /** 建筑id */
    var buildingId: Int,
    /** 楼盘 */
    var buildingName: String,
    /** 所在城市 */
    var city: String,
    /** 线索类别 */
    var clueType: Int,
    /** 创建人 */
    var createId: Int,
    /** 创建时间 */
    var createTime: String,
    /** 删除标志 */
    var delFlag: Int,
    /** 主键 */
    var id: Int,
    var inPhoneX: String,
    /** 出去的电话 */
    var outPhoneX: String,
    /** 联系电话 */
    var phone: String,
    /** 修改人 */
    var updateId: Int,
    /** 修改时间 */
    var updateTime: String,
    /** 下个流程人ID */
    var userId: Int
)
