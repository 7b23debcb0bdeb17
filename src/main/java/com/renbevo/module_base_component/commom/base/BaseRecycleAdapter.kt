/*
 * Base RecyclerView adapter over a mutable list. Each row is inflated from the subclass's
 * getLayoutRes, wrapped by its createViewHolder and filled through upData. Row clicks reach
 * mOnItemClickListener through the holder's own listener.
 */
package com.renbevo.module_base_component.commom.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract  class BaseRecycleAdapter<T> (context: Context?, dataList: MutableList<out T>?) : RecyclerView.Adapter<BaseRecycleViewHolder<T>>() {
    var mOnItemClickListener: BaseRecycleViewHolder.OnItemClickListener? = null
    @JvmField
    var dataList: MutableList<T>? = null
    var inflater: LayoutInflater?= null
    var context: Context? = null

    init {
        this.context = context
        @Suppress("UNCHECKED_CAST")
        this.dataList = dataList as MutableList<T>?
        inflater = LayoutInflater.from(context)
    }

    fun getDataList(): MutableList<T>?{
        return dataList
    }

    override fun getItemCount(): Int {
        if (dataList == null) {
            return 0
        }
        return dataList!!.size
    }

    /**
     * Only replaces the reference; it does not notify the adapter, so callers must refresh the
     * view themselves.
     */
    fun setDataList(dataList: MutableList<out T>?) {
        @Suppress("UNCHECKED_CAST")
        this.dataList = dataList as MutableList<T>?
    }

    /**
     * Null elements are skipped, and the holder keeps whatever content it last showed.
     */
    override fun onBindViewHolder(holder: BaseRecycleViewHolder<T>, position: Int) {
        if (dataList != null) {
            val t  = dataList!![position]
            if (t != null) {
                holder.upData(position, t)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecycleViewHolder<T> {
        val view: View = inflater!!.inflate(getLayoutRes(),parent,false)
        val customViewHolder = createViewHolder(view)
        //设置监听
        customViewHolder.mOnItemClickListener = object : BaseRecycleViewHolder.OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                mOnItemClickListener?.onItemClick(v, position)
            }
        }
        return customViewHolder
    }


    abstract fun createViewHolder(view: View): BaseRecycleViewHolder<T>
    abstract fun getLayoutRes(): Int

}
