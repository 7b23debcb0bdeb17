/*
 * Adds string-typed versions of the result fields; loanTotal comes from BuildingLoanInfo as a
 * string.
 */
package com.renbevo.module_base_component.model.result

open class BuildingLoanInfoResult : BuildingLoanInfo() {
    var interestTotal: String? = ""//利息总计
    var monthPrice: String? = ""//固定月供
    var monthPriceBase: String? = ""//首月月供
    var monthDelPrice: String? = ""//每月月供递减额
}
