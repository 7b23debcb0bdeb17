/*
 * Describes one sweepstakes entry as carried in SweepstakesPageListResult's list, with dates,
 * colors and status kept as plain strings.
 */
package com.renbevo.modulecoreestate.model.result

/**
 * None of the seventeen parameters is nullable or has a default, so every value must be supplied;
 * only housesId is an Int.
 */
data class SweepstakesResult(
        var acId: String,
        var backgroundColor: String,
        var cover: String,
        var endDate: String,
        var housesName: String,
        var housesId: Int,
        var name: String,
        var onlineSalesOffice: String,
        var phone: String,
        var projectShow: String,
        var reason: String,
        var responsibility: String,
        var startDate: String,
        var status: String,
        var titleTag: String,
        var topStyle: String,
        var updateTime: String
)
