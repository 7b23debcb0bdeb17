/*
 * Binds a list of ReturnMoneyDetailsBean records into rows and adds a collapse/expand feature that
 * can cut the list down to its first few rows. For each row, upData picks which labels show and
 * what they say from three values: payBackStatus (adjustment or ordinary record), mode, and
 * receiptRecordStatus (which colours and badges the status). getItemCount and the switch link both
 * read the shared collapsed and collapsedCount state, so setCollapsedAndCount is the way to change
 * that state, because it also refreshes the list. Taps on the switch link and the submit button
 * hand the bound record to switchListener and submitListener.
 */
package com.example.modulemyorder.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.ReturnMoneyDetailsBean
import com.lorlatra.commonlibrary.model.constant.isShow
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls

import java.util.ArrayList

/**
 * The constructor's mode parameter shadows the property of the same name, which is why init copies
 * it across.
 */
class ReturnMoneyChildAdapter(context: Context?, mode: String?, list: ArrayList<ReturnMoneyDetailsBean>?, switchClick: (returnMoneyInfoBean: ReturnMoneyDetailsBean) -> Unit, submitClick: (returnMoneyInfoBean: ReturnMoneyDetailsBean) -> Unit) : BaseRecycleAdapter<ReturnMoneyDetailsBean>(context, list) {

    /**
     * Only "2" selects the first layout branch in upData. Any other value, null included, takes
     * the else branch, and only "1" also hides the advice row for records with status 4.
     */
    var mode: String? = null
    /**
     * These are read when a click happens, not when a row is bound, so replacing either one also
     * changes what rows that are already on screen call.
     */
    var switchListener: (returnMoneyInfoBean: ReturnMoneyDetailsBean) -> Unit = switchClick
    var submitListener: (returnMoneyInfoBean: ReturnMoneyDetailsBean) -> Unit = submitClick
    /**
     * Setting this directly does not refresh the list; setCollapsedAndCount sets it and calls
     * notifyDataSetChanged.
     */
    var collapsed = false              // true=收起，false=展开
    /**
     * With a count of 0 the collapsed list shows no rows at all.
     */
    var collapsedCount = 1              // 收起时展示的数量（默认1条）

    /**
     * Needed because the property's initializer is null.
     */
    init {
        this.mode = mode
    }

    override fun getLayoutRes() = R.layout.ord_item_return_money_child

    /**
     * For example, 5 records collapsed with count 1 give 1 row, 1 record collapsed gives 1 row,
     * and 5 records expanded give 5 rows.
     */
    override fun getItemCount(): Int {
        return if (collapsed && (super.getItemCount() > collapsedCount)) collapsedCount else super.getItemCount()
    }

