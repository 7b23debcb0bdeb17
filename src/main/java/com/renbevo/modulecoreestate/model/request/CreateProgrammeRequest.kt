/*
 * Request built field by field: every property starts null and holds its value as a string,
 * numbers included. It extends BaseRequset and implements Serializable, so an instance can be
 * passed where java.io.Serializable is required.
 */
package com.renbevo.modulecoreestate.model.request

import com.lorlatra.commonlibrary.common.BaseRequset
import java.io.Serializable

/**
 * description：创建方案报告
 */
class CreateProgrammeRequest : BaseRequset(), Serializable {

    var buildingNumber : String? = null
    var content : String? = null
    var createrId : String? = null
    var recommendationNum : String? = null
    var unitNumber : String? = null
    var houseArea : String? = null
    var houseId : String? = null
    var houseNumber : String? = null
    var houseTotalPrice : String? = null
    var houseTypeId : String? = null
    /**
     * Loan figures come in two groups of three, accumulation fund and business, each with an
     * amount, a rate and a year.
     */
    var loanPlanShow : String? = null
    var loanType : String? = null
    var accumulationFundAmount : String? = null
    var accumulationFundRate : String? = null
    var accumulationFundYear : String? = null
    var businessAmount : String? = null
    var businessRate : String? = null
    var businessYear : String? = null
    var firstPay : String? = null
    var monthDecline : String? = null
    var mouthPay : String? = null
    var repayType : String? = null
    var reportId : String? = null
}
