/*
 * Binds HomeMyCustomerResult items into rows that show a building's customer counts and grade
 * badge, plus a strip of date-range tabs. The adapter, not the item, holds the selected range:
 * dateType picks a case in clearChose, which clears the tabs, marks the active one and writes
 * startDate, endDate and the date label. A tab click changes dateType, reruns clearChose and
 * reports the new range through dateListener. A tap on a count area reports through jumpListener
 * with the current dateType and range, the parsed count, a fixed category code and the item.
 * displayInfo calls initListener on every bind, so tabs and range are rebuilt from this shared
 * state each time a row is shown.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.annotation.SuppressLint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.lorlatra.commonlibrary.model.enum_.BuildingGradeEnum
import com.lorlatra.commonlibrary.view.SelectTextView
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.HomeMyCustomerResult

import java.util.ArrayList

/**
 *@description: 首页客户
 */

class HomeMyCustomerAdapter(list: ArrayList<HomeMyCustomerResult>?,
                            datenext: (String, String?, String?, Boolean) -> Unit,  //区间的时间筛选
                            jumpnext: (String, Int, String, String?, String?, HomeMyCustomerResult) -> Unit //点击跳转的筛选

) : VLayoutBaseAdapter<HomeMyCustomerResult>(list) {

    /**
     * Called as (dateType, startDate, endDate, flag). The Boolean is true when the custom tab is
     * chosen with no customStartDate yet, or when tvChooseDateModify is tapped; it is false for
     * every other tab switch.
     */
    var dateListener: (String, String?, String?, Boolean) -> Unit = datenext
    /**
     * The active range. clearChose overwrites these from DateUtils for the preset types, or copies
     * customStartDate and customEndDate for CUSTOM. Because they live on the adapter, every row
     * shares them.
     */
    var startDate: String? = null
    var endDate: String? = null
    var jumpListener: (String, Int, String, String?, String?, HomeMyCustomerResult) -> Unit = jumpnext
    /**
     * A value outside the six listed leaves all tabs unselected and startDate and endDate
     * unchanged in clearChose, since its when has no else branch.
     */
    var dateType = "TODAY" //TODAY ：今日     YESTERDAY：昨日   THIS_WEEK：本周  THIS_MONTH：本月  THIS_YEAR：今年  CUSTOM：自定义

    /**
     * Kept apart from startDate and endDate so a switch to a preset and back to CUSTOM brings the
     * custom range back. Nothing in this adapter assigns them, so they stay null until set from
     * outside.
     */
    var customStartDate: String? = null
    var customEndDate: String? = null

    override fun getLayoutRes(): Int {
        return R.layout.bplus_item_home_my_customer
    }

    /**
     * clearChose runs first so the tabs and startDate and endDate match dateType before any
     * listener exists. Each tab handler ignores a tap on the type that is already active, so
     * selecting it again does not call dateListener.
     */
    fun initListener(itemView: View, item: HomeMyCustomerResult) {
        clearChose(itemView)
        itemView.findViewById<SelectTextView>(R.id.tvToday).setOnClickListener {
            // The six range tabs act only when Utils.isFastDoubleClick() returns true.
            if (Utils.isFastDoubleClick()) {
                if (dateType != "TODAY") {
                    dateType = "TODAY"
                    clearChose(itemView)
                    dateListener.invoke(dateType, startDate, endDate, false)
                }
            }

        }
        itemView.findViewById<SelectTextView>(R.id.tvYesToday).setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                if (dateType != "YESTERDAY") {
                    dateType = "YESTERDAY"
                    clearChose(itemView)
                    dateListener.invoke(dateType, startDate, endDate, false)
                }
            }

        }
        itemView.findViewById<SelectTextView>(R.id.tvThisWeek).setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                if (dateType != "THIS_WEEK") {
                    dateType = "THIS_WEEK"
                    clearChose(itemView)
                    dateListener.invoke(dateType, startDate, endDate, false)
                }
            }

        }
        itemView.findViewById<SelectTextView>(R.id.tvThisMonth).setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                if (dateType != "THIS_MONTH") {
                    dateType = "THIS_MONTH"
                    clearChose(itemView)
                    dateListener.invoke(dateType, startDate, endDate, false)
                }
            }

        }
        itemView.findViewById<SelectTextView>(R.id.tvThisYear).setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                if (dateType != "THIS_YEAR") {
                    dateType = "THIS_YEAR"
                    clearChose(itemView)
                    dateListener.invoke(dateType, startDate, endDate, false)
                }
            }

        }
        itemView.findViewById<SelectTextView>(R.id.tvDefine).setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                if (dateType != "CUSTOM") {
                    dateType = "CUSTOM"
                    clearChose(itemView)
                    // Example: a first tap on CUSTOM with customStartDate null gives
                    // dateListener("CUSTOM", null, null, true), because clearChose has just copied
                    // the null custom dates into startDate and endDate. With a custom start
                    // already set, the flag is false.
                    if (customStartDate.isNullOrEmpty()) {
                        dateListener.invoke(dateType, startDate, endDate, true)

                    } else {
                        dateListener.invoke(dateType, startDate, endDate, false)
                    }
                }
            }
        }
        itemView.findViewById<TextView>(R.id.tvChooseDateModify).setOnClickListener {
            // This always passes "CUSTOM" and true. It has no dateType check and no
            // isFastDoubleClick guard, and it leaves dateType unchanged.
            dateListener.invoke("CUSTOM", startDate, endDate, true)

        }


        // 3个固定点击事件
        itemView.findViewById<RelativeLayout>(R.id.conHomeSaleNewCustomer).setOnClickListener {
            // The second argument is the shown count, parsed by StringUtls.stringToInt. The third
            // is a fixed code: "1" new, "2" old, "3" clCustomer, "4" manual, "5" marketing. These
            // five handlers have no isFastDoubleClick check.
            jumpListener.invoke(dateType, StringUtls.stringToInt(item.newCustomer), "1", startDate, endDate, item)
        }
        //老客
        itemView.findViewById<RelativeLayout>(R.id.conHomeSaleOldCustomer).setOnClickListener {
            jumpListener.invoke(dateType, StringUtls.stringToInt(item.oldCustomer), "2", startDate, endDate, item)
        }
        //看盘
        itemView.findViewById<RelativeLayout>(R.id.conHomeCluesToVisit).setOnClickListener {
            jumpListener.invoke(dateType, StringUtls.stringToInt(item.clCustomer), "3", startDate, endDate, item)

        }
        //-------------------可变化的-------------------------

        //手动录入
        itemView.findViewById<RelativeLayout>(R.id.conHomeSaleInput).setOnClickListener {
            jumpListener.invoke(dateType, StringUtls.stringToInt(item.manual), "4", startDate, endDate, item)

        }
        //营销
        itemView.findViewById<RelativeLayout>(R.id.conHomeSaleMarketing).setOnClickListener {
            jumpListener.invoke(dateType, StringUtls.stringToInt(item.marketing), "5", startDate, endDate, item)
        }
    }

    /**
     * Besides clearing all six tabs, this reselects the tab for dateType, sets the visibility of
     * tvChooseDateModify and recomputes startDate and endDate. It must therefore run after every
     * change to dateType. Each preset case calls its DateUtils function again for every value it
     * uses, taking index 0 as start and index 1 as end.
     */
    @SuppressLint("SetTextI18n")
    fun clearChose(itemView: View) {
        itemView.findViewById<SelectTextView>(R.id.tvToday).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvYesToday).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvThisYear).isSelected = false
        itemView.findViewById<SelectTextView>(R.id.tvDefine).isSelected = false


        when (dateType) {
            "TODAY" -> {
                itemView.findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                itemView.findViewById<SelectTextView>(R.id.tvToday).isSelected = true
                startDate = DateUtils.getCurrentDays()[0]
                endDate = DateUtils.getCurrentDays()[1]

                // Today and yesterday show only the start in the label. Week, month and year show
                // start and end joined by "到".
                itemView.findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getCurrentDays()[0]
            }
            "YESTERDAY" -> {
                itemView.findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                itemView.findViewById<SelectTextView>(R.id.tvYesToday).isSelected = true
                startDate = DateUtils.getYesterdays()[0]
                endDate = DateUtils.getYesterdays()[1]
                itemView.findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getYesterdays()[0]
            }
            "THIS_WEEK" -> {
                itemView.findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                itemView.findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = true
                startDate = DateUtils.getWeekdays()[0]
                endDate = DateUtils.getWeekdays()[1]
                itemView.findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getWeekdays()[0] + "到" + DateUtils.getWeekdays()[1]
            }
            "THIS_MONTH" -> {
                itemView.findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                itemView.findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = true
                startDate = DateUtils.getMonthDays()[0]
                endDate = DateUtils.getMonthDays()[1]
                itemView.findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getMonthDays()[0] + "到" + DateUtils.getMonthDays()[1]
            }
            "THIS_YEAR" -> {
                itemView.findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
                itemView.findViewById<SelectTextView>(R.id.tvThisYear).isSelected = true
                startDate = DateUtils.getYearDays()[0]
                endDate = DateUtils.getYearDays()[1]
                itemView.findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getYearDays()[0] + "到" + DateUtils.getYearDays()[1]
            }
            "CUSTOM" -> {
                itemView.findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.VISIBLE
                itemView.findViewById<SelectTextView>(R.id.tvDefine).isSelected = true

                // When customStartDate is empty the label keeps its old text, yet startDate and
                // endDate are still overwritten with the custom values, so they can become null
                // here.
                if (StringUtls.isNotEmpty(customStartDate)) {
                    itemView.findViewById<TextView>(R.id.tvChooseDate).text =
                            customStartDate + "到" + customEndDate
                }
                startDate = customStartDate
                endDate = customEndDate
            }
        }
    }


    override fun displayInfo(itemView: View, i: Int, child: HomeMyCustomerResult) {
        // Runs before the texts are set, so dateType, and with it startDate and endDate, is
        // applied to the tabs on every bind.
        initListener(itemView, child)
        itemView.findViewById<TextView>(R.id.tvItemHomeTitleName).text = StringUtls.getFitString(child.buildingName)
        // Each count is parsed with StringUtls.stringToInt and printed back, so the text shows
        // that function's result, not the raw string.
        itemView.findViewById<TextView>(R.id.tvHomeSaleNewCustomerCount).text = StringUtls.stringToInt(child.newCustomer).toString()
        itemView.findViewById<TextView>(R.id.tvHomeSaleOldCustomerCount).text = StringUtls.stringToInt(child.oldCustomer).toString()
        itemView.findViewById<TextView>(R.id.tvHomeCluesToVisit).text = StringUtls.stringToInt(child.clCustomer).toString()
        itemView.findViewById<TextView>(R.id.tvHomeSaleInput).text = StringUtls.stringToInt(child.manual).toString()
        itemView.findViewById<TextView>(R.id.tvHomeSaleMarketing).text = StringUtls.stringToInt(child.marketing).toString()
        // Reset on every bind because the else branch below hides the badge. Without this, a
        // recycled row could keep it hidden for an item that has a grade.
        itemView.findViewById<RelativeLayout>(R.id.rlCaseGrade).visibility = View.VISIBLE
        // A null buildingGrade, or a grade that matches none of A, B, C, D or NONE, takes the else
        // branch and hides the badge.
        when (child.buildingGrade?.grade) {
            BuildingGradeEnum.A.value -> {
                itemView.findViewById<RelativeLayout>(R.id.rlCaseGrade).setBackgroundResource(R.mipmap.clib_home_icon_cating_a)
            }
            BuildingGradeEnum.B.value -> {
                itemView.findViewById<RelativeLayout>(R.id.rlCaseGrade).setBackgroundResource(R.mipmap.clib_home_icon_cating_b)
            }
            BuildingGradeEnum.C.value -> {
                itemView.findViewById<RelativeLayout>(R.id.rlCaseGrade).setBackgroundResource(R.mipmap.clib_home_icon_cating_c)
            }
            BuildingGradeEnum.D.value -> {
                itemView.findViewById<RelativeLayout>(R.id.rlCaseGrade).setBackgroundResource(R.mipmap.clib_home_icon_cating_d)
            }

            BuildingGradeEnum.NONE.value -> {
                itemView.findViewById<RelativeLayout>(R.id.rlCaseGrade).setBackgroundResource(R.mipmap.clib_home_icon_cating_none)
            }


            else -> {
                itemView.findViewById<RelativeLayout>(R.id.rlCaseGrade).visibility = View.GONE
            }

        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }
}
