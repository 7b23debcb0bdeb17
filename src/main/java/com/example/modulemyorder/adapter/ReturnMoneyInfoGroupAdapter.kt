/*
 * Binds each repayment-plan group row and gives it its own ReturnMoneyChildAdapter over the
 * group's recordDetailInfoList. The child adapter's two click callbacks are forwarded: the first
 * goes out as switchClick with the parent group item, the second as submitClick with the child
 * details. The header shows the period title, a status badge styled by repaymentPlanStatus,
 * formatted amounts and the contract date. Each group's isTopShow, mIsShowOnlyCount and mPosition
 * decide whether the child list is expanded. When the list is expanded and mPosition is set,
 * scrollClick is asked to scroll to that group's position and the child index.
 */
package com.example.modulemyorder.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.ReturnMoneyDetailsBean
import com.example.modulemyorder.model.result.ReturnMoneyPlanBean
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.isSizeNotZero
import com.lorlatra.commonlibrary.utils.ChineseNumberUtil

import java.util.ArrayList

/**
 * planType is passed unchanged to every child adapter, and context goes to BaseRecycleAdapter.
 */
class ReturnMoneyInfoGroupAdapter(context: Context, var planType: String?, list: ArrayList<ReturnMoneyPlanBean>?, var switchClick: ((ReturnMoneyPlanBean) -> Unit)
                                  , var submitClick: ((ReturnMoneyDetailsBean) -> Unit)
                                  , var scrollClick: ((Int, Int) -> Unit)
) : BaseRecycleAdapter<ReturnMoneyPlanBean>(context, list) {

    /**
     * This field is reassigned on every bind, so it points to the child adapter of whichever row
     * was bound last, not to a particular visible row.
     */
    var childAdapter: ReturnMoneyChildAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.ord_item_return_money_group;
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<ReturnMoneyPlanBean> {
        return object : BaseRecycleViewHolder<ReturnMoneyPlanBean>(view) {
            override fun upData(position: Int, item: ReturnMoneyPlanBean) {
                // The first callback ignores the child it receives and reports the parent group,
                // while submitClick passes the child's details through.
                childAdapter = ReturnMoneyChildAdapter(context, planType, item.recordDetailInfoList, { childItem ->
                    LogUtil.e("fff", "ReturnMoneyInfoGroupAdapter 点击了=$item")
                    switchClick(item)
                }, { childItem ->
                    LogUtil.e("fff", "ReturnMoneyInfoChildAdapter 点击了=submitClick")
                    submitClick(childItem)
                }
                )
                // Only the exact first-payment string is shown as it is. Any other value is parsed
                // as an integer and written as a Chinese numeral followed by the installment
                // suffix.
                if ("首付款" == item.paybackPeriodValue) {
                    itemView.findViewById<TextView>(R.id.tvNperTitle).text = "首付款"
                } else {
                    itemView.findViewById<TextView>(R.id.tvNperTitle).text = ChineseNumberUtil.toChineseNumber(StringUtls.stringToInt(item.paybackPeriodValue)) + "期款"
                }
                // Status codes 1 to 5 each set a matching badge drawable and text color. For any
                // other code nothing is set, so a recycled view keeps its previous styling.
                when (item.repaymentPlanStatus) {
                    1 -> {
                        itemView.findViewById<TextView>(R.id.tvNperStatus).setBackgroundResource(R.drawable.clib_shape_rec_fill_999999_r2)
                        itemView.findViewById<TextView>(R.id.tvNperStatus).setTextColor(ContextCompat.getColor(view.context, R.color.clib_color_999999))
                    }
                    2 -> {
                        itemView.findViewById<TextView>(R.id.tvNperStatus).setBackgroundResource(R.drawable.clib_shape_rec_fill_f2863a_r2)
                        itemView.findViewById<TextView>(R.id.tvNperStatus).setTextColor(ContextCompat.getColor(view.context, R.color.clib_color_f2863a))
                    }
                    3 -> {
                        itemView.findViewById<TextView>(R.id.tvNperStatus).setBackgroundResource(R.drawable.clib_shape_rec_fill_e0593d_r2)
                        itemView.findViewById<TextView>(R.id.tvNperStatus).setTextColor(ContextCompat.getColor(view.context, R.color.clib_color_e0593d))
                    }
                    4 -> {
                        itemView.findViewById<TextView>(R.id.tvNperStatus).setBackgroundResource(R.drawable.clib_shape_rec_fill_4a6ddb_r2)
                        itemView.findViewById<TextView>(R.id.tvNperStatus).setTextColor(ContextCompat.getColor(view.context, R.color.clib_color_4A6DDB))
                    }
                    5 -> {
                        itemView.findViewById<TextView>(R.id.tvNperStatus).setBackgroundResource(R.drawable.clib_shape_rec_fill_cccccc_r2)
                        itemView.findViewById<TextView>(R.id.tvNperStatus).setTextColor(ContextCompat.getColor(view.context, R.color.clib_color_CCCCCC))
                    }
                }

                // The badge text comes from repaymentPlanStatusStr, separately from the numeric
                // code that picked its colors.
                itemView.findViewById<TextView>(R.id.tvNperStatus).text = item.repaymentPlanStatusStr

                itemView.findViewById<TextView>(R.id.tvReceiptType).text = "回款方式：${item.receiptTypeStr}"

                // The amount strings are parsed to Double by StringUtls.stringToDouble and
                // formatted by matcherFormatMoney before the label and the currency suffix are
                // added.
                itemView.findViewById<TextView>(R.id.tvContractMoney).text = "合同约定金额：${StringUtls.matcherFormatMoney(StringUtls.stringToDouble(item.contractMoney))}元"

                itemView.findViewById<TextView>(R.id.tvPayBackMoney).text = "已回款金额：${StringUtls.matcherFormatMoney(StringUtls.stringToDouble(item.payBackMoney))}元"
                // DateUtils.formatTime formats contractTime as year-month-day.
                itemView.findViewById<TextView>(R.id.tvContractTime).text = DateUtils.formatTime("yyyy-MM-dd", item.contractTime)

                itemView.findViewById<RecyclerView>(R.id.rvReturnMoneyGroup).layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
                itemView.findViewById<RecyclerView>(R.id.rvReturnMoneyGroup).adapter = childAdapter
                // Both flags are nullable, and null counts as false. For example, a group at
                // position 2 with isTopShow=true, mIsShowOnlyCount=null and mPosition=3 is
                // expanded and triggers scrollClick(2, 3).
                if (item.isTopShow == true && item.mIsShowOnlyCount != true) {
                    childAdapter?.setCollapsedOnly(false)
                    item.mPosition?.let { scrollClick(position, it.toInt()) }
                } else {
                    LogUtil.e("fff", "mIsShowOnlyCount=${item.mIsShowOnlyCount}")
                    // The group's mIsShowOnlyCount flag is handed to the child adapter unchanged,
                    // so the child adapter decides how a collapsed list looks.
                    childAdapter?.setCollapsedOnly(item.mIsShowOnlyCount)
                }
                childAdapter?.notifyDataSetChanged()
                LogUtil.e("fff", "item.isTopShow=${item.isTopShow}")


                // A group with no records hides its nested list entirely.
                itemView.findViewById<RecyclerView>(R.id.rvReturnMoneyGroup).visibility = if (item.recordDetailInfoList.size == 0) View.GONE else View.VISIBLE

                // The divider is hidden only on the last row. For example, with 4 groups only
                // position 3 hides it.
                itemView.findViewById<View>(R.id.viewLine).visibility = if (position == getDataList()?.isSizeNotZero()?.size!! - 1) View.GONE else View.VISIBLE

            }
        }
    }


}
