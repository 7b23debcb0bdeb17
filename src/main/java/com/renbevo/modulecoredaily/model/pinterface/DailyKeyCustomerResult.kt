/*
 * Holds a card's key-customer list, with item type 5. The home view shows only the first five
 * customers, and the more button appears when the list holds more.
 */
package com.renbevo.modulecoredaily.model.pinterface

import com.renbevo.modulecoredaily.model.result.KeyCustomerResult

class DailyKeyCustomerResult : DailyBaseResult() {
    var keyCustomerList: ArrayList<KeyCustomerResult> = arrayListOf()

    override fun getItemType(): Int = 5

    override fun isShowMoreBtn(): Boolean = keyCustomerList.size > 5

    /**
     * Copies indices 0 to 4 into a new list, so a list of 8 gives 5 and a list of 3 gives all 3.
     */
    fun getHomeCustomerList(): ArrayList<KeyCustomerResult> {
        val keyCustomerResultList: ArrayList<KeyCustomerResult> = arrayListOf()
        for ((index, value) in keyCustomerList.withIndex()) {
            if (index < 5) {
                keyCustomerResultList.add(value)
            }
        }
        return keyCustomerResultList
    }
}
