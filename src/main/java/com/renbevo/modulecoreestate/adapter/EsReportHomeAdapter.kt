/*
 * Shows a list of ReportListInfo records, one es_item_report row each, on top of
 * BaseRecycleAdapter. Each time a row is bound, upData fills it from one item. The status code
 * sets the read tag's text and background, and decides whether the send button and delete icon
 * appear. Time lines are hidden when their values are empty. The three lambdas given to the
 * constructor are kept in mutable fields. The click handlers read those fields at click time, so
 * reassigning a field changes what taps do even on rows that are already bound.
 */
package com.renbevo.modulecoreestate.adapter

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.ReportListInfo

import java.util.ArrayList

/**
 * The list may be null and goes straight to the base adapter. The order of arguments is detail,
 * send, delete.
 */
class EsReportHomeAdapter(context: Context, list: ArrayList<ReportListInfo>?,
                          detailOnClick: (ReportListInfo) -> Unit, send: (ReportListInfo) -> Unit,
                          delClick: (ReportListInfo) -> Unit) :
        BaseRecycleAdapter<ReportListInfo>(context, list) {

    //item整体的点击监听器
    var detailClickListener: (ReportListInfo) -> Unit = detailOnClick
    //item 中的发送报备监听器
    var sendListener: (ReportListInfo) -> Unit = send
    //item中的删除按钮的监听器
    var delClickListener: (ReportListInfo) -> Unit = delClick

    /**
     * Returns an anonymous holder with no cached views. Every bind looks up each child again with
     * findViewById.
     */
    override fun createViewHolder(view: View): BaseRecycleViewHolder<ReportListInfo> {
        return (object : BaseRecycleViewHolder<ReportListInfo>(view) {

            override fun upData(position: Int, item: ReportListInfo) {

                val reportNumTv = itemView.findViewById<TextView>(R.id.esTvReportItemNum)
                reportNumTv.text = StringUtls.getFitString(item.reportNum)

                // Status "1" means unsent and shows both the send button and the delete icon. "3"
                // (unread) and "4" (read) hide both of them. Any other value, null included,
                // clears the tag text and background. Each branch sets all four properties, so a
                // recycled row never keeps the previous item's tag or buttons.
                when (item.status) {
                    //未发送
                    "1" -> {
                        itemView.findViewById<TextView>(R.id.esTvReportItemReadTag).text = StringUtls.getFitString("未发送")
                        itemView.findViewById<TextView>(R.id.esTvReportItemReadTag).background = context?.resources?.getDrawable(R.drawable.es_shape_bg_unrelease_radius2)
                        itemView.findViewById<Button>(R.id.esBtnReportItemRelease).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(R.id.esIvReportItemDel).visibility = View.VISIBLE
                    }

                    //未阅
                    "3" -> {
                        itemView.findViewById<TextView>(R.id.esTvReportItemReadTag).text = StringUtls.getFitString("未阅")
                        itemView.findViewById<TextView>(R.id.esTvReportItemReadTag).background = context?.resources?.getDrawable(R.drawable.es_shape_bg_unread_radius2)
                        itemView.findViewById<Button>(R.id.esBtnReportItemRelease).visibility = View.GONE
                        itemView.findViewById<ImageView>(R.id.esIvReportItemDel).visibility = View.GONE
                    }

                    //已阅
                    "4" -> {
                        itemView.findViewById<TextView>(R.id.esTvReportItemReadTag).text = StringUtls.getFitString("已阅")
                        itemView.findViewById<TextView>(R.id.esTvReportItemReadTag).background = context?.resources?.getDrawable(R.drawable.es_shape_bg_read_radius2)
                        itemView.findViewById<Button>(R.id.esBtnReportItemRelease).visibility = View.GONE
                        itemView.findViewById<ImageView>(R.id.esIvReportItemDel).visibility = View.GONE
                    }

                    else -> {
                        //不显示已阅标签
                        itemView.findViewById<TextView>(R.id.esTvReportItemReadTag).text = ""
                        itemView.findViewById<TextView>(R.id.esTvReportItemReadTag).background = null
                        itemView.findViewById<Button>(R.id.esBtnReportItemRelease).visibility = View.GONE
                        itemView.findViewById<ImageView>(R.id.esIvReportItemDel).visibility = View.GONE
                    }
                }

                // Renders as name followed by phone in parentheses, for example "A" and "123" give
                // "A(123)".
                val customerTv = itemView.findViewById<TextView>(R.id.esTvReportItemCustomer)
                customerTv.text = "${StringUtls.getFitString(item.customerName)}" +
                        "(${StringUtls.getFitString(item.phone)})"

                // When tagName is non-empty, tagBgRes and tagColorRes are force-unwrapped. A tag
                // name with a null resource id throws NullPointerException here.
                if (StringUtls.isEmpty(item.tagName)) {
                    itemView.findViewById<TextView>(R.id.esTvReportItemCustomerTag).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.esTvReportItemCustomerTag).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.esTvReportItemCustomerTag).text = item?.tagName
                    itemView.findViewById<TextView>(R.id.esTvReportItemCustomerTag).background = context?.resources?.getDrawable(item?.tagBgRes!!)
                    itemView.findViewById<TextView>(R.id.esTvReportItemCustomerTag).setTextColor(context?.resources?.getColor(item?.tagColorRes!!)!!)
                }

                val buildTv = itemView.findViewById<TextView>(R.id.esTvReportItemBuild)
                buildTv.text = StringUtls.getFitString(item.buildingName)

                val reportTimeTv = itemView.findViewById<TextView>(R.id.esTvReportItemReadExplain)
                val readTimeTv = itemView.findViewById<TextView>(R.id.esTvReportItemRead)

                // Joins the formatted lookTime with two spaces and the formatted readTime. If only
                // readTime is present, the text starts with those two spaces. If both are empty,
                // the label and the value are both hidden.
                val readTexts = StringBuffer()
                if (StringUtls.isNotEmpty(item.lookTime)) {
                    readTexts.append(DateUtils.formatTime("yyyy-MM-dd HH:mm", item.lookTime))
                }
                if (StringUtls.isNotEmpty(item.readTime)) readTexts.append("  ${DateUtils.formatSeconds(item.readTime)}")

                if (StringUtls.isEmpty(readTexts.toString())) {
                    reportTimeTv.visibility = View.GONE
                    readTimeTv.visibility = View.GONE
                } else {
                    readTimeTv.text = readTexts.toString()
                    reportTimeTv.visibility = View.VISIBLE
                    readTimeTv.visibility = View.VISIBLE
                }

                val createExplainTv = itemView.findViewById<TextView>(R.id.esTvReportItemCreateExplain)
                val createTimeTv = itemView.findViewById<TextView>(R.id.esTvReportItemCreate)

                // The create-time label and value are shown or hidden together, based only on
                // createTime.
                if (StringUtls.isEmpty(item.createTime)) {
                    createExplainTv.visibility = View.GONE
                    createTimeTv.visibility = View.GONE
                } else {
                    createTimeTv.text = DateUtils.formatTime("yyyy-MM-dd HH:mm", item.createTime)
                    createExplainTv.visibility = View.VISIBLE
                    createTimeTv.visibility = View.VISIBLE
                }

                // Listeners are set again on every bind and capture the current item. A recycled
                // row therefore reports the item it now shows, not the one it was first bound to.
                itemView.findViewById<ImageView>(R.id.esIvReportItemDel).setOnClickListener { delClickListener(item) }

                itemView.setOnClickListener { detailClickListener(item) }

                //发送报备按钮
                itemView.findViewById<Button>(R.id.esBtnReportItemRelease).setOnClickListener {
                    // A row without reportId ignores taps on the send button, even though status
                    // "1" makes the button visible.
                    if (item.reportId != null)
                        sendListener(item)
                }
            }
        })
    }

    /**
     * Layout inflated for every row. The R.id lookups in upData expect the views in this layout.
     */
    override fun getLayoutRes(): Int {
        return R.layout.es_item_report
    }
}
