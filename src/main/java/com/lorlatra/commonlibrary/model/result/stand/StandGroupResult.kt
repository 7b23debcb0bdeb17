/*
 * Serializable holder that groups StandResult field entries into four separate nullable lists,
 * each null until assigned; the class adds no behaviour of its own.
 */
package com.lorlatra.commonlibrary.model.result.stand

import java.io.Serializable

class StandGroupResult : Serializable {
    /**
     * baseInfoVos : []
     * buyDemandVos : []
     * customerInfoVos : []
     * serviceInfoVos : []
     */

    var baseInfoVos: ArrayList<StandResult>? = null
    var buyDemandVos: ArrayList<StandResult>? = null
    var customerInfoVos: ArrayList<StandResult>? = null
    var serviceInfoVos: ArrayList<StandResult>? = null
}
