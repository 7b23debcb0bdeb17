/*
 * Holds one report's detail: metadata in a nested data class plus building, customer demand,
 * question, article, plan and label data, each nullable and null until set.
 */
package com.renbevo.modulecoreestate.model.result

import com.lorlatra.commonlibrary.model.result.EsBuildingInfoResult
import com.lorlatra.commonlibrary.pinterface.TagInterface

import java.util.ArrayList

/**
 * No field is required by the constructor, so callers must null-check each before use.
 */
class EsReportDetailResult : TagInterface {
    var businessReport: ReporInfo? = null
    var buildingInfo: EsBuildingInfoResult? = null
    var customerIntention: EsCustomerDemandResult? = null
    var questionList: ArrayList<EsCustomerQuestionResult>? = null
    var articleList: ArrayList<EsBuildingAnalysisResult>? = null
    var recommendation: ArrayList<EsPlanInfo>? = null
    /**
     * Shares its element type with articleList, so both lists hold the same shape of entry.
     */
    var labelList: ArrayList<EsBuildingAnalysisResult>? = null

    /**
     * As a data class it gets equality and copy over all fields; times, counts and flags stay
     * unparsed strings.
     */
    data class ReporInfo(
        var appId: String? = null,
        var askforTime: String? = null,
        var buildingId: String? = null,
        var createTime: String? = null,
        var createrId: String? = null,
        var customerGender: String? = null,
        var customerId: String? = null,
        var customerName: String? = null,
        var departmentId: String? = null,
        var intentionId: String? = null,
        var readTime: String? = null,
        var reportId: String? = null,
        var reportName: String? = null,
        var reportNum: String? = null,
        var sendTime: String? = null,
        var stage: String? = null,
        var status: String? = null,
        var transmitCount: String? = null,
        var updateTime: String? = null,
        var updaterId: String? = null,
        var userId: String? = null,
        var hideFlag: String? = null
    )

}
