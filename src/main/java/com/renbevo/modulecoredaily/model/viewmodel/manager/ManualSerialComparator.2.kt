package com.renbevo.modulecoredaily.model.viewmodel.manager

import com.lorlatra.commonlibrary.model.result.ChildModelConfig
import java.util.Comparator

class ManualSerialComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Other element types fail the cast; null serial numbers sort first.
        return compareValues((o1 as ChildModelConfig).manualSerialNo, (o2 as ChildModelConfig).manualSerialNo)
    }

}
