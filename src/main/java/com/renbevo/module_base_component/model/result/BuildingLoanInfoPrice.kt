/*
 * Numeric loan calculation results, each defaulting to 0.0, with meanings given in the field
 * notes.
 */
package com.renbevo.module_base_component.model.result

open class BuildingLoanInfoPrice {
    var interestTotal: Double? = 0.0//利息总计
    var monthPrice: Double? = 0.0//固定月供
    var loanTotal: Double? = 0.0//贷款总额
    var monthPriceBase: Double? = 0.0//首月月供
    var monthDelPrice: Double? = 0.0//每月月供递减额
}
