/*
 * Daily figures for one building and date in one dimension; visits, clues and deals are sent as
 * strings, and generationId, generationName and cooperationModeType apply only to some dimensions.
 */
package com.renbevo.modulecoredaily.model.request

class DailyGenerationDataReq {

    var buildingId: String? = null

    var createDate: String? = null

    /**
     * 到访
     */
    var arrivePeople: String? = null

    /**
     * 线索
     */
    var clueCount: String? = null

    /**
     * 成交
     */
    var clinchDeal: String? = null

    /**
     * 维度ID(其它维度填null)
     */
    var generationId: String? = null

    /**
     * 维度名称(渠道、产品维度必填，其它维度填null)
     */
    var generationName: String? = null

    /**
     * 合作模式(渠道必传   1 自有 2 外部)
     */
    var cooperationModeType: Int? = null
}
