/*
 * Binds one row of a visit-record list in which rows are grouped under date headers. convert fills
 * in the customer name and phone, the counsellor name, a follow-up or feature line and a nested
 * tag list, and sends row taps to detailNext. The date header is drawn only on the row whose
 * layout position matches the index stored in dateIndexMap for that date. The map is supplied by
 * the caller and must be kept in step with the list's order.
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
import com.renbevo.modulemanager.model.result.CounselorRecordResult
import java.util.ArrayList
import java.util.HashMap

/**
 * dateIndexMap maps a clueVisitDate string to the one row position that should show that date's
 * header.
 */
class CustomerVisitRecordAdapter(
    list: ArrayList<CounselorRecordResult>?,
    var dateIndexMap: HashMap<String, Int>?,
    var detailNext: (CounselorRecordResult) -> Unit
) : BaseQuickAdapter<CounselorRecordResult, BaseViewHolder>(
    R.layout.manager_item_customer_visit_record,
    list
) {
    /**
     * Recomputed as 4dp in pixels on every bind, but only used when a row's tag decoration is
     * first added.
     */
    var spacing: Int = 0
    override fun convert(helper: BaseViewHolder?, item: CounselorRecordResult?) {
        if (helper == null || helper.itemView == null) return
        // A null item skips all content binding. It still reaches the date-header logic below,
        // which hides the header because the date reads as blank.
        if (item != null) {
            helper.itemView.setOnClickListener {
                if (!Utils.isFastDoubleClick()) return@setOnClickListener

                detailNext.invoke(item)
            }
            // The dot is shown when hasRead is true.
            if (item.hasRead) {
                helper.itemView.findViewById<View>(R.id.viewIsHasNews).visibility = View.VISIBLE
            } else {
                helper.itemView.findViewById<View>(R.id.viewIsHasNews).visibility = View.GONE
            }

            helper.itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).setTextColor(
                ContextCompat.getColor(
                    helper.itemView.context,
                    R.color.clib_color_333333
                )
            )
            helper.itemView.findViewById<TextView>(R.id.tvItemChooseCustomerName).text =
                StringUtls.getFitString(item.customerName)
            helper.itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).text =
                StringUtls.getFitString(item.customerPhone)

            // An empty counselor name hides tvUserName, but its text is still overwritten so a
            // recycled row never keeps an old name.
            if (StringUtls.isNotEmpty(item.visitCounselorName)) {
                helper.itemView.findViewById<TextView>(R.id.tvUserName).text =
                    StringUtls.getFitString(item.visitCounselorName)
                helper.itemView.findViewById<TextView>(R.id.tvUserName).visibility = View.VISIBLE
            } else {
                helper.itemView.findViewById<TextView>(R.id.tvUserName).text =
                    StringUtls.getFitString(item.visitCounselorName)
                helper.itemView.findViewById<TextView>(R.id.tvUserName).visibility = View.GONE
            }

            // Chooses the content line: "date: follow-up" when both are present, with the date in
            // blue and the rest in grey, for example D and T giving "D: T". A follow-up without a
            // date is shown alone. With no follow-up, customerFeature is used.
            if (!item.lastFollowUp.isNullOrEmpty()) {
                if (StringUtls.isNotEmpty(item.lastFollowUpDate)) {
                    val joinStr = StringUtls.getFitString(item.lastFollowUpDate)
                    SpannableStringUtils.Builder(joinStr).setForegroundColor(
                        ContextCompat.getColor(
                            helper.itemView.context,
                            R.color.clib_color_4A6DDB
                        )
                    ).append(": ${StringUtls.getFitString(item.lastFollowUp)}").setForegroundColor(
                        ContextCompat.getColor(
                            helper.itemView.context,
                            R.color.clib_color_666666
                        )
                    ).create().let {
                        helper.itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text = it
                    }
                } else {
                    helper.itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text =
                        StringUtls.getFitString(item.lastFollowUp)
                }
            } else {
                helper.itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text =
                    StringUtls.getFitString(item.customerFeature)
            }

            // Visibility is decided from the text actually set above, so a blank result from any
            // of the three sources hides the line.
            if (helper.itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text.isNullOrBlank()) {
                helper.itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).visibility =
                    View.GONE
            } else {
                helper.itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).visibility =
                    View.VISIBLE
            }

            spacing = helper.itemView.context?.dp2pxAuto(4f)!!
            val tagRecyclerView =
                helper.itemView.findViewById<RecyclerView>(R.id.rvItemChooseCustomerTag)
            // Each recycled row keeps its tag adapter and decoration. They are created only once,
            // so spacings do not stack up on the same RecyclerView.
            if (tagRecyclerView.adapter == null) {
                val tagList = ArrayList<TagInterface>()
                tagRecyclerView.adapter = CustomerTagAdapter(helper.itemView.context, tagList)
                tagRecyclerView.layoutManager =
                    LinearLayoutManager(helper.itemView.context, LinearLayoutManager.HORIZONTAL, false)
                tagRecyclerView.addItemDecoration(SpaceItemDecoration(spacing, 0, 0))
            }
            tagRecyclerView.adapter?.apply {
                // Replaces the contents of the shared list in place with every tag from getTagList
                // and then tells the adapter to redraw.
                val dataList = (this as CustomerTagAdapter).getDataList()
                if (dataList != null) {
                    val tags = dataList as ArrayList<TagInterface>
                    tags.clear()
                    item.getTagList()?.let {
                        tags.addAll(it)
                    }
                }
                notifyDataSetChanged()
            }
        }

        // A null item or a blank date hides the header.
        if (item?.clueVisitDate.isNullOrBlank()) {
            helper.itemView.findViewById<RelativeLayout>(R.id.rlVisitDate).visibility = View.GONE
        } else {
            // The date header is shown only at the position recorded for this date
            val intValue = dateIndexMap!![StringUtls.getFitString(item?.clueVisitDate)]
            val layoutPosition = helper.layoutPosition
            if (intValue != null && intValue == layoutPosition) {
                helper.itemView.findViewById<RelativeLayout>(R.id.rlVisitDate).visibility =
                    View.VISIBLE
            } else {
                helper.itemView.findViewById<RelativeLayout>(R.id.rlVisitDate).visibility =
                    View.GONE
            }
            // The date text is set even when the header is hidden, so the row is ready if it is
            // rebound at the group's first position.
            helper.itemView.findViewById<TextView>(R.id.tvVisitDateTime).text =
                StringUtls.getFitString(item?.clueVisitDate)
        }
    }

}
