/*
 * Orders items by ChildModelConfig.manualSerialNo ascending. Each item must be a ChildModelConfig,
 * or the cast throws ClassCastException.
 */
package com.renbevo.modulecoredaily.model.viewmodel.manager

import com.lorlatra.commonlibrary.model.result.ChildModelConfig

internal class SerialNoComparator<T> : Comparator<T> {
    override fun compare(
        o1: T,
        o2: T,
    ): Int = compareValues(
        (o1 as ChildModelConfig).manualSerialNo,
        (o2 as ChildModelConfig).manualSerialNo,
    )
}
