/*
 * Orders items by their ChildModelConfig manualSerialNo using compareValues. Any item that is not
 * a ChildModelConfig makes the cast throw.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import com.lorlatra.commonlibrary.model.result.ChildModelConfig

class ManualSerialComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as ChildModelConfig).manualSerialNo, (o2 as ChildModelConfig).manualSerialNo)
    }
}
