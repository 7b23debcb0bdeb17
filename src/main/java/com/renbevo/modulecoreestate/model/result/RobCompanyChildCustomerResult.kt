/*
 * Holds one customer record as a mutable data class. Its three getters turn each nullable
 * intention field into display text, giving "-" in place of null.
 */
package com.renbevo.modulecoreestate.model.result

data class RobCompanyChildCustomerResult(
    var activeDate: String,
    var area: String,
    var buildingId: Int,
    var customerId: String,
    var customerPublicId: String,
    var focusArea: String,
    var id: Int,
    var intentionArea: String?,
    var intentionPurpose: String?,
    var intentionTotalPrice: String?,
    var phone: String,
    var plate: String,
    var userCustomerId: String
){
    fun getIntentionAreaString():String{
        // Only null becomes "-"; an empty or blank string is returned unchanged.
        return intentionArea ?: "-"
    }

    fun getIntentionPurposeString():String{
        return intentionPurpose ?: "-"
    }

    fun getIntentionTotalPriceString():String{
        return intentionTotalPrice ?: "-"
    }
}
