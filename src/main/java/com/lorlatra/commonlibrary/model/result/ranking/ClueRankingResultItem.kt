/*
 * One clue ranking row with user, company and building details. Every field starts as null except
 * rankingValue, which starts at 0; it does not extend BaseSearchRankingResult, and its count is
 * text.
 */
package com.lorlatra.commonlibrary.model.result.ranking

class ClueRankingResultItem {

    /**
     * 用户Id
     */
    var userId: String? = null

    /**
     * 用户名
     */
    var userName: String? = null

    /**
     * 人员头像
     */
    var avatarUrl: String? = null

    /**
     * 公司名称
     */
    var companyName: String? = null

    /**
     * 楼盘名称
     */
    var buildingName: String? = null
        /**
         * The setter is private: code outside this class can read buildingName but not assign it.
         */
        private set

    /**
     * 公司Id
     */
    var companyId: String? = null

    /**
     * 楼盘Id
     */
    var buildingId: String? = null

    /**
     * 工号
     */
    var workNo: String? = null

    /**
     * 经理名称
     */
    var managerName: String? = null

    /**
     * 当前名次
     */
    var rankingValue = 0

    /**
     * 累计提交
     */
    var countValue: String? = null
}
