/*
 * Describes one payback instalment and renders it as styled text lines. getInfoList always adds a
 * heading built from the period value. It then adds an amount line labelled by receiptType, and
 * for types "3" and "4" a loan bank line as well. clearBank resets both bank fields together so
 * the stored id and name cannot point to different banks.
 */
package com.example.modulemyorder.model.result.initsubsript

import android.content.Context
import android.text.SpannableStringBuilder

import androidx.core.content.ContextCompat

import com.example.modulemyorder.R
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls

import java.io.Serializable
import java.util.ArrayList

/**
 * This class is open, so subclasses inherit getInfoList and clearBank.
 */
open class PayMoneyPlanBean : ListShowInterface, Serializable {
    var paybackPeriodValue: String? = "1"  /*回款方案期数*/
    var receiptType: String? = "1"  /*方案类型，依据方案类型显示具体的字段信息*/
    var contractMoney: String? = null       /*对应方案金额 金额*/
    var contractTime: String? = null      /*回款时间*/
    var loanBankId: String? = null      /*贷款银行id*/
    var loanBankName: String? = null      /*贷款银行名称*/
    var isDelete: Boolean = false


    override fun getDisplayCode(): String {
        return ""
    }

    override fun getDisplayInfo(): String {
        return ""
    }

    /**
     * Each call returns a new list whose first entry is always the heading. If paybackPeriodValue
     * is null, the string template renders the heading as "null期款".
     */
    fun getInfoList(context: Context): ArrayList<SpannableStringBuilder> {
        var list = ArrayList<SpannableStringBuilder>()
        list.add(
            SpannableStringUtils.Builder("${paybackPeriodValue}期款")
                .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_333333))
                .setBold()
                .setFontSize(14)
                .create()
        )

        // The types "1" to "4" choose the label. Any other value, or null, leaves only the heading
        // in the list.
        when (receiptType) {
            "1" -> {
                // The amount goes from text to a double through stringToDouble and is formatted by
                // matcherFormatMoney, then "元" is appended. The other three branches use the same
                // steps.
                list.add(
                    SpannableStringUtils.Builder("自有现金：")
                        .append(
                            StringUtls.matcherFormatMoney(StringUtls.stringToDouble(contractMoney)) + "元"
                        )
                        .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_333333))
                        .setFontSize(14)
                        .create()
                )
            }
            "2" -> {
                list.add(
                    SpannableStringUtils.Builder("公积金贷：")
                        .append(
                            StringUtls.matcherFormatMoney(StringUtls.stringToDouble(contractMoney)) + "元"
                        )
                        .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_333333))
                        .setFontSize(14)
                        .create()
                )

            }
            "3" -> {
                list.add(
                    SpannableStringUtils.Builder("商业贷款：")
                        .append(
                            StringUtls.matcherFormatMoney(StringUtls.stringToDouble(contractMoney)) + "元"
                        )
                        .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_333333))
                        .setFontSize(14)
                        .create()
                )
                // Calling toString on a null String? gives "null". After clearBank, this line
                // therefore reads "贷款银行：null".
                list.add(
                    SpannableStringUtils.Builder("贷款银行：")
                        .append(loanBankName.toString())
                        .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_333333))
                        .setFontSize(14)
                        .create()
                )
            }
            "4" -> {
                list.add(
                    SpannableStringUtils.Builder("组合贷款：")
                        .append(
                            StringUtls.matcherFormatMoney(StringUtls.stringToDouble(contractMoney)) + "元"
                        )
                        .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_333333))
                        .setFontSize(14)
                        .create()
                )
                list.add(
                    SpannableStringUtils.Builder("贷款银行：")
                        .append(loanBankName.toString())
                        .setForegroundColor(ContextCompat.getColor(context, R.color.clib_color_333333))
                        .setFontSize(14)
                        .create()
                )
            }
        }
        return list
    }

    /**
     * This clears only the bank fields; receiptType and the amount are left unchanged.
     */
    fun clearBank() {   //清空银行信息
        loanBankName = null
        loanBankId = null
    }
}
