package com.renbevo.modulecorebplus.model.viewmodel

import com.lorlatra.commonlibrary.model.result.ChildModelConfig

class ChildModelManualSerialComparator : Comparator<ChildModelConfig> {

    override fun compare(p0: ChildModelConfig, p1: ChildModelConfig): Int {
        // Ascending by manualSerialNo; compareValues places null values before non-null ones.
        return compareValues(p0.manualSerialNo, p1.manualSerialNo)
    }

}
