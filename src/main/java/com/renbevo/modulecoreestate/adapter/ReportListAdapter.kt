/*
 * Binds report records into rows that show a status tag, the customer name with phone, an optional
 * customer tag, the building, a viewing and read-time line, and the creation time. Each row also
 * has three tap callbacks: detail on the row, delete on the icon, and send on the release button.
 * Every optional view has its visibility set on both branches of its check. This keeps recycled
 * rows from carrying state over from an earlier item. Only status "1" shows the release button and
 * delete icon, and a send goes through only when reportId is non-null.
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
import kotlinx.android.synthetic.main.es_item_report.view.*

class ReportListAdapter(
    context: Context,
    list: ArrayList<ReportListInfo>?,
    var detailOnClick: (ReportListInfo) -> Unit,
    var send: (ReportListInfo) -> Unit,
    var delClick: (ReportListInfo) -> Unit
) :
    BaseRecycleAdapter<ReportListInfo>(context, list) {
    // The base adapter inflates this layout for each row before createViewHolder wraps it.
    override fun getLayoutRes(): Int=R.layout.es_item_report

    override fun createViewHolder(view: View): BaseRecycleViewHolder<ReportListInfo> {
        // An anonymous holder is created for each row view, and the adapter's callbacks are
        // captured through the outer instance.
        return object : BaseRecycleViewHolder<ReportListInfo>(view){
            override fun upData(position: Int, item: ReportListInfo) {
                itemView.esTvReportItemNum.text = StringUtls.getFitString(item.reportNum)
                when(item.status){
                    "3" ->{//未查看
                        itemView.esTvReportItemReadTag.text = StringUtls.getFitString("未阅")
                        // If context is null, the safe calls leave the tag with a null background.
                        itemView.esTvReportItemReadTag.background = context?.resources?.getDrawable(R.drawable.es_shape_bg_unread_radius2)
                        itemView.esBtnReportItemRelease.visibility = View.GONE
                        itemView.esIvReportItemDel.visibility = View.GONE
                    }
                    "4"->{//已查看
                        itemView.esTvReportItemReadTag.text = StringUtls.getFitString("已阅")
                        itemView.esTvReportItemReadTag.background = context?.resources?.getDrawable(R.drawable.es_shape_bg_read_radius2)
                        itemView.esBtnReportItemRelease.visibility = View.GONE
                        itemView.esIvReportItemDel.visibility = View.GONE
                    }
                    "1"->{//未发送
                        itemView.esTvReportItemReadTag.text = StringUtls.getFitString("未发送")
                        itemView.esTvReportItemReadTag.background = context?.resources?.getDrawable(R.drawable.es_shape_bg_unrelease_radius2)
                        itemView.esBtnReportItemRelease.visibility = View.VISIBLE
                        itemView.esIvReportItemDel.visibility = View.VISIBLE
                    }
                    else ->{
                        itemView.esTvReportItemReadTag.text = ""
                        itemView.esTvReportItemReadTag.background = null
                        itemView.esBtnReportItemRelease.visibility = View.GONE
                        itemView.esIvReportItemDel.visibility = View.GONE
                    }
                }
                // A phone that passes isNumeric is shown in full, and other values go through
                // strMobileMask. For example, customerName "X" with phone "13800001111" renders as
                // "X(13800001111)".
                try {
                    if (StringUtls.isNumeric(StringUtls.getFitString(item.phone))) {
                        itemView.esTvReportItemCustomer.text = StringUtls.getFitString(item.customerName)+"("+StringUtls.getFitString(item.phone)+")"
                    } else {
                        itemView.esTvReportItemCustomer.text = StringUtls.getFitString(item.customerName)+"("+StringUtls.strMobileMask(item.phone)+")"
                    }
                } catch (e: Exception) {
                    // If isNumeric or strMobileMask throws, the row still renders, showing the
                    // phone unmasked.
                    itemView.esTvReportItemCustomer.text = StringUtls.getFitString(item.customerName)+"("+StringUtls.getFitString(item.phone)+")"
                }
                if (StringUtls.isEmpty(item.tagName)){
                    itemView.esTvReportItemCustomerTag.visibility = View.GONE
                }else{
                    itemView.esTvReportItemCustomerTag.visibility = View.VISIBLE
                    itemView.esTvReportItemCustomerTag.text = item.tagName
                    // tagBgRes and tagColorRes are resource ids carried by the item itself.
                    itemView.esTvReportItemCustomerTag.background = context?.resources?.getDrawable(item.tagBgRes)
                    // Unlike the background line above, the !! here throws NullPointerException
                    // when context is null.
                    itemView.esTvReportItemCustomerTag.setTextColor(context?.resources?.getColor(item.tagColorRes)!!)

                }
                itemView.esTvReportItemBuild.text = StringUtls.getFitString(item.buildingName)
                // Joins the formatted look time and the formatted read duration, with two spaces
                // between them. If only readTime is present, the text begins with those two
                // spaces.
                val buffer = StringBuffer()
                if (StringUtls.isNotEmpty(item.lookTime)){
                    buffer.append(DateUtils.formatTime("yyyy-MM-dd HH:mm",item.lookTime))
                }
                if (StringUtls.isNotEmpty(item.readTime)){
                    buffer.append("  "+DateUtils.formatSeconds(item.readTime))
                }
                // When neither field passes isNotEmpty, the buffer stays empty and both the label
                // and the value are hidden.
                if (StringUtls.isEmpty(buffer.toString())) {
                    itemView.esTvReportItemReadExplain.visibility = View.GONE
                    itemView.esTvReportItemRead.visibility = View.GONE
                } else {
                    itemView.esTvReportItemRead.text = buffer.toString()
                    itemView.esTvReportItemReadExplain.visibility = View.VISIBLE
                    itemView.esTvReportItemRead.visibility = View.VISIBLE
                }

                // Follows the same pattern as the read line: the label and value are hidden
                // together when there is no creation time.
                if (StringUtls.isEmpty(item.createTime)) {
                    itemView.esTvReportItemCreateExplain.visibility = View.GONE
                    itemView.esTvReportItemCreate.visibility = View.GONE
                } else {
                    itemView.esTvReportItemCreate.text =DateUtils.formatTime("yyyy-MM-dd HH:mm",item.createTime)
                    itemView.esTvReportItemCreateExplain.visibility = View.VISIBLE
                    itemView.esTvReportItemCreate.visibility = View.VISIBLE
                }
                // All three listeners are reset on each bind, so each one acts on the item
                // currently shown in the row.
                itemView.esIvReportItemDel.setOnClickListener {
                    delClick(item)
                }
                itemView.setOnClickListener {
                    detailOnClick(item)
                }
                itemView.esBtnReportItemRelease.setOnClickListener {
                    // A tap on the release button is ignored when reportId is null, even though
                    // the button is visible for status "1".
                    if (item.reportId!= null){
                        send(item)
                    }
                }
            }
        }
    }
}
