/*
 * Replaces the performance myTargetDateList with a loaded target list. It clears the list first so
 * old entries do not linger, then adds the result if non-null, leaving it empty on null. The
 * callback runs in both cases.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import com.renbevo.modulecorebplus.model.result.MyTargetChild

internal class MyTargetListCallback(
    private val model: WorkBenchViewModel,
    private val callback: () -> Unit
) : (ArrayList<MyTargetChild>?) -> Unit {


    override fun invoke(result: ArrayList<MyTargetChild>?) {
        onTargetListLoaded(result)
    }

    fun onTargetListLoaded(result: ArrayList<MyTargetChild>?) {
        model.getPerformance().myTargetDateList.clear()
        result?.let {
            model.getPerformance().myTargetDateList.addAll(it)
        }
        callback.invoke()
    }

}
