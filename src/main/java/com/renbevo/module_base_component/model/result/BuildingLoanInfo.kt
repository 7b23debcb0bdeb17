/*
 * Holds mortgage calculator inputs with preset defaults and maps the numeric comprise and loanType
 * codes to Chinese display labels.
 */
package com.renbevo.module_base_component.model.result

open class BuildingLoanInfo {
    var comprise: Int? = 1
    var loanType: Int? = 1
    var total: String? = ""
    var ratio: Double? = 6.5
    var loanTotal: String? = ""
    var year: Int? = 30
    var fundRate: Double? = 3.25
    var fundTotal: String? = ""
    var rate: Double? = 4.65
    var rateTotal: String? = ""
    var downPayment: String? = ""

    /**
     * Any comprise other than 1 or 2, null included, gives the combined-loan label; a null year is
     * appended as the text "null".
     */
    fun getCompriceName(): String {
        return when {
            comprise == 1 -> "商贷" + year + "年"
            comprise == 2 -> "公积金贷" + year + "年"
            else -> "组合贷" + year + "年"
        }
    }

    fun getLoanTypeName(): String {
        // Only 1 gives equal principal-and-interest; every other value, null included, gives equal
        // principal.
        return if (loanType == 1) {
            "等额本息"
        } else {
            "等额本金"
        }
    }

}
