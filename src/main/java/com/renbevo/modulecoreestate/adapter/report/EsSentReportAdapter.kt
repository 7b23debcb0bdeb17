/*
 * Binds each EsSentReportResult row into the report item layout for a RecyclerView list. The base
 * adapter gets the layout from getLayoutRes and its holders from createViewHolder. Each holder's
 * upData fills the avatar, name, phone, visit-type label and requested time. Taps on the next view
 * and the phone view are passed out through the next and callNext lambdas. A tap fires only when
 * Utils.isFastDoubleClick() returns true.
 */
package com.renbevo.modulecoreestate.adapter.report

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.report.EsSentReportResult
import java.util.ArrayList

/**
 * 报备 Adapter
 */
class EsSentReportAdapter(context: Context, list: ArrayList<EsSentReportResult>?,
                          var next: (Int, EsSentReportResult) -> Unit,
                          var callNext: (EsSentReportResult) -> Unit) : BaseRecycleAdapter<EsSentReportResult>(context, list) {
    /**
     * The ids looked up in upData must all exist in this layout.
     */
    override fun getLayoutRes(): Int {
        return R.layout.es_item_sent_report_home
    }

    /**
     * The anonymous holder rebinds every view on each upData call, so a recycled row shows only
     * the new item's values.
     */
    override fun createViewHolder(view: View): BaseRecycleViewHolder<EsSentReportResult> {
        return object : BaseRecycleViewHolder<EsSentReportResult>(view) {

            override fun upData(i: Int, child: EsSentReportResult) {
                GlideUtils.loadCycleUser(child.headPhoto, itemView.findViewById<ImageView>(R.id.ivItemSendReportHomeIcon), child.gender)
                itemView.findViewById<TextView>(R.id.tvItemSendReportHomeNext).apply {
                    // The position i is passed to next along with the item.
                    setOnClickListener { if (Utils.isFastDoubleClick()) next(i, child) }
                }
                // A sendType of "1" or "2" maps to a label. Any other value, null included, leaves
                // the string empty, which hides the label.
                var sendTypeStr = ""
                when (child.sendType) {
                    "1" -> sendTypeStr = "首访"
                    "2" -> sendTypeStr = "回笼"
                }
                // Visibility is set in both branches so that a recycled view never keeps the
                // previous row's state.
                sendTypeStr.apply {
                    if (isNotEmpty()) {
                        itemView.findViewById<TextView>(R.id.tvItemSendReportHomeSendType).apply {
                            visibility = View.VISIBLE
                            text = sendTypeStr
                        }
                    } else {
                        itemView.findViewById<TextView>(R.id.tvItemSendReportHomeSendType).apply {
                            visibility = View.GONE
                        }
                    }
                }
                itemView.findViewById<TextView>(R.id.tvItemSendReportHomePhone).apply {
                    setOnClickListener { if (Utils.isFastDoubleClick()) callNext(child) }
                }
                itemView.findViewById<TextView>(R.id.tvItemSendReportHomeName).text = StringUtls.getFitString(child.customerName)
                // If getFitString returns null, the phone view's text and visibility are left as
                // they were.
                StringUtls.getFitString(child.phone).apply {
                    if (this != null) {
                        itemView.findViewById<TextView>(R.id.tvItemSendReportHomePhone).text = this
                        itemView.findViewById<TextView>(R.id.tvItemSendReportHomePhone).visibility = if (isNotEmpty()) View.VISIBLE else View.GONE
                    }
                }
                // askTime goes through DateUtils.formatTime with the pattern yyyy-MM-dd and is
                // shown after a fixed prefix.
                itemView.findViewById<TextView>(R.id.tvItemSendReportHomeTime).text = "要求时间：" + DateUtils.formatTime("yyyy-MM-dd", child.askTime)
            }

        }

    }
}
