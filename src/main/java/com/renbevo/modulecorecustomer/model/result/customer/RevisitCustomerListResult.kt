/*
 * Holds one revisit-list customer record whose constructor fields are nullable strings defaulting
 * to null, so partial records can be built. The phone getter reads customerPhone as its fallback,
 * and getTypeName maps the stage code to a display label.
 */
package com.renbevo.modulecorecustomer.model.result.customer

data class RevisitCustomerListResult(
    var area: String? = null,
    var askTime: String? = null,
    var buildingId: String? = null,
    var createTime: String? = null,
    var createrId: String? = null,
    var customerChannle: String? = null,
    var customerId: String? = null,
        //用户-客户关系 这个为空则表示没有此用户-客户关系
    var userCustomerId: String? =null,
    var customerName: String? = null,
    var goal: String? = null,
    var grade: String? = null,
    var headPortrait: String? = null,
    var houseType: String? = null,
    var reprotId: String? = null,
    var returnType: String? = null,
    var returnVisitId: String? = null,
    var stage: String? = null,
    var totalPrice: String? = null,
    var updateTime: String? = null,
    var updaterId: String? = null,
    var userId: String? = null,
    var gender: String? = null
) {
    /**
     * Declared in the body, so it is left out of equals, hashCode, toString and copy, like phone.
     */
    var customerPhone: String? = null

    // Falls back to customerPhone when phone is null or empty
    var phone: String? = null
        get() {
            return if (field.isNullOrEmpty()) {
                customerPhone
            } else {
                field
            }
        }


    fun getTypeName(): String {
         // Only stage "1" and "2" get labels; null or any other code, such as "3", returns an
         // empty string, never null.
         return when (stage) {
             "1" -> {
                  "首访"
             }
             "2" -> {
                 "回笼"
             }
             else -> {
                 ""
             }
         }

    }
}
