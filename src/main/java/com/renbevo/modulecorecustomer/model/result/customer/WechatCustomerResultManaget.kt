/*
 * Holds a list of per-user entries and turns them into left-tab items, each labelled with the user
 * name, tagged with the user id and carrying its count.
 */
package com.renbevo.modulecorecustomer.model.result.customer

import com.lorlatra.commonlibrary.model.result.HomeTaskTabResult
import com.lorlatra.commonlibrary.pinterface.TabLeftInterface

class WechatCustomerResultManaget : ArrayList<WechatCustomerResultManagetItem>() {

    fun getAll(): Int {
        // The first entry's count serves as the total, and an empty list gives 0.
        return if (isNotEmpty()) get(0).number else 0
    }

    fun getLeftTab(): ArrayList<TabLeftInterface> {
        val list = arrayListOf<TabLeftInterface>()
        this.forEach {
            HomeTaskTabResult(it.userName).apply {
                setTag(it.userId)
                setNum(it.number)
            }.apply {
                list.add(this)
            }
        }
        return list
    }
}
