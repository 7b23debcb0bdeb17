/*
 * Returns the first entry whose labelId equals the given id, with a found flag and its index. When
 * nothing matches, the result is false and -1.
 */
package com.renbevo.modulecoreestate.utils

import com.renbevo.modulecoreestate.model.result.EsBuildingAnalysisResult

class BuildingLabelUtils{
    companion object {
        fun findLabelIndex(list: ArrayList<EsBuildingAnalysisResult>, id: String?): ConstainsBean {
            val conSize = ConstainsBean(false, -1)
            list.forEachIndexed { index, bean ->
                if (bean.labelId == id) {
                    conSize.isContains = true
                    conSize.pos = index
                    // forEachIndexed is inline, so this return leaves findLabelIndex itself and
                    // the first match wins over later duplicates.
                    return conSize
                }
            }
            return conSize
        }
    }
    data class ConstainsBean(var isContains: Boolean, var pos: Int)
}
