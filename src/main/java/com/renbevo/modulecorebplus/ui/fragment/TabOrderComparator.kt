/*
 * Orders UserTabResult items by displayOrder, ascending, and treats a missing order as 0.
 */
package com.renbevo.modulecorebplus.ui.fragment

import com.renbevo.modulecorebplus.model.result.UserTabResult

class TabOrderComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Every element must be a UserTabResult, or the cast throws ClassCastException. For
        // example, orders 2, null and 1 compare as 2, 0 and 1, so they sort to null, 1, 2.
        return compareValues((o1 as UserTabResult).displayOrder ?: 0, (o2 as UserTabResult).displayOrder ?: 0)
    }
}
