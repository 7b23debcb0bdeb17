/*
 * Binds each consultant follow-up record to one row of the customer visit record layout. The
 * layout's visit-date block is always hidden. Each bind fills in the customer name and phone,
 * shows or hides the consultant name, and builds the last follow-up line. It also refreshes a
 * nested horizontal tag list. Tapping the row passes the bound record to detailNext. The nested
 * tag RecyclerView keeps one CustomerTagAdapter for its whole life, and only that adapter's data
 * list is swapped between binds.
 */
package com.renbevo.modulemanager.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.adapter.CustomerTagAdapter
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.result.MoreCounselorRecordResult

/**
 * detailNext is called with the tapped row's record. The list may be null and is passed straight
 * to BaseQuickAdapter.
 */
class ConsultantMaintainRecordAdapter(list: ArrayList<MoreCounselorRecordResult>?, var detailNext:(MoreCounselorRecordResult)->Unit) :
    BaseQuickAdapter<MoreCounselorRecordResult, BaseViewHolder>(R.layout.manager_item_customer_visit_record,list) {

    /**
     * Pixel width of the gap between tags. It stays 0 until the first bind converts 4dp, and every
     * later bind rewrites it.
     */
    var tagSpacing= 0
    override fun convert(holder: BaseViewHolder?, result: MoreCounselorRecordResult?) {
        holder?.itemView?:return
        // This runs before the null check on result, so the date block stays hidden even for a row
        // with no record.
        holder.itemView.findViewById<RelativeLayout>(R.id.rlVisitDate).visibility = View.GONE
        val data = result?:return
        // The listener is set again on every bind and replaces the previous one, so a recycled row
        // reports the record it now shows.
        holder.itemView.setOnClickListener {
            if (Utils.isFastDoubleClick())
                detailNext.invoke(data)
        }

        if (result.hasRead) {
            holder.itemView.findViewById<View>(R.id.viewIsHasNews).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<View>(R.id.viewIsHasNews).visibility = View.GONE
        }

        //客户昵称
        holder.itemView.findViewById<TextView>(R.id.tvItemChooseCustomerName).text = StringUtls.getFitString(result.customerName)
        holder.itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).text = StringUtls.getFitString(result.customerPhone)
        // Both branches set the text, so a recycled row never shows the previous row's consultant
        // name. An empty name also hides the view.
        if (StringUtls.isNotEmpty(result.clCounselorName)){
            holder.itemView.findViewById<TextView>(R.id.tvUserName).text =  StringUtls.getFitString(result.clCounselorName)
            holder.itemView.findViewById<TextView>(R.id.tvUserName).visibility = View.VISIBLE
        }
        else{
            holder.itemView.findViewById<TextView>(R.id.tvUserName).text =  StringUtls.getFitString(result.clCounselorName)
            holder.itemView.findViewById<TextView>(R.id.tvUserName).visibility = View.GONE
        }

        // With no follow-up text the content view is cleared, so the visibility check below
        // hides it.
        if (!data.lastFollowUp.isNullOrEmpty()){
            // With a date, the line reads "date: follow-up". The date is coloured
            // clib_color_4A6DDB and the rest clib_color_666666. Without a date, only the follow-up
            // text is shown, with no colour spans.
            if (StringUtls.isNotEmpty(data.lastFollowUpDate)) {
                val spanColor = SpannableStringUtils
                    .Builder(result.lastFollowUpDate).setForegroundColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.clib_color_4A6DDB
                        )
                    )
                    .append(": " + StringUtls.getFitString(result.lastFollowUp)).setForegroundColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.clib_color_666666
                        )
                    )
                    .create()
                holder.itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text = spanColor
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text =
                    StringUtls.getFitString(result.lastFollowUp)
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text = ""
        }

        // This runs after every branch above. Empty text hides the view, and so does follow-up
        // text made only of spaces when there is no date.
        if (holder.itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text == null
            || holder.itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text.isBlank()
        ) holder.itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).visibility = View.GONE
        else holder.itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).visibility = View.VISIBLE
        // dp2pxAuto converts 4dp to pixels. The !! throws if the item view has no context.
        tagSpacing = holder.itemView.context?.let { dp2pxAuto(it,4f) }!!
        //客户标签列表
        holder.itemView.findViewById<RecyclerView>(R.id.rvItemChooseCustomerTag).apply {
            // The adapter, layout manager and spacing decoration are created only the first time
            // this RecyclerView is bound. Calling addItemDecoration again on a recycled row would
            // stack another gap each time.
            if (null == adapter) {
                adapter = CustomerTagAdapter(
                    holder.itemView.context, arrayListOf()
                )
                layoutManager = LinearLayoutManager(
                    holder.itemView.context, RecyclerView.HORIZONTAL, false
                )
                addItemDecoration(
                    SpaceItemDecoration(
                        tagSpacing, 0, 0
                    )
                )
            }
            // The tag adapter's own list is cleared and refilled in place, so the previous
            // record's tags on this view are dropped. A null getTagList leaves the list empty.
            adapter?.apply{
                (adapter as CustomerTagAdapter).getDataList()?.let { dataList ->
                    val tagItems = dataList as ArrayList<TagInterface>
                    tagItems.clear()
                    data.getTagList()?.let { tagItems.addAll(it) }
                }
                // Redraws the whole tag row after the swap, without telling the nested adapter
                // which items changed.
                notifyDataSetChanged()
            }
        }
    }

}
