/*
 * One repayment-plan period shown in a list: getDisplayCode shows the plan id through
 * StringUtls.getFitString, and getDisplayInfo builds the period label from paybackPeriodValue.
 */
package com.lorlatra.commonlibrary.model.result

import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.utils.ChineseNumberUtil
import com.renbevo.module_base_component.utils.StringUtls
import java.io.Serializable

class RepaymentPlanPeriodsResult : ListShowInterface, Serializable {
    var isChoose: Boolean? = null
    var repaymentPlanId: String? = null//还款方式id
    var paybackPeriodValue: String? = null//还款方式名称
    var universalMoney: String? = null//自定义还款金额
    var contractMoney: String? = null//合同金额
    override fun getDisplayCode(): String {
            return StringUtls.getFitString(repaymentPlanId)
        }

    /**
     * The "首付款" value is returned as is; any other value is parsed to an int, passed to
     * ChineseNumberUtil and suffixed with "期款", so a null value yields just "期款".
     */
    override fun getDisplayInfo(): String {
            if ("首付款" == paybackPeriodValue)
                return "首付款"
            else
                return (paybackPeriodValue?.let { ChineseNumberUtil.toChineseNumber(StringUtls.stringToInt(it)) } ?: "") + "期款"
        }
}
