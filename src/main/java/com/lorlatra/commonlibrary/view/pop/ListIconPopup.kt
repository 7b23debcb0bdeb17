/*
 * Shows a drop-down list of icon items in a focusable PopupWindow and reports the tapped item to
 * the caller. The constructor inflates the layout, builds a ListIconAdapter over dataList and
 * attaches it to the RecyclerView. Callers then fill the list through updateData, which refills
 * that same list object in place. A tap reads the item back from the adapter, passes its position
 * and item to onSelect, then dismisses the popup.
 */
package com.lorlatra.commonlibrary.view.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.adapter.ListIconAdapter
import com.lorlatra.commonlibrary.pinterface.ListIconShowInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder

/**
 * T limits items to ListIconShowInterface; onSelect receives the tapped position and item, and
 * runs before the popup dismisses itself.
 */
class ListIconPopup<T : ListIconShowInterface>(context: Context, var onSelect: (position: Int, result: T) -> Unit) : PopupWindow(context) {
    /**
     * 数据
     */
    var dataList: ArrayList<T> = ArrayList()

    /**
     * adapter
     */
    var adapter: ListIconAdapter<T>? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.clib_pop_order_search_type, null)
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
        width = ConstraintLayout.LayoutParams.WRAP_CONTENT

        height =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        } else {
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        }

        isOutsideTouchable = true
        isFocusable = true
        // adapter
        val iconAdapter = ListIconAdapter(context, dataList)
        iconAdapter.mOnItemClickListener = (object : BaseRecycleViewHolder.OnItemClickListener {
            override fun onItemClick(view: View, i: Int) {
                // The item is looked up through the adapter's getDataList rather than dataList; if
                // that list is null or the entry is null, onSelect is skipped but the popup still
                // closes.
                val list = iconAdapter.getDataList()
                if (list != null){
                    val item = list.get(i) as ListIconShowInterface?
                    if (item != null){
                        onSelect.invoke(i, item as T)
                    }
                }
                dismiss()
            }
        })
        adapter = iconAdapter
        // 列表
        val rlPopListSelectInfo = contentView.findViewById<RecyclerView>(R.id.rvPopHomeMoreInfo)
        rlPopListSelectInfo.adapter = adapter
        rlPopListSelectInfo.layoutManager = LinearLayoutManager(context)
    }

    /**
     * 更新数据
     */
    fun updateData(list: ArrayList<T>?): ListIconPopup<T> {
        // Clears and refills dataList in place, so the list object handed to the adapter in init
        // is the one that changes; a null list leaves the popup empty.
        dataList.clear()
        if (list != null) {
            dataList.addAll(list)
        }
        adapter?.notifyDataSetChanged()
        return this
    }

}
