/*
 * Shows a list of ListIconShowInterface items in a popup and reports the tapped one. The items
 * list is handed to ListIconAdapter in init, and updateItems refills that same list and notifies
 * the adapter. A row tap goes through ItemClickListener, which looks the item up in the adapter's
 * data, passes it with its position to onItemClick and dismisses.
 */
package com.lorlatra.commonlibrary.view.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevo.commonlibrary.R
import com.lorlatra.commonlibrary.adapter.ListIconAdapter
import com.lorlatra.commonlibrary.pinterface.ListIconShowInterface
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder

class IconSelectorPopWindow<T : ListIconShowInterface>(
    context: Context,
    var onItemClick: (Int, T) -> Unit
) :
    PopupWindow() {

    var items = arrayListOf<T>()
    var adapter: ListIconAdapter<T>? = null

    init {
        // Inflated with a null parent, so the layout's root gets no layout params from a parent.
        val rootView = context.applicationContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE).run {
                this as LayoutInflater
                inflate(R.layout.clib_pop_customer_detail_more, null)
            }
        contentView = rootView

        val colorDrawable =
            ColorDrawable(ContextCompat.getColor(context, R.color.transparent))
        setBackgroundDrawable(colorDrawable)

        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = if (Build.VERSION.SDK_INT >= 24)
            ViewGroup.LayoutParams.WRAP_CONTENT
        else
            ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true

        adapter = ListIconAdapter(context, items).apply {
            mOnItemClickListener = (ItemClickListener(this))
        }

        contentView.findViewById<RecyclerView>(R.id.rvPopCustomerMoreInfo).apply {
            this.adapter = this@IconSelectorPopWindow.adapter
            this.layoutManager = LinearLayoutManager(context)
        }
    }

    /**
     * A null list leaves the popup empty; the popup returns itself for chaining.
     */
    fun updateItems(list: ArrayList<T>?): IconSelectorPopWindow<T> {
        items.clear()
        list?.let {
            items.addAll(it)
        }
        adapter?.notifyDataSetChanged()
        return this
    }

    /**
     * Declared inner so it can reach the outer onItemClick and dismiss.
     */
    inner class ItemClickListener(private val listAdapter: ListIconAdapter<T>) :
        BaseRecycleViewHolder.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // A null data list or a null item skips the callback, but the popup is still
            // dismissed.
            listAdapter.getDataList()?.get(position)?.run { this@IconSelectorPopWindow.onItemClick(position, this) }
            this@IconSelectorPopWindow.dismiss()
        }
    }
}
