/*
 * Computes mortgage figures for a commercial loan, a housing-fund loan or both combined, with
 * either equal monthly payments or equal principal payments. getCommerceLoanInfo copies the
 * request into a result and multiplies amounts by 10000. It also turns annual percent rates into
 * monthly fractions, then passes them to mathNum, which dispatches to mathNumOne or mathNumTwo.
 * Those return loan and interest totals divided back by 10000, with monthly figures left unscaled.
 * The caller writes them into the result as strings. A second getCommerceLoanInfo overload rounds
 * a numeric string upward.
 */
package com.renbevo.module_base_component.utils

import com.renbevo.module_base_component.model.result.BuildingLoanInfo
import com.renbevo.module_base_component.model.result.BuildingLoanInfoPrice
import com.renbevo.module_base_component.model.result.BuildingLoanInfoResult
import kotlin.math.ceil
import kotlin.math.pow

class LoanInfoUtils {
    companion object {
        /**
         * 计算贷款信息
         * comprise 房贷组合
         *  1：按揭 2：公积金 3：组合
         * loanType 还款方式
         *  1：等额本息 2：等额本金
         *
         *  total  房款总价
         *  ratio  贷款成数（满成为 10）
         *  loanTotal  贷款总额
         *  year     贷款年数
         *  rate     商业贷款利率
         *  fundRate  公积金贷款利率
         *  rateTotal  商办贷款金额
         *  fundTotal  公积金贷款金额
         */
        public fun getCommerceLoanInfo(info: BuildingLoanInfo): BuildingLoanInfoResult {
            // Input fields are copied first so the result echoes the request; a comprise value
            // other than 1, 2 or 3 returns only these copies.
            val result = BuildingLoanInfoResult().apply {
                comprise = info.comprise
                loanType = info.loanType
                total = info.total
                ratio = info.ratio
                loanTotal = info.loanTotal
                year = info.year

                fundRate = info.fundRate
                fundTotal = info.fundTotal

                rate = info.rate
                rateTotal = info.rateTotal
            }

            when (info.comprise) {
                1 -> {
                    // The loan amount is the price times ratio tenths, scaled by 10000; for
                    // example total 100 and ratio 7 give 100 * 7 / 10 * 10000 = 700000.
                    val loanTotal = (info.total!!.toDouble() * info.ratio!!) / 10 * 10000
                    // An annual percentage such as 4.8 becomes the monthly fraction 0.004, and the
                    // term in years becomes a month count.
                    val rate = info.rate!! / 12 / 100
                    val month = info.year!! * 12.0

                    val loanInfo = mathNum(info.loanType!!, loanTotal, rate, month)
                    result.loanTotal = "${loanInfo.loanTotal}"
                    result.interestTotal = "${loanInfo.interestTotal}"
                    result.monthPrice = "${loanInfo.monthPrice}"
                    result.monthPriceBase = "${loanInfo.monthPriceBase}"
                    result.monthDelPrice = "${loanInfo.monthDelPrice}"

                    // The down payment stays in the same unit as total and is the share not
                    // covered by the ratio.
                    result.downPayment =
                        "${info.total!!.toDouble() * (1 - info.ratio!! / 10)}"
                }
                // Housing-fund only works like case 1 but uses fundRate, and no down payment is
                // written.
                2 -> {
                    val loanTotal = (info.total!!.toDouble() * info.ratio!!) / 10 * 10000
                    val rate = info.fundRate!! / 12 / 100
                    val month = info.year!! * 12.0

                    val loanInfo = mathNum(info.loanType!!, loanTotal, rate, month)
                    result.loanTotal = "${loanInfo.loanTotal}"
                    result.interestTotal = "${loanInfo.interestTotal}"
                    result.monthPrice = "${loanInfo.monthPrice}"
                    result.monthPriceBase = "${loanInfo.monthPriceBase}"
                    result.monthDelPrice = "${loanInfo.monthDelPrice}"
                }
                3 -> {
                    // In the combined case both amounts come straight from rateTotal and fundTotal
                    // rather than from total and ratio, and each part is computed separately over
                    // the same term and repayment type.
                    val startLoan = info.rateTotal!!.toDouble() * 10000
                    val startRate = info.rate!! / 12 / 100
                    val startMonth = info.year!! * 12.0
                    val comLoanInfo = mathNum(info.loanType!!, startLoan, startRate, startMonth)

                    val fundLoan = info.fundTotal!!.toDouble() * 10000
                    val fundRate = info.fundRate!! / 12 / 100
                    val fundMonth = info.year!! * 12.0
                    val fundLoanInfo = mathNum(info.loanType!!, fundLoan, fundRate, fundMonth)

                    // Each combined figure is the field-by-field sum of the commercial and
                    // housing-fund parts.
                    result.loanTotal = "${fundLoanInfo.loanTotal!! + comLoanInfo.loanTotal!!}"
                    result.interestTotal =
                        "${fundLoanInfo.interestTotal!! + comLoanInfo.interestTotal!!}"
                    result.monthPrice = "${fundLoanInfo.monthPrice!! + comLoanInfo.monthPrice!!}"
                    result.monthPriceBase =
                        "${fundLoanInfo.monthPriceBase!! + comLoanInfo.monthPriceBase!!}"
                    result.monthDelPrice =
                        "${fundLoanInfo.monthDelPrice!! + comLoanInfo.monthDelPrice!!}"
                }
            }
            return result
        }

        /**
         * type  1  等额本息
         *       2  等额本金
         */
        fun mathNum(
            type: Int,
            loanTotal: Double,
            monthRate: Double,
            month: Double
        ): BuildingLoanInfoPrice {
            // Any type other than 1 falls through to the equal-principal calculation.
            return if (type == 1) {
                mathNumOne(loanTotal, monthRate, month)
            } else {
                mathNumTwo(loanTotal, monthRate, month)
            }
        }

        /**
         *   等额本息
         *    loanTotal  贷款总额( 元 )
         *    monthRate = rate / 12 / 100
         *    month = 年限(年) * 12.0
         */
        fun mathNumOne(loanTotal: Double, monthRate: Double, month: Double): BuildingLoanInfoPrice {
            val result = BuildingLoanInfoPrice()
            //每月还款
            val monthPrice =
                loanTotal * monthRate * (1 + monthRate).pow(month) / ((1 + monthRate).pow(month) - 1)

            // The monthly payment uses the annuity formula P*r*(1+r)^n/((1+r)^n-1), and total
            // interest is n payments minus principal; only loanTotal, interestTotal and monthPrice
            // are set here.
            result.loanTotal = loanTotal / 10000
            result.interestTotal = (month * monthPrice - loanTotal) / 10000
            result.monthPrice = monthPrice

            return result
        }

        /**
         *   等额本金
         */
        fun mathNumTwo(loanTotal: Double, monthRate: Double, month: Double): BuildingLoanInfoPrice {
            val result = BuildingLoanInfoPrice()
            //每月还款
            val p = loanTotal / month
            // p is the fixed principal repaid each month, and the first payment adds a full month
            // of interest on the whole loan.
            val monthPrice = loanTotal * monthRate + p

            result.loanTotal = (loanTotal / 10000)
            // Payments fall linearly from monthPrice to the last one, p*(1+monthRate), so their
            // sum is the average of first and last times month; 120000 over 12 months at 0.01
            // gives p 10000, first 11200, last 10100, total 127800 and interest 0.78 after
            // dividing by 10000.
            result.interestTotal = (((monthPrice + p * (1 + monthRate)) / 2) * month - loanTotal) / 10000
            result.monthPrice = monthPrice

            //首月
            result.monthPriceBase = p
            // Each month the payment drops by p*monthRate, the interest on one repaid principal
            // slice.
            result.monthDelPrice = p * monthRate
            return result
        }

        /**
         * 将金额字符串向上取整
         */
        public fun getCommerceLoanInfo(content: String?): String {
            val loadMoney = StringUtls.stringToDouble(content)

            // ceil rounds upward before the conversion to Int, so 12.01 becomes "13" while -1.5
            // becomes "-1".
            return ceil(loadMoney).toInt().toString()
        }
    }
}
