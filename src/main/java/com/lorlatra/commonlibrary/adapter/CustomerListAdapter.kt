/*
 * Renders customer rows: an avatar, name and phone, an attention marker, a summary line and a
 * horizontal strip of tags. Taps that pass a check are forwarded to itemClickListener. Each bind
 * sets the views it touches again, because holders are reused across customers. The summary text
 * is chosen from infoFlag, followRecord and customerFeature, then hidden when blank. The tag strip
 * is a nested RecyclerView whose CustomerTagAdapter is created once per holder and refilled in
 * place from tagList on later binds.
 */
package com.lorlatra.commonlibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import java.util.ArrayList

class CustomerListAdapter(context: Context, list: ArrayList<CustomerListResult>?, itemOnclick: (customerInfo: CustomerListResult) -> Unit) : BaseRecycleAdapter<CustomerListResult>(context, list) {
    var itemClickListener = itemOnclick
    /**
     * This is the tag-strip spacing in pixels for 4dp. Each bind recomputes it from the row's own
     * context, but it is only read when a holder first sets up its tag strip.
     */
    var spacing: Int = context.dp2pxAuto(4f)

    override fun getLayoutRes(): Int {
        return R.layout.clib_item_new_dt_customer
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<CustomerListResult> {
        return object : BaseRecycleViewHolder<CustomerListResult>(view) {
            override fun upData(i: Int, child: CustomerListResult) {
                //条目点击
                itemView.setOnClickListener {
                    // The tap reaches itemClickListener only when Utils.isFastDoubleClick()
                    // returns true; otherwise it is dropped.
                    if (Utils.isFastDoubleClick()) {
                        itemClickListener(child)
                    }
                }
                // These views are set INVISIBLE rather than GONE, so they keep their space in the
                // layout.
                itemView.findViewById<View>(R.id.viewIsHasNews).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(R.id.ivItemCustomerCall).visibility = View.INVISIBLE
                GlideUtils.loadCycleUser(child.headPortrait, itemView.findViewById<ImageView>(R.id.ivItemChooseCustomeHead), child.gender)
                // Only "1" shows the attention marker; null or any other value hides it.
                when (child.hasAttention) {
                    "1" -> {
                        itemView.findViewById<ImageView>(R.id.tvHasAttention).visibility = View.VISIBLE
                    }
                    else -> {
                        itemView.findViewById<ImageView>(R.id.tvHasAttention).visibility = View.GONE
                    }
                }
                // hasMask picks the phone text color. "1" gets one color, and anything else,
                // including null, gets the other.
                when (child.hasMask) {
                    "1" -> {
                        itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).setTextColor(ContextCompat.getColor(itemView.context, R.color.clib_color_333333))

                    }
                    else -> {
                        itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).setTextColor(ContextCompat.getColor(itemView.context, R.color.clib_color_f2863a))

                    }
                }
                itemView.findViewById<TextView>(R.id.tvItemChooseCustomerName).text = StringUtls.getFitString(child.name)
                itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).text = StringUtls.getFitString(child.phone)

                // An infoFlag of 0 shows a fixed prompt in a warning color. Otherwise, a null or
                // empty followRecord falls back to customerFeature. A present record shows
                // followDate formatted as yyyy-MM-dd in one color, followed by ": " and the record
                // text in another color.
                when (child.infoFlag) {
                    0 -> {
                        itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text = "该客户的信息未填写完整，请尽快完善"
                        itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).setTextColor(ContextCompat.getColor(itemView.context, R.color.clib_color_FF824B))
                    }
                    else -> {
                        when (child.followRecord.isNullOrEmpty()) {
                            true -> {
                                itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).text = StringUtls.getFitString(child.customerFeature)

                            }
                            else -> {
                                var spanStr = SpannableStringUtils.Builder(DateUtils.formatTime("yyyy-MM-dd", child.followDate))
                                        .setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_4A6DDB))
                                        .append(": ${StringUtls.getFitString(child.followRecord)}")
                                        .setForegroundColor(ContextCompat.getColor(itemView.context, R.color.clib_color_666666))
                                        .create()
                                itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).setText(spanStr)

                            }
                        }
                    }
                }


                // This hides the line when the text chosen above is empty or whitespace only,
                // letting the row collapse. The VISIBLE branch brings the line back on a reused
                // holder.
                if (itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent)?.text == null || itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent)?.text!!.isBlank()) {
                    itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.tvItemNewCustomerContent).visibility = View.VISIBLE
                }


                // The !! throws if itemView.context is null.
                spacing = itemView.context?.let { it.dp2pxAuto(4F) }!!
                var rvItemChooseCustomerTag: RecyclerView = itemView.findViewById<RecyclerView>(R.id.rvItemChooseCustomerTag)
                // The adapter, layout manager and decoration are set up only on this holder's
                // first bind. Calling addItemDecoration on every bind would stack another spacing
                // each time.
                if (rvItemChooseCustomerTag.adapter == null) {
                    rvItemChooseCustomerTag.adapter = CustomerTagAdapter(itemView.context, arrayListOf<TagInterface>())
                    rvItemChooseCustomerTag.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                    rvItemChooseCustomerTag.addItemDecoration(SpaceItemDecoration(spacing, 0, 0))
                }
                (rvItemChooseCustomerTag.adapter as? CustomerTagAdapter)?.getDataList()?.let {
                    it.clear()
                    child.tagList?.let { it1 -> it.addAll(it1) }
                }
                (rvItemChooseCustomerTag.adapter as? CustomerTagAdapter)?.notifyDataSetChanged()

            }
        }

    }


}
