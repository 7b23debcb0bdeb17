/*
 * Copies counts from the first DTMyDataResult in the list into slots of a HomeDataResult; a null
 * or empty list writes "0".
 */
package com.renbevo.modulecorebplus.model.result

import com.renbevo.module_base_component.commom.retrofit.BaseListResult
import com.renbevo.module_base_component.utils.StringUtls

class DTMyDataGroupResult : BaseListResult<DTMyDataResult>() {

    //线索
    fun updateClue(child: HomeDataResult) {
        var lastSeven = 0
        val item = list
        if (item != null && item.isNotEmpty()) {
            lastSeven += StringUtls.stringToInt(item[0].lastSeven)
        }
        // numList must have at least one entry.
        child.numList[0].num = lastSeven.toString()
    }

    //接待
    fun updateReception(child: HomeDataResult) {
        var lastSeven = 0
        var totalVisits = 0//总到访
        val item = list
        if (item != null && item.isNotEmpty()) {
            lastSeven += StringUtls.stringToInt(item[0].lastSeven)
            totalVisits += StringUtls.stringToInt(item[0].sumCount)
        }
        // numList needs at least three entries; slot 0 is written by updateClue.
        child.numList[1].num = lastSeven.toString()
        child.numList[2].num = totalVisits.toString()
    }

}
