package com.renbevo.module_base_component.commom.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecycleViewHolder<T> (itemView: View) : RecyclerView.ViewHolder(itemView) {
    public var mOnItemClickListener: OnItemClickListener?=null

    public abstract fun upData(position:Int, child:T)


    // 点击监听器
    interface OnItemClickListener {
        /**
         *方法点击回调
         * @param view
         * @param position
         */
        fun onItemClick(view: View, position: Int)
    }

    init {
        // The whole item view is clickable. A null listener ignores clicks, and adapterPosition is
        // the item's current position in the adapter; clicks without a position are ignored.
        itemView.setOnClickListener { v: View? ->
            val position = adapterPosition
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener!!.onItemClick(v!!, position)
            }
        }
    }
}
