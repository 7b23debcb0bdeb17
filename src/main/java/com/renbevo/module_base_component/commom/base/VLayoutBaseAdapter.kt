/*
 * Base adapter for one vlayout section that renders a nullable list with a single layout resource.
 * It passes each row's contents to displayInfo and routes row clicks to the next callback set
 * through linkItemClick.
 */
package com.renbevo.module_base_component.commom.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.renbevo.module_base_component.utils.Utils

import java.util.ArrayList

abstract class VLayoutBaseAdapter<T>(var dataList: ArrayList<T>?) :
    DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
    var next: ((View, Int, T) -> Unit)? = null

    /**
     * Returns the adapter itself, so the callback can be attached in the same expression that
     * creates it.
     */
    fun linkItemClick(next: (View, Int, T) -> Unit): VLayoutBaseAdapter<T> {
        this.next = next
        return this
    }

    open fun getChild(position: Int): T? {
        return dataList?.get(position)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty.
        return dataList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any exception from getChild or displayInfo is caught and ignored, leaving that row's
        // views as they were; a null item skips both binding and click setup.
        try {
            val t = getChild(position)
            t?.run {
                displayInfo(holder.itemView, position, this)
                holder.itemView.setOnClickListener {
                    // The callback fires only when Utils.isFastDoubleClick() returns true;
                    // otherwise the click is dropped.
                    if (!Utils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    // Position and item are captured at bind time, not looked up again on click.
                    next?.invoke(holder.itemView, position, this)
                }
            }
        } catch (e: Exception) {
        }
    }

    abstract fun displayInfo(itemView: View, position: Int, child: T)

    /**
     * viewType is ignored: every row inflates getLayoutRes() into an anonymous holder, because
     * RecyclerView.ViewHolder is abstract.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate: View = LayoutInflater.from(parent.context)
            .inflate(getLayoutRes(), parent, false)
        return object : RecyclerView.ViewHolder(inflate) {}
    }

    abstract fun getLayoutRes(): Int
}
