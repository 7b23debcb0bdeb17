/*
 * Shows a list of DedDetailsChildResult rows in one of four layouts, chosen by each item's type:
 * case users with zero counts, customers with a task status, maintained articles with a date, and
 * dated statuses. convert reads the holder's view type and hands the row view, the item and the
 * layout position to the matching bind method. Each bind method shows its column titles only on
 * the row at layout position 0, so the first row doubles as the table header; every other row
 * hides them.
 */
package com.renbevo.moduleintegration.adapter.mask

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.DedDetailsChildResult
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.moduleintegration.R

class DeductMarksAdapter(taskList: List<DedDetailsChildResult>) :
    BaseMultiItemQuickAdapter<DedDetailsChildResult, BaseViewHolder>(taskList) {

    /**
     * Types map to layouts as 1 case user, 2 customer, 3 maintain, 4 share. These numbers must
     * match the values items report as their type, since BaseMultiItemQuickAdapter picks the
     * layout from them.
     */
    init {
        addItemType(4, R.layout.integration_item_deduct_marks_share)
        addItemType(2, R.layout.integration_item_deduct_marks_customer)
        addItemType(1, R.layout.integration_item_deduct_marks_case)
        addItemType(3, R.layout.integration_item_deduct_marks_maintain)
    }

    @SuppressLint("SetTextI18n")
    private fun bindCaseUserView(it: View, item: DedDetailsChildResult, layoutPosition: Int) {
        // Titles are set both ways on each bind, because a recycled row that once sat at position
        // 0 would otherwise keep them visible.
        when (layoutPosition) {
            0 -> {
                it.findViewById<TextView>(R.id.tvCaseUserTitle).visibility = View.VISIBLE
                it.findViewById<TextView>(R.id.tvCaseRoleTitle).visibility = View.VISIBLE
                it.findViewById<TextView>(R.id.tvZeroCountTitle).visibility = View.VISIBLE
            }
            else -> {
                it.findViewById<TextView>(R.id.tvCaseUserTitle).visibility = View.GONE
                it.findViewById<TextView>(R.id.tvCaseRoleTitle).visibility = View.GONE
                it.findViewById<TextView>(R.id.tvZeroCountTitle).visibility = View.GONE
            }
        }
        it.findViewById<TextView>(R.id.tvCaseUser).text = item.userInfo
        it.findViewById<TextView>(R.id.tvCaseRole).text = item.roleName
        it.findViewById<TextView>(R.id.tvZeroCount).text = item.zeroCount

        // StringUtls.stringToInt reads zeroCount: a count of 3 takes clib_color_f2863a, while 0
        // takes clib_black_333333. Both branches set the color so a recycled row does not keep the
        // highlight.
        if (StringUtls.stringToInt(item.zeroCount) > 0) {
            it.findViewById<TextView>(R.id.tvZeroCount).setTextColor(
                ContextCompat.getColor(
                    it.context,
                    R.color.clib_color_f2863a
                )
            )
        } else {
            it.findViewById<TextView>(R.id.tvZeroCount).setTextColor(
                ContextCompat.getColor(
                    it.context,
                    R.color.clib_black_333333
                )
            )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindCustomerView(it: View, item: DedDetailsChildResult, layoutPosition: Int) {
        when (layoutPosition) {
            0 -> {
                it.findViewById<TextView>(R.id.tvCustomerTitle).visibility = View.VISIBLE
                it.findViewById<TextView>(R.id.tvPhoneTitle).visibility = View.VISIBLE
                it.findViewById<TextView>(R.id.tvCustomerStatusTitle).visibility = View.VISIBLE
            }
            else -> {
                it.findViewById<TextView>(R.id.tvCustomerTitle).visibility = View.GONE
                it.findViewById<TextView>(R.id.tvPhoneTitle).visibility = View.GONE
                it.findViewById<TextView>(R.id.tvCustomerStatusTitle).visibility = View.GONE
            }
        }

        it.findViewById<TextView>(R.id.tvCustomer).text = item.customerName
        it.findViewById<TextView>(R.id.tvPhone).text = item.customerPhone
        it.findViewById<TextView>(R.id.tvCustomerStatus).text = item.taskStatusName
        // A status whose text starts with 未 gets clib_shape_fill_fff2ec_2 with clib_color_FF8242
        // text. Any other status gets the e4ebff background with 4A6DDB text, and so does a null
        // status, because null?.startsWith compared with true is false.
        if (item.taskStatusName?.startsWith("未") == true) {
            it.findViewById<TextView>(R.id.tvCustomerStatus)
                .setBackgroundResource(R.drawable.clib_shape_fill_fff2ec_2)
            it.findViewById<TextView>(R.id.tvCustomerStatus)
                .setTextColor(ContextCompat.getColor(it.context, R.color.clib_color_FF8242))
        } else {
            it.findViewById<TextView>(R.id.tvCustomerStatus)
                .setBackgroundResource(R.drawable.clib_shape_fill_e4ebff_2)
            it.findViewById<TextView>(R.id.tvCustomerStatus)
                .setTextColor(ContextCompat.getColor(it.context, R.color.clib_color_4A6DDB))
        }
    }

    /**
     * Fills a maintenance row with the article title and creation time; this layout has two title
     * columns rather than three.
     */
    private fun bindMaintainView(it: View, item: DedDetailsChildResult, layoutPosition: Int) {
        when (layoutPosition) {
            0 -> {
                it.findViewById<TextView>(R.id.tvMaintainTitle).visibility = View.VISIBLE
                it.findViewById<TextView>(R.id.tvMaintainDateTitle).visibility = View.VISIBLE
            }
            else -> {
                it.findViewById<TextView>(R.id.tvMaintainTitle).visibility = View.GONE
                it.findViewById<TextView>(R.id.tvMaintainDateTitle).visibility = View.GONE
            }
        }

        it.findViewById<TextView>(R.id.tvMaintain).text = item.articleTitle
        it.findViewById<TextView>(R.id.tvMaintainDate).text = item.createTime
    }

    /**
     * Binds type-4 rows, which use the share layout, with a date and a status. The status is
     * colored by the same 未-prefix rule as customer rows.
     */
    private fun bindDateStatusView(it: View, item: DedDetailsChildResult, layoutPosition: Int) {
        when (layoutPosition) {
            0 -> {
                it.findViewById<TextView>(R.id.tvDateTitle).visibility = View.VISIBLE
                it.findViewById<TextView>(R.id.tvStatusTitle).visibility = View.VISIBLE
            }
            else -> {
                it.findViewById<TextView>(R.id.tvDateTitle).visibility = View.GONE
                it.findViewById<TextView>(R.id.tvStatusTitle).visibility = View.GONE
            }
        }
        it.findViewById<TextView>(R.id.tvDate).text = item.date
        it.findViewById<TextView>(R.id.tvStatus).text = item.taskStatusName

        if (item.taskStatusName?.startsWith("未") == true) {
            it.findViewById<TextView>(R.id.tvStatus)
                .setBackgroundResource(R.drawable.clib_shape_fill_fff2ec_2)
            it.findViewById<TextView>(R.id.tvStatus)
                .setTextColor(ContextCompat.getColor(it.context, R.color.clib_color_FF8242))
        } else {
            it.findViewById<TextView>(R.id.tvStatus)
                .setBackgroundResource(R.drawable.clib_shape_fill_e4ebff_2)
            it.findViewById<TextView>(R.id.tvStatus)
                .setTextColor(ContextCompat.getColor(it.context, R.color.clib_color_4A6DDB))
        }
    }


    /**
     * Dispatches on itemViewType. A null holder or item binds nothing, and a type outside 1 to 4
     * leaves the row view untouched.
     */
    override fun convert(helper: BaseViewHolder?, item: DedDetailsChildResult?) {
        helper?.run {
            val tView = this?.itemView
            this.itemViewType.let {
                tView?.run {
                    item?.let { result ->
                        when (it) {
                            1 -> {
                                // layoutPosition, not the item's index in the data, decides header
                                // visibility, so the header row is whichever row sits at position
                                // 0.
                                bindCaseUserView(tView, result, helper.layoutPosition)
                            }
                            2 -> {
                                bindCustomerView(tView, result, helper.layoutPosition)
                            }
                            3 -> {
                                bindMaintainView(tView, result, helper.layoutPosition)
                            }
                            4 -> {
                                bindDateStatusView(tView, result, helper.layoutPosition)
                            }
                        }
                    }
                }
            }
        }
    }
}
