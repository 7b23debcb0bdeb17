/*
 * Ascending comparator on manualSerialNo using compareValues, so configs with a null serial come
 * first when sorted.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.lorlatra.commonlibrary.model.result.ChildModelConfig

class ChildModelManualSerialOrderComparator : Comparator<ChildModelConfig> {

    override fun compare(o1: ChildModelConfig, o2: ChildModelConfig): Int {
        return compareValues(o1.manualSerialNo, o2.manualSerialNo)
    }

}
