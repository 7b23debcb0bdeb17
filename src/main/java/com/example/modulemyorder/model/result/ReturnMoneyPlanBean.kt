/*
 * Extends PayMoneyPlanBean with repayment-plan fields, a list of receipt records and display
 * flags, which setPosition and changeStatus simply overwrite.
 */
package com.example.modulemyorder.model.result

import com.example.modulemyorder.model.result.initsubsript.PayMoneyPlanBean

import java.io.Serializable

class ReturnMoneyPlanBean : PayMoneyPlanBean(), Serializable {
    var mIsShowOnlyCount = true
    /**
     * Starts as an empty list, never null, so callers can iterate at once.
     */
    var recordDetailInfoList = arrayListOf<ReturnMoneyDetailsBean>()
    var payBackMoney: String? = null
    var receiptTypeStr: String? = null
    var repaymentPlanId: String? = null
    var repaymentPlanStatus: Int? = null
    var repaymentPlanStatusStr: String? = null
    var isTopShow: Boolean? = false
    /**
     * Stays null until setPosition is called.
     */
    var mPosition: Int? = null
    fun setPosition(index: Int) {
        mPosition = index
    }

    fun changeStatus(mIsShowOnlyCount: Boolean) {
        this.mIsShowOnlyCount = mIsShowOnlyCount
    }

    /**
     * The text stops at repaymentPlanStatusStr, so isTopShow, mPosition and inherited fields are
     * left out.
     */
    override fun toString(): String {
        return "ReturnMoneyPlanBean(mIsShowOnlyCount=$mIsShowOnlyCount, recordDetailInfoList=$recordDetailInfoList, payBackMoney=$payBackMoney, receiptTypeStr=$receiptTypeStr, repaymentPlanId=$repaymentPlanId, repaymentPlanStatus=$repaymentPlanStatus, repaymentPlanStatusStr=$repaymentPlanStatusStr)"
    }

}
