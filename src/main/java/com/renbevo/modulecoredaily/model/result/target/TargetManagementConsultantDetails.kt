/*
 * Consultant-target entry for a TargetInterface list, carrying three user lists that share one row
 * type, plus a nullable state that starts at 1.
 */
package com.renbevo.modulecoredaily.model.result.target

import com.renbevo.modulecoredaily.R
import com.renbevo.modulecoredaily.model.pinterface.TargetInterface

/**
 * 顾问目标实体类
 */
class TargetManagementConsultantDetails : TargetInterface {

    var mType: Int? = 1 //顾问目标状态
    var clueTargetSettingUserResp = ArrayList<ClueTargetSettingUserResp>()
    var moneyTargetSettingUserResp = ArrayList<ClueTargetSettingUserResp>()
    /**
     * All three lists reuse ClueTargetSettingUserResp.
     */
    var areaTargetSettingUserResp = ArrayList<ClueTargetSettingUserResp>()

    override fun getTitleImage(): Int =
        R.mipmap.daily_icon_consultant_target
    override fun getTitleName(): String =
        "顾问目标"
    /**
     * Item type 1 sets this entry apart from the case-target entry's 0.
     */
    override fun getItemType(): Int = 1
}
