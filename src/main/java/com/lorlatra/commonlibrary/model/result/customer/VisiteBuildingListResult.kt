/*
 * Carries a list of VisiteuildingBean entries along with a total held as text.
 */
package com.lorlatra.commonlibrary.model.result.customer

import java.util.ArrayList

data class VisiteBuildingListResult(
        var list: ArrayList<VisiteuildingBean>? = null,
        var total: String? = null
)
