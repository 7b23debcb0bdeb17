/*
 * Holds a customer's housing-intention report as a mutable data class whose constructor properties
 * are all nullable strings and default to null, covering budgets, price, area, location, purpose
 * and audit fields. Many values come as plain, Min and Max trios kept as separate strings with no
 * parsing here. The one computed value, buildingName, reads from buildingAlias first.
 */
package com.renbevo.modulecoreestate.model.result

import com.renbevo.module_base_component.utils.StringUtls

/**
 * Since buildingName is declared in the body, it is not part of the generated equals, hashCode,
 * toString, copy or componentN functions, so two reports differing only in buildingName compare
 * equal.
 */
data class EsCreateReportResult (
    var appId: String?= null,
    var approvePoints: String?= null,
    var buildingId: String?= null,
    var buildingAlias: String?= null,
    var considerFactor: String?= null,
    var contrastCompetition: String?= null,
    var contrastRegion: String?= null,
    var createTime: String?= null,
    var createrId: String?= null,
    var customerFocus  : String?= null,
    var customerId  : String?= null,
    var downPaymentBudget  : String?= null,
    var downPaymentBudgetMax  : String?= null,
    var downPaymentBudgetMin  : String?= null,
    var firstChoiceHouseType  : String?= null,
    var housePurchaseCondition  : String?= null,
    var housePurchasingPhase  : String?= null,
    var intentionArea  : String?= null,
    var intentionAreaMax  : String?= null,
    var intentionAreaMin  : String?= null,
    var intentionCityCode  : String?= null,
    var intentionCityId  : String?= null,
    var intentionCityRegion  : String?= null,
    var intentionHouseFloor  : String?= null,
    var intentionHouseType  : String?= null,
    var intentionId  : String?= null,
    var intentionLoopLine  : String?= null,
    var intentionPrice  : String?= null,
    var intentionPriceMax  : String?= null,
    var intentionPriceMin  : String?= null,
    var intentionPurpose  : String?= null,
    var intentionSchoolDistrict  : String?= null,
    var intentionSet  : String?= null,
    var intentionSubway  : String?= null,
    var loanCondition  : String?= null,
    var paymentRatio  : String?= null,
    var paymentType  : String?= null,
    var remark: String?= null,
    var resistancePoints: String?= null,
    var totalBudget  : String?= null,
    var totalBudgetMax  : String?= null,
    var totalBudgetMin  : String?= null,
    var unitPriceBudget  : String?= null,
    var unitPriceBudgetMax  : String?= null,
    var unitPriceBudgetMin  : String?= null,
    var updateTime  : String?= null,
    var updaterId  : String?= null
){
    // The alias, when present, takes precedence over the stored name
    var buildingName: String?= null
        get() {
            // The setter is the default one, so assigning buildingName = "B" always stores "B",
            // but with buildingAlias = "A" passing this check, reading it still yields "A".
            if (StringUtls.isNotEmpty(buildingAlias)) {
                return buildingAlias
            }
            // Reached only when the alias check fails, returning whatever was last assigned, or
            // null.
            return field
        }
}