    /**
     * Holders are recycled, so each bind has to set the visibility of every view it may have
     * changed for an earlier row, or stale state carries over.
     */
    override fun createViewHolder(view: View) = object : BaseRecycleViewHolder<ReturnMoneyDetailsBean>(view) {
        @SuppressLint("SetTextI18n")
        override fun upData(position: Int, child: ReturnMoneyDetailsBean) {
            if (collapsed) {
                // This compares against the full data list, not the trimmed count, so "展开" shows
                // on row 0 whenever more than one record exists. getDataList() must not be null
                // here.
                if (position == 0 && getDataList()?.size!! > 1) {
                    itemView.findViewById<TextView>(R.id.tvSwitch).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvSwitch).text = "展开"
                } else {
                    itemView.findViewById<TextView>(R.id.tvSwitch).visibility = View.GONE
                }
            } else {
                itemView.findViewById<TextView>(R.id.tvSwitch).visibility = View.GONE
                // With 3 records, only position 2 shows "收起". With a single record, position > 0
                // fails and no switch shows.
                if (position > 0 && position == getDataList()!!.size - 1) {
                    itemView.findViewById<TextView>(R.id.tvSwitch).text = "收起"
                    itemView.findViewById<TextView>(R.id.tvSwitch).visibility = View.VISIBLE
                }
            }
            // These two lines reset defaults for a recycled view; the submit button turns back on
            // only for status 1 when isShow allows it.
            itemView.findViewById<TextView>(R.id.tvOperatorName).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvReturnMoneySubmit).visibility = View.GONE
            // payBackStatus 2 marks an adjustment entry, which is handled in the else branch
            // below; every other value is treated as an ordinary return-money record.
            if (child.payBackStatus != 2) {
                // In this mode the view ids carry other labels: tvOperatorName shows the receiver,
                // tvReviewTime shows the reviewer, and tvReviewAdvice shows the review date.
                if ("2" == mode) {
                    if (child.isSelf == 0) {
                        itemView.findViewById<TextView>(R.id.tvIsSelf).visibility = View.GONE
                    } else {
                        itemView.findViewById<TextView>(R.id.tvIsSelf).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvIsSelf).text = "代回"
                        itemView.findViewById<TextView>(R.id.tvAdjustTime).visibility = View.GONE
                    }
                    // tvAdjustTime is hidden in both isSelf branches, so the hide inside the else
                    // branch above changes nothing.
                    itemView.findViewById<TextView>(R.id.tvAdjustTime).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvReturnMoneyDate).text = "回款日期：${DateUtils.formatTime("yyyy-MM-dd", child.universalTime)}"
                    itemView.findViewById<TextView>(R.id.tvUniversalMoney).text = "实际回款金额：${StringUtls.matcherFormatMoney(StringUtls.stringToDouble(child.universalMoney))}"
                    itemView.findViewById<TextView>(R.id.tvOperatorName).text = "回款人：${StringUtls.getFitString(child.receiptName)}"
                    itemView.findViewById<TextView>(R.id.tvReviewTime).text = "审核人：${StringUtls.getFitString(child.operatorName)}"
                    itemView.findViewById<TextView>(R.id.tvReviewAdvice).text = "审核日期：${DateUtils.formatTime("yyyy-MM-dd", child.reviewTime)}"
                    itemView.findViewById<TextView>(R.id.tvReviewAdvice).visibility = View.VISIBLE
                } else {
                    if (child.isSelf == 0) {
                        itemView.findViewById<TextView>(R.id.tvIsSelf).visibility = View.GONE
                    } else {
                        itemView.findViewById<TextView>(R.id.tvIsSelf).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvIsSelf).text = "代回"
                        itemView.findViewById<TextView>(R.id.tvAdjustTime).visibility = View.GONE
                    }
                    itemView.findViewById<TextView>(R.id.tvAdjustTime).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvReturnMoneyDate).text = "回款日期：${DateUtils.formatTime("yyyy-MM-dd", child.universalTime)}"
                    itemView.findViewById<TextView>(R.id.tvUniversalMoney).text = "实际回款金额：${StringUtls.matcherFormatMoney(StringUtls.stringToDouble(child.universalMoney))}"
                    if (child.reviewTime.isNullOrBlank()) {
                        itemView.findViewById<TextView>(R.id.tvReviewTime).visibility = View.GONE
                    } else {
                        itemView.findViewById<TextView>(R.id.tvReviewTime).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvReviewTime).text = "审核日期：${DateUtils.formatTime("yyyy-MM-dd", child.reviewTime)}"
                    }
                    if (child.operatorName.isNullOrBlank()) {
                        itemView.findViewById<TextView>(R.id.tvOperatorName).visibility = View.GONE
                    } else {
                        itemView.findViewById<TextView>(R.id.tvOperatorName).text = "审核人：${StringUtls.getFitString(child.operatorName)}"
                        itemView.findViewById<TextView>(R.id.tvOperatorName).visibility = View.VISIBLE
                    }
                    if (child.remark.isNullOrBlank()) {
                        itemView.findViewById<TextView>(R.id.tvReviewAdvice).visibility = View.GONE
                    } else {
                        itemView.findViewById<TextView>(R.id.tvReviewAdvice).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvReviewAdvice).text = "审核建议：${StringUtls.getFitString(child.remark)}"
                    }
                }
                // This text is overwritten by the fixed "待审核" for status 1; other statuses keep
                // the server-provided string.
                itemView.findViewById<TextView>(R.id.tvReturnMoneyStatus).text = child.receiptRecordStatusStr
                when (child.receiptRecordStatus) {
                    1 -> {
                        // context!! throws if the adapter was built with a null context.
                        itemView.findViewById<TextView>(R.id.tvReturnMoneyStatus).setTextColor(ContextCompat.getColor(context!!, R.color.clib_color_f2863a))
                        itemView.findViewById<TextView>(R.id.tvReturnMoneyStatus).setBackgroundResource(R.drawable.ord_shape_border_return_money_f2863a_r2)
                        // The submit button appears only when isShow returns true for this code,
                        // and only on status-1 rows.
                        if (isShow("0102110201")) {
                            itemView.findViewById<TextView>(R.id.tvReturnMoneySubmit).visibility = View.VISIBLE
                        } else {
                            itemView.findViewById<TextView>(R.id.tvReturnMoneySubmit).visibility = View.GONE
                        }
                        itemView.findViewById<TextView>(R.id.tvReturnMoneyStatus).text = "待审核"
                        // Pending rows hide tvOperatorName, which overrides whatever the mode
                        // branch above set for it.
                        itemView.findViewById<TextView>(R.id.tvOperatorName).visibility = View.GONE
                    }
                    2 -> {
                        itemView.findViewById<TextView>(R.id.tvReturnMoneyStatus).setTextColor(ContextCompat.getColor(context!!, R.color.clib_color_4A6DDB))
                        itemView.findViewById<TextView>(R.id.tvReturnMoneyStatus).setBackgroundResource(R.drawable.ord_shape_border_return_money_4a6ddb_r2)
                    }
                    3 -> {
                        itemView.findViewById<TextView>(R.id.tvReturnMoneyStatus).setTextColor(ContextCompat.getColor(context!!, R.color.clib_color_e0593d))
                        itemView.findViewById<TextView>(R.id.tvReturnMoneyStatus).setBackgroundResource(R.drawable.ord_shape_border_return_money_e0593d_r2)
                    }
                    4 -> {
                        itemView.findViewById<TextView>(R.id.tvReturnMoneyStatus).setTextColor(ContextCompat.getColor(context!!, R.color.clib_color_999999))
                        itemView.findViewById<TextView>(R.id.tvReturnMoneyStatus).setBackgroundResource(R.drawable.ord_shape_border_return_money_99999_r2)
                        // For status 4, only mode "1" hides the advice row; mode "2" keeps its
                        // review date visible.
                        if ("1"==mode) {
                            itemView.findViewById<TextView>(R.id.tvReviewAdvice).visibility = View.GONE
                        }
                    }
                }
                // Every non-adjustment row shows the status badge.
                itemView.findViewById<TextView>(R.id.tvReturnMoneyStatus).visibility = View.VISIBLE
            } else {
                // For adjustments, mode "2" puts the adjusted amount in tvAdjustTime and the next
                // payment date in tvUniversalMoney, while the other modes swap them and show the
                // remaining amount instead.
                if ("2" == mode) {
                    itemView.findViewById<TextView>(R.id.tvAdjustTime).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvReturnMoneyStatus).text = "调整"
                    itemView.findViewById<TextView>(R.id.tvReturnMoneyDate).text = "调整日期：${DateUtils.formatTime("yyyy-MM-dd", child.adjustTime)}"
                    itemView.findViewById<TextView>(R.id.tvAdjustTime).text = "调整金额：${StringUtls.matcherFormatMoney(StringUtls.stringToDouble(child.universalMoney))}"
                    itemView.findViewById<TextView>(R.id.tvUniversalMoney).text = "下次回款日期：${DateUtils.formatTime("yyyy-MM-dd", child.universalTime)}"
                    itemView.findViewById<TextView>(R.id.tvReturnMoneyStatus).setTextColor(ContextCompat.getColor(context!!, R.color.clib_color_f2863a))
                    itemView.findViewById<TextView>(R.id.tvReturnMoneyStatus).setBackgroundResource(R.drawable.ord_shape_border_return_money_f2863a_r2)
                    itemView.findViewById<TextView>(R.id.tvOperatorName).text = "调整原因：${StringUtls.getFitString(child.remark)}"
                    itemView.findViewById<TextView>(R.id.tvReviewTime).text = "操作人：${StringUtls.getFitString(child.operatorName)}"
                    itemView.findViewById<TextView>(R.id.tvReviewAdvice).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvIsSelf).visibility = View.GONE
                } else {
                    // Both adjustment layouts use the same orange badge as pending records.
                    itemView.findViewById<TextView>(R.id.tvAdjustTime).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvReturnMoneyStatus).text = "调整"
                    itemView.findViewById<TextView>(R.id.tvReturnMoneyDate).text = "调整日期：${DateUtils.formatTime("yyyy-MM-dd", child.adjustTime)}"
                    itemView.findViewById<TextView>(R.id.tvAdjustTime).text = "下次回款日期：${DateUtils.formatTime("yyyy-MM-dd", child.universalTime)}"
                    itemView.findViewById<TextView>(R.id.tvUniversalMoney).text = "剩余金额：${StringUtls.matcherFormatMoney(StringUtls.stringToDouble(child.universalMoney))}"
                    itemView.findViewById<TextView>(R.id.tvReturnMoneyStatus).setTextColor(ContextCompat.getColor(context!!, R.color.clib_color_f2863a))
                    itemView.findViewById<TextView>(R.id.tvReturnMoneyStatus).setBackgroundResource(R.drawable.ord_shape_border_return_money_f2863a_r2)
                    itemView.findViewById<TextView>(R.id.tvOperatorName).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvReviewTime).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvReviewAdvice).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvIsSelf).visibility = View.GONE
                }
            }
            // The first row keeps a fully opaque icon and every later row is dimmed to half
            // opacity.
            if (position > 0) {
                itemView.findViewById<ImageView>(R.id.ivIcon).alpha = 0.5f
            } else {
                itemView.findViewById<ImageView>(R.id.ivIcon).alpha = 1f
            }
            // Listeners are re-attached on every bind so that a click reports the record now
            // bound, not one from before the holder was recycled.
            itemView.findViewById<TextView>(R.id.tvSwitch).setOnClickListener {
                LogUtil.e("fff", "ReturnMoneyInfoChildAdapter 点击了=$child")
                switchListener.invoke(child)
            }
            itemView.findViewById<TextView>(R.id.tvReturnMoneySubmit).setOnClickListener {
                submitListener.invoke(child)
            }
        }
    }

    // 设置收起状态及收起时展示的数量
    fun setCollapsedAndCount(collapsed: Boolean, count: Int) {
        this.collapsed = collapsed
        this.collapsedCount = count
        // A full refresh is needed because getItemCount changes with collapsed and collapsedCount,
        // and the switch-link placement depends on them too.
        notifyDataSetChanged()
    }

    // 仅切换收起/展开，收起时展示1条
    fun setCollapsedOnly(collapsed: Boolean) {
        // Equivalent to setCollapsedAndCount(collapsed, 1).
        setCollapsedAndCount(collapsed, 1)
    }
}
