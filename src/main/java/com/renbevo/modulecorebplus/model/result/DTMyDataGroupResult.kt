package com.renbevo.modulecorebplus.model.result

import com.renbevo.module_base_component.commom.retrofit.BaseListResult
import com.renbevo.module_base_component.utils.StringUtls

class DTMyDataGroupResult : BaseListResult<DTMyDataResult>() {

    //线索
    fun updateClue(child: HomeDataResult) {
        var d1 = 0
        val item = list
        // Only the first item is read; a null or empty list leaves 0, so "0" is written.
        if (item != null && item.isNotEmpty()) {
            d1 += StringUtls.stringToInt(item[0].lastSeven)
        }
        child.numList[0].num = d1.toString()
    }

    //接待
    fun updateReception(child: HomeDataResult) {
        var d1 = 0
        var d2 = 0//总到访
        val item = list
        if (item != null && item.isNotEmpty()) {
            d1 += StringUtls.stringToInt(item[0].lastSeven)
            d2 += StringUtls.stringToInt(item[0].sumCount)
        }
        // numList needs at least three entries; slots 1 and 2 are overwritten.
        child.numList[1].num = d1.toString()
        child.numList[2].num = d2.toString()
    }

}
