/*
 * Binds each AnnexUploadBean into one row of the annex-upload list, filling in the annex count,
 * the submitter, the submit date, the auditor, the audit date and the status text. A tap on a row
 * hands that row's bean to the `next` callback given at construction. `mode` is set by the caller
 * and decides the submitter's style for rows bound after the change. The status view stores its
 * first text colours in its own tag, so a recycled row can be reset before a new status colour is
 * applied.
 */
package com.example.modulemyorder.adapter

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.AnnexUploadBean
import com.renbevo.module_base_component.utils.StringUtls

import java.util.ArrayList

class AnnexUploadListAdapter( list: ArrayList<AnnexUploadBean>?,var next: (AnnexUploadBean) -> Unit) :
    BaseQuickAdapter<AnnexUploadBean, BaseViewHolder>(R.layout.ord_item_rv_annex_upload_list, list) {
    // "1" shows the submitter in a smaller, normal-weight style
    var mode :String? =null
    /**
     * Runs for each row as it is shown or recycled. If the bean is null, only the click listener
     * is set and all text is left as it was.
     */
    override fun convert(holder: BaseViewHolder?, bean: AnnexUploadBean?) {
        holder?.itemView?.apply {
            // The listener is set again on every bind, so a recycled row forwards the bean it
            // shows now, not the one it first held.
            setOnClickListener { next.invoke(bean!!) }
            bean?.let {
                findViewById<TextView>(R.id.tvNewAnnexNum).text = "新增附件数“${bean.annexNum}”"
                findViewById<TextView>(R.id.tvCustomerName).text =
                    "提交人：${StringUtls.getFitString(bean.createName)}"
                findViewById<TextView>(R.id.tvCreateTime).text =
                    "提交日期：${StringUtls.getFitString(bean.createDate)}"
                findViewById<TextView>(R.id.tvCheckPeople).text = StringUtls.getFitStringReplace(bean.auditName)
                findViewById<TextView>(R.id.tvCheckDate).text =
                    "审核日期：${StringUtls.getFitStringReplace(bean.auditDate)}"
                findViewById<TextView>(R.id.tvAnnexStatus).text = StringUtls.getFitString(bean.status)
                // `mode` is read here at bind time, so a change reaches rows already on screen
                // only after they are bound again, for example after notifyDataSetChanged.
                if("1"==mode){
                    // Both branches set colour, size and weight. This way a recycled row never
                    // keeps the other mode's look.
                    findViewById<TextView>(R.id.tvCustomerName).setTextColor(ContextCompat.getColor(mContext,R.color.color_text_less))
                    findViewById<TextView>(R.id.tvCustomerName).textSize=12f
                    findViewById<TextView>(R.id.tvCustomerName).typeface= Typeface.defaultFromStyle(Typeface.NORMAL)
                }else{
                    findViewById<TextView>(R.id.tvCustomerName).setTextColor(ContextCompat.getColor(mContext,R.color.color_text_important))
                    findViewById<TextView>(R.id.tvCustomerName).textSize=14f
                    findViewById<TextView>(R.id.tvCustomerName).typeface= Typeface.defaultFromStyle(Typeface.BOLD)
                }
                // Only the three listed statuses get an icon and colour. A blank status, or any
                // other value, gets no icon and the layout's own colour.
                val tvStatus = findViewById<TextView>(R.id.tvAnnexStatus)
                // On a view's first bind the tag is empty, so the colours from the layout are
                // saved there. Later binds reuse that same ColorStateList instead of whatever
                // status colour was applied last.
                if (tvStatus.tag == null) tvStatus.tag = tvStatus.textColors
                // This reset has to run before the status check. For example, a row that last
                // showed the third status and is reused for a blank-status bean drops its icon and
                // goes back to the saved colours.
                tvStatus.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                tvStatus.setTextColor(tvStatus.tag as ColorStateList)
                if (bean.status.isNullOrBlank().not()) {
                    when (bean.status) {
                        "待审核" -> {
                            findViewById<TextView>(R.id.tvAnnexStatus).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_status_sub,0,0,0)
                            findViewById<TextView>(R.id.tvAnnexStatus).setTextColor(ContextCompat.getColor(mContext,R.color.clib_color_f2863a))
                        }

                        "已通过" -> {
                            findViewById<TextView>(R.id.tvAnnexStatus).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_status_finish,0,0,0)
                            findViewById<TextView>(R.id.tvAnnexStatus).setTextColor(ContextCompat.getColor(mContext,R.color.clib_color_4A6DDB))
                        }
                        "已驳回" -> {
                            findViewById<TextView>(R.id.tvAnnexStatus).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.order_status_refu,0,0,0)
                            findViewById<TextView>(R.id.tvAnnexStatus).setTextColor(ContextCompat.getColor(mContext,R.color.clib_color_e0593d))
                        }
                    }
                }
            }
        }
    }
}
