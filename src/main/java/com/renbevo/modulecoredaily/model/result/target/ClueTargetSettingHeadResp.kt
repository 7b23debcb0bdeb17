/*
 * Holds nullable target-setting header figures and copies a subset of them into a single
 * child-detail row through getChildList.
 */
package com.renbevo.modulecoredaily.model.result.target

import java.util.ArrayList

class ClueTargetSettingHeadResp{
    /**
     * Every field defaults to null, so callers must null-check anything the response did not fill
     * in.
     */
    var settingId: String? = null
    var nextSettingId: String? = null
    var buildingName:String? = null
    /**
     * 更新次数
     */
    var updateNumber:Int? = null
    /**
     * 当月实际
     * 下月调整后目标
     * 差值
     * 状态
     */
    var actual:String? = null
    var adjustmentTarget:String? = null
    var diff :String? = null
    var state:String? = null
    var stateStr:String? = null
    /**
     * 下月新的初始目标
     */
    var initTarget:String? = null
    /**
     * 实际完成率
     */
    var reach:String? = null
    /**
     * 是否是下一个月
     */
    var nextMonthFlag:Boolean? = null


    var unit:String? = null

    /**
     * Each call returns a new list of exactly one TargetManagementCaseChildDetails that copies
     * only actual, adjustmentTarget, diff, initTarget, reach, state and unit, with null values
     * passed through unchanged; stateStr, updateNumber, nextMonthFlag, buildingName and both ids
     * are not carried over.
     */
    fun getChildList():ArrayList<TargetManagementCaseChildDetails>{
        val childList = ArrayList<TargetManagementCaseChildDetails>()
        val bean = TargetManagementCaseChildDetails()
        bean.actual = actual
        bean.adjustmentTarget = adjustmentTarget
        bean.diff = diff
        bean.initTarget = initTarget
        bean.reach = reach
        bean.state = state
        bean.unit = unit
        childList.add(bean)
        return childList
    }
}
