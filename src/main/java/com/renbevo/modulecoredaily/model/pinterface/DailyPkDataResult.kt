/*
 * Holds a PK ranking card: its config and ranking rows. Both getters stamp the card's
 * dailyPkConfigDetails onto each row they return, so rows can render with that config. The home
 * view takes the first five rows.
 */
package com.renbevo.modulecoredaily.model.pinterface

import com.renbevo.modulecoredaily.model.result.DailyPkConfigDetails
import com.renbevo.modulecoredaily.model.result.PkDataDailyResult

class DailyPkDataResult : DailyBaseResult() {
    /**
     * PK排行  配置
     */
    var dailyPkConfigDetails: DailyPkConfigDetails? = null
    var isShowMoreData: Boolean = false
    var dailyPkDataList: ArrayList<PkDataDailyResult> = arrayListOf()

    /**
     * Edit mode reports type 7, otherwise 1, so the adapter picks a different layout while
     * editing.
     */
    override fun getItemType(): Int = if (isEdit()) 7 else 1


    override fun isShowMoreBtn(): Boolean = dailyPkDataList.size > 5

    fun getHomePkDataList(): ArrayList<PkDataDailyResult> {
        val pkDataDailyResultList = ArrayList<PkDataDailyResult>()
        for (item in dailyPkDataList.withIndex()) {
            if (item.index < 5) {
                // This sets the config on the row object itself, so the rows in dailyPkDataList
                // are changed too.
                item.value.dailyPkConfigDetails = dailyPkConfigDetails
                pkDataDailyResultList.add(item.value)
            }
        }
        return pkDataDailyResultList
    }

    /**
     * Returns the backing list itself, not a copy, after stamping the config on every row.
     */
    fun getAllPkDataList(): ArrayList<PkDataDailyResult> {
        dailyPkDataList.forEach {
            it.dailyPkConfigDetails = dailyPkConfigDetails
        }
        return dailyPkDataList
    }
}
