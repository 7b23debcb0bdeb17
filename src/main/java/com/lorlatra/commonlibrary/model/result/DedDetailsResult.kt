/*
 * Carries a titled list of deduction rows; the companion constants name the item type values that
 * DedDetailsChildResult.getItemType returns.
 */
package com.lorlatra.commonlibrary.model.result

class DedDetailsResult {
    var title: String? = null
    var tip: String? = null
    var data: List<DedDetailsChildResult>? = null


    companion object {
        const val deduct_marks_type_case = 1

        const val deduct_marks_type_customer = 2


        const val deduct_marks_type_maintain = 3

        const val deduct_marks_type_share = 4
    }
}
