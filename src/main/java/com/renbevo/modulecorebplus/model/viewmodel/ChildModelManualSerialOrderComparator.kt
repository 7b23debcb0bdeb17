package com.renbevo.modulecorebplus.model.viewmodel

import com.lorlatra.commonlibrary.model.result.ChildModelConfig

class ChildModelManualSerialOrderComparator : Comparator<ChildModelConfig> {

    override fun compare(p0: ChildModelConfig, p1: ChildModelConfig): Int {
        // Same order as ChildModelManualSerialComparator: nulls first, then ascending
        // manualSerialNo.
        return compareValues(p0.manualSerialNo, p1.manualSerialNo)
    }

}
