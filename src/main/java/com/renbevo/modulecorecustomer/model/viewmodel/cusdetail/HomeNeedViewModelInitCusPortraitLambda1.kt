/*
 * When invoked, replaces the single-choice item's options with the list returned by
 * selectData.qualificationList() on the captured view model.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.cusdetail

import com.lorlatra.commonlibrary.model.edit.ChooseSingleResult

internal class HomeNeedViewModelInitCusPortraitLambda1 internal constructor(private val result: ChooseSingleResult, private val model: HomeNeedViewModel) : (() -> Unit) {
    override fun invoke() {
        this.result.chooseList = this.model.selectData.qualificationList()
    }

}
