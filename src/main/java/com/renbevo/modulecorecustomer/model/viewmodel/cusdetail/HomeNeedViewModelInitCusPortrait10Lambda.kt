/*
 * When invoked, fills the captured single-choice item with a fixed two-option list, in order "首套"
 * with code "3" and then "二套" with code "4".
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import com.lorlatra.commonlibrary.model.edit.ChooseSingleResult
import com.lorlatra.commonlibrary.model.result.SelectListResult
import com.lorlatra.commonlibrary.pinterface.ListShowInterface

import java.util.ArrayList

internal class HomeNeedViewModelInitCusPortrait10Lambda internal constructor(private val result: ChooseSingleResult) : (() -> Unit) {
    override fun invoke() {
        val list = ArrayList<ListShowInterface>()
        SelectListResult("首套").apply {
            code = "3"
        }.run {
            list.add(this)
        }

        SelectListResult("二套").apply {
            code = "4"
        }.run {
            list.add(this)
        }

        // A new list is assigned on each call, so earlier options are replaced rather than added
        // to.
        result.chooseList = list
    }
}
