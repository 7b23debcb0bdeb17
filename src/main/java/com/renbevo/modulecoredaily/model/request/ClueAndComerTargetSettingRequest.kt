package com.renbevo.modulecoredaily.model.request

import java.util.ArrayList

/**
 * 修改目标
 */
class ClueAndComerTargetSettingRequest {
    /**
     * 目标ID
     */
    var settingId: String? = null

    /**
     * 目标类型
     */
    var type: Int? = null
    /**
     * 产品id
     */
    var productId: ArrayList<Int>? = null

    /**
     * 改后金额
     */
    var goalMoney: String? = null

    /**
     * 改后面积
     */
    var goalArea: String? = null
    /**
     * 调整后目标额
     */
    var adjustmentTarget: String? = null
    /**
     * 調整差額
     */
    var diff: String? = null
    /**
     * 基础目标额
     */
    var goalCount: String? = null
    /**
     * 线索目标
     */
    var clueTarget: String? = null
    /**
     * 项目目标ID
     */
    var housesGoalId: String? = null
    /**
     *答案集合
     */
    var snapshotList = ArrayList<Snapshot>()

}
