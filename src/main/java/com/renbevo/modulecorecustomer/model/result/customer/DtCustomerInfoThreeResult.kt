/*
 * Holds one customer's profile details, such as incomes, ages, housing and work area, as nullable
 * mutable text fields with no logic of its own.
 */
package com.renbevo.modulecorecustomer.model.result.customer

/**
 * All 33 properties default to null, so an instance can be built with no arguments and filled in
 * later. Equality, hashCode, toString and copy cover every property. Ages, counts and the income
 * min and max pairs are held as text, so any comparison or arithmetic on them needs parsing first.
 */
data class DtCustomerInfoThreeResult(
        var astrict: String ?= null,
        var birth: String ?= null,
        var buyHouseQualification: String ?= null,
        var card: String ?= null,
        var cashCondition: String ?= null,
        var channle: String ?= null,
        var createTime: String ?= null,
        var createrId: String ?= null,
        var customerId: String ?= null,
        var customerIncomeMax: String ?= null,
        var customerIncomeMin: String ?= null,
        var estimateAge: String ?= null,
        var familyIncomeMax: String ?= null,
        var familyIncomeMin: String ?= null,
        var familyStructure: String ?= null,
        var financeCondition: String ?= null,
        var houseNum: String ?= null,
        var loansQualification: String ?= null,
        var nowHouseType: String ?= null,
        var nowLiveArea: String ?= null,
        var nowLiveAreaName: String ?= null,
        var nowLiveHouse: String ?= null,
        var nowLiveSource: String ?= null,
        var occupation: String ?= null,
        var portrayalId: String ?= null,
        var post: String ?= null,
        var realAge: String ?= null,
        var specialDscription: String ?= null,
        var updateTime: String ?= null,
        var updaterId: String ?= null,
        var userId: String ?= null,
        var workArea: String ?= null,
        var workAreaName: String ?= null
)
