/*
 * Orders ChildModelConfig items ascending by manualSerialNo; compareValues puts a null serial
 * before any non-null one.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.lorlatra.commonlibrary.model.result.ChildModelConfig

class ChildModelManualSerialComparator : Comparator<ChildModelConfig> {

    override fun compare(o1: ChildModelConfig, o2: ChildModelConfig): Int {
        return compareValues(o1.manualSerialNo, o2.manualSerialNo)
    }

}
