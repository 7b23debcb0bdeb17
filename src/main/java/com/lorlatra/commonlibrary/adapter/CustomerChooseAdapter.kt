/*
 * Lists customers with their name, phone and a horizontal nested list of tags, and reports the
 * tapped customer through onCustomerSelected. Each row's tag RecyclerView is set up once, with a
 * CommonTagAdapter, a horizontal layout manager and a spacing decoration; later binds only swap
 * the tag data inside that adapter. itemSpacing is computed from the first bound row's context and
 * then reused for every row.
 */
package com.lorlatra.commonlibrary.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlatra.commonlibrary.model.result.TagBean
import com.lorlatra.commonlibrary.model.result.customer.CustomerListResult
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration

/**
 * B+模块选择客户
 */

class CustomerChooseAdapter(list: ArrayList<CustomerListResult>?, next: (CustomerListResult) -> Unit) :
    BaseQuickAdapter<CustomerListResult, BaseViewHolder>(R.layout.clib_item_bplus_choose_customer, list) {
    var onCustomerSelected = next
    /**
     * 0 means not computed yet; the first bind sets it to 4dp converted to pixels.
     */
    var itemSpacing = 0
    private fun handleItemClick(item: CustomerListResult?, next: CustomerChooseAdapter, view: View) {

        // A null result ignores the click, so the callback never gets null.
        item?.also {
            next.onCustomerSelected(item)
        }
    }

    override fun convert(holder: BaseViewHolder?, result: CustomerListResult?) {
        if (holder == null) {
            return
        }

        val root = holder.itemView
        if (root == null) {
            return
        }

        root.setOnClickListener {
            handleItemClick(result, this, it)
        }

        // This must run before the decoration below is created, because the decoration takes this
        // value.
        if (itemSpacing == 0) {
            itemSpacing = root.context.dp2pxAuto(4f)
        }

        holder.itemView.findViewById<TextView>(R.id.tvItemBplusCustomerNickName)
            .setText(StringUtls.getFitString(result?.name))
        holder.itemView.findViewById<TextView>(R.id.tvItemBplusCustomerPhone)
            .setText(StringUtls.getFitString(result?.phone))

        val rvItemBplusCustomerTag = holder.itemView.findViewById<RecyclerView>(R.id.rvItemBplusCustomerTag)

        // Setup is guarded by the adapter check because addItemDecoration adds one more decoration
        // per call; without the guard, recycled rows would stack extra spacing.
        if (rvItemBplusCustomerTag.adapter == null) {
            rvItemBplusCustomerTag.adapter =
                CommonTagAdapter<TagBean>(ArrayList())
            rvItemBplusCustomerTag.layoutManager =
                LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
            rvItemBplusCustomerTag.addItemDecoration(SpaceItemDecoration(itemSpacing, 0, 0))
        }

        val adapter = rvItemBplusCustomerTag.adapter

        if (adapter != null) {
            // The list is changed in place rather than replaced, so the adapter set up above keeps
            // being reused.
            val dp = (adapter as CommonTagAdapter<TagBean>).data
            if (dp != null) {
                dp.clear()
                // A null tagList leaves the list empty, which clears tags left from the customer
                // bound earlier to this row.
                result?.tagList?.let { dp.addAll(it) }
            }
            adapter.notifyDataSetChanged()
        }

    }
}
