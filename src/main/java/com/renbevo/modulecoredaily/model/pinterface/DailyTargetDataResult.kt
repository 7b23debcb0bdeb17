/*
 * Holds a daily target card of item type 12: its date, its target data rows and its unfinished
 * target messages. sortTarget orders the rows by their itemType and then runs the given callback,
 * so the callback sees the sorted order.
 */
package com.renbevo.modulecoredaily.model.pinterface

import com.lorlatra.commonlibrary.model.result.TargetMsgResult
import com.lorlatra.commonlibrary.model.result.daily.TargetDataResult

import java.util.Collections

class DailyTargetDataResult : DailyBaseResult() {
    var date: String? = null
    var hasShow: Boolean = false
    var buildingTargetList: ArrayList<Int> = arrayListOf()
    var dailyTargetDataList: ArrayList<TargetDataResult> = arrayListOf()
    var unfinishedTarget: ArrayList<TargetMsgResult> = arrayListOf()

    override fun getItemType(): Int = 12

    /**
     * Sorts dailyTargetDataList in place and in ascending itemType, then calls next on the same
     * thread.
     */
    fun sortTarget(next: () -> Unit){
        Collections.sort(
            dailyTargetDataList,
            object : Comparable<TargetDataResult>,
                Comparator<TargetDataResult?> {
                override fun compare(o1: TargetDataResult?, o2: TargetDataResult?): Int {
                    // A null row counts as type 99, so nulls sort after rows whose type is below
                    // 99.
                    val firstType: Int = o1?.itemType ?: 99
                    val secondType: Int = o2?.itemType ?: 99
                    // Subtraction gives the order: types 3 and 1 give 2, so the type-3 row goes
                    // after the type-1 row.
                    return firstType - secondType
                }

                override fun compareTo(other: TargetDataResult): Int {
                    TODO("Not yet implemented")
                }

            })
        next.invoke()
    }
}
