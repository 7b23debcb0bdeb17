/*
 * Binds each CustomerListResult to a row with an avatar, name, phone, a dated follow-up or
 * creation line, an optional intention-level label and a horizontal tag strip. Tapping a row sends
 * its item to the constructor callback. BaseRecycleAdapter gets the row layout from getLayoutRes
 * and its holders from createViewHolder, and upData fills every view on each bind. The nested tag
 * RecyclerView is configured once per row view, and after that only its data list is swapped.
 */
package com.lorlatra.commonlibrary.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration

/**
 * Row adapter for CustomerListResult. The itemOnclick callback receives the item of the tapped row.
 */
class ChooseCustomerAdapter(
    context: Context,
    list: ArrayList<CustomerListResult>?,
    itemOnclick: ((CustomerListResult) -> Unit)
) :
    BaseRecycleAdapter<CustomerListResult>(context, list) {

    var onItemClick: (CustomerListResult) -> Unit

    var itemSpacing: Int = 0

    init {
        onItemClick = itemOnclick
        // The dp value is converted once here from the constructor's context, so it is ready
        // before any row binds.
        itemSpacing = context.dp2pxAuto(4f)
    }

    override fun getLayoutRes(): Int {
        return R.layout.clib_item_choose_customer
    }

    override fun createViewHolder(view: View): BaseRecycleViewHolder<CustomerListResult> {
        return object : BaseRecycleViewHolder<CustomerListResult>(view) {
            override fun upData(position: Int, item: CustomerListResult) {
                // The gender from item.more is passed along with the avatar URL. A null more
                // passes null.
                GlideUtils.loadCycleUser(
                    StringUtls.getFitString(item.headPortrait),
                    itemView.findViewById<ImageView>(R.id.ivItemChooseCustomerIcon),
                    item.more?.gender
                )
                itemView.findViewById<TextView>(R.id.tvItemChooseCustomerName).text =
                    StringUtls.getFitString(item.customerName)
                itemView.findViewById<TextView>(R.id.tvItemChooseCustomerPhone).text =
                    StringUtls.getFitString(item.customerPhone)
                // The date line prefers followDate. When followDate is non-empty, the line shows
                // it formatted as yyyy-MM-dd with the follow-up label. Otherwise it shows
                // createTime with the new-customer label.
                if (!StringUtls.isEmpty(item.followDate)) {
                    itemView.findViewById<TextView>(R.id.tvItemChooseCustomerTime).text =
                        "${DateUtils.formatTime("yyyy-MM-dd", item.followDate)} 跟进客户"
                } else {
                    itemView.findViewById<TextView>(R.id.tvItemChooseCustomerTime).text =
                        "${DateUtils.formatTime("yyyy-MM-dd", item.createTime)} 客户新增"
                }
                // Both branches set visibility explicitly, because a recycled row may still have
                // the previous item's visibility.
                if (item.intentionLevel.isNullOrEmpty()) {
                    itemView.findViewById<TextView>(R.id.tvIntentionLevel).visibility =
                        View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.tvIntentionLevel).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvIntentionLevel).text =
                        StringUtls.getFitString(item.intentionLevel)
                }
                itemView.findViewById<RecyclerView>(R.id.rvItemChooseCustomerTag).apply {
                    // Setup runs only when no adapter exists yet. This avoids adding another
                    // SpaceItemDecoration each time the view is rebound.
                    if (adapter == null) {
                        adapter =
                            CustomerTagAdapter(itemView.context, ArrayList<TagInterface>())
                        layoutManager =
                            LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                        addItemDecoration(SpaceItemDecoration(itemSpacing, 0, 0))
                    }
                    (adapter as CustomerTagAdapter?)?.let {
                        (it.dataList as ArrayList<TagInterface>?)?.apply {
                            // The list is emptied before it is refilled so a previous customer's
                            // tags do not remain. A null tagList leaves the list empty.
                            clear()
                            item.tagList?.let { tags ->
                                addAll(tags)
                            }
                        }
                        it.notifyDataSetChanged()
                    }
                }
                // The listener is replaced on every bind so that it captures the item shown now,
                // not one bound earlier.
                itemView?.setOnClickListener {
                    onItemClick(item)
                }
            }
        }
    }
}
