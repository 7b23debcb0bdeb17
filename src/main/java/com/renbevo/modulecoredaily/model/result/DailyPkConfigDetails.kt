package com.renbevo.modulecoredaily.model.result

/**
 *  - id    主键
 *  - building_id    楼盘ID（全局PK规则对应楼盘ID为0）
 *  - clue_status    线索开关 1:己方需要写，驻场需要看 0：关闭
 *  - arrive_people_status    来电/到访客户 开关 1:己方需要写，驻场需要看 0：关闭
 *  - clinch_deal_status    有效认购 开关 1:己方需要写，驻场需要看 0：关闭
 *  - competitors_clue_status    其他项目线索 1:己方需要写，驻场可以选 0：关闭
 *  - competitors_arrive_people_status    其他项目客户带看 开关 1:己方需要写，驻场可以选 0：关闭
 *  - competitors_clinch_deal_status    其他项目成交 开关 1:己方需要写，驻场可以选 0：关闭
 *  - syndication_clue_status    联动项目线索 1:己方需要写，驻场可以选 0：关闭
 *  - syndication_arrive_people_status    联动项目客户带看 开关 1:己方需要写，驻场可以选 0：关闭
 *  - syndication_clinch_deal_status    联动项目成交 开关 1:己方需要写，驻场可以选 0：关闭
 *  - project_type    类型 1：己方项目   2：联动项目
 */
data class DailyPkConfigDetails(
    var arrivePeopleStatus: Int? = null,
    var buildingId: Int? = null,
    var clinchDealStatus: Int? = null,
    var clueStatus: Int? = null,
    var id: Int? = null,
    var projectType: Int? = null,
    var competitorsArrivePeopleStatus: Int? = null,
    var competitorsClinchDealStatus: Int? = null,
    var competitorsClueStatus: Int? = null,
    var syndicationArrivePeopleStatus: Int? = null,
    var syndicationClinchDealStatus: Int? = null,
    var syndicationClueStatus: Int? = null
)
