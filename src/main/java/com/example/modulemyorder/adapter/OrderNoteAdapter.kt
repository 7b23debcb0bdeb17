/*
 * Backs the order note list by giving BaseRecycleAdapter the item_order_note row layout and
 * wrapping each inflated row in an OrderNoteViewHolder, which binds one OrderNoteResult per row.
 */
package com.example.modulemyorder.adapter

import android.content.Context
import android.view.View

import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.OrderNoteResult
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder

/**
 * 订单备注adapter
 */
class OrderNoteAdapter(context: Context, list: ArrayList<OrderNoteResult>?) :
        BaseRecycleAdapter<OrderNoteResult>(context, list) {
    override fun getLayoutRes(): Int {
        return R.layout.item_order_note
    }

    /**
     * Returns a new holder for each view, and all field binding happens in
     * OrderNoteViewHolder.upData.
     */
    override fun createViewHolder(view: View): BaseRecycleViewHolder<OrderNoteResult> {
        return OrderNoteViewHolder(view)
    }
}
