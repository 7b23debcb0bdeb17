/*
 * Fills one order note row with the note's creation time, its author after a fixed label, and the
 * note text.
 */
package com.example.modulemyorder.adapter

import android.view.View
import android.widget.TextView

import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.OrderNoteResult
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder

/**
 * 订单备注view
 */
class OrderNoteViewHolder(view: View) : BaseRecycleViewHolder<OrderNoteResult>(view) {
    override fun upData(position: Int, child: OrderNoteResult) {
        itemView.findViewById<TextView>(R.id.tvOrderNoteData).text = child.createTime
        // The label prefix stays even when createName is null, because a Kotlin string template
        // renders null as the text "null".
        itemView.findViewById<TextView>(R.id.tvOrderNotePeople).text = "备注人：${child.createName}"
        itemView.findViewById<TextView>(R.id.tvOrderNoteMarket).text = child.remark
    }
}
