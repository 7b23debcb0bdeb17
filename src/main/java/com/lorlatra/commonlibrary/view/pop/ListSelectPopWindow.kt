/*
 * Shows a full-width popup with a RecyclerView list of ListShowInterface items and two cancel
 * views that close it. The same dataList instance is given to ListSelectAdapter at construction,
 * so refreshData fills that list in place, sets the adapter's selected position and redraws, then
 * returns the window so calls can be chained. A tapped row passes its position and the dataList
 * entry at that position to next, then dismisses the window.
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
import com.lorlatra.commonlibrary.adapter.ListSelectAdapter
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.Utils

/**
 * 列表弹窗
 */
class ListSelectPopWindow<T : ListShowInterface>(context: Context, var next: (index: Int, data: T) -> Unit) :
    PopupWindow(context) {
    /**
     * The adapter holds this same instance, so refill it rather than reassign it. A new list here
     * would leave the adapter showing the old one while clicks index the new one.
     */
    var dataList = ArrayList<T>()
    var adapter: ListSelectAdapter<T>? = null

    init {
        contentView = (context.applicationContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.clib_pop_list_select, null
        )

        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent_50)))

        //设置弹窗布局界面的宽高
        // 设置弹出窗体的宽
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置弹出窗体的高
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // With a background drawable set, outside touches plus focus let a tap outside the window
        // or the back key dismiss it.
        isOutsideTouchable = true
        // 设置弹出窗体可点击
        isFocusable = true
        adapter = ListSelectAdapter(context, dataList)
        adapter!!.mOnItemClickListener = (object : BaseRecycleViewHolder.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                run {
                    if (!Utils.isFastDoubleClick()) {

                        return
                    }
                    // The adapter's position indexes dataList directly, because both share one
                    // list. The callback runs before dismiss.
                    next.invoke(position, dataList[position])
                    dismiss()
                }
            }
        })


        // Inside apply, a bare adapter would resolve to the RecyclerView's own property, so the
        // qualified this is needed to read the window's adapter.
        contentView.findViewById<RecyclerView>(R.id.rlPopListSelectInfo).apply {
            adapter = this@ListSelectPopWindow.adapter
            layoutManager = LinearLayoutManager(context)
        }
        val onClickListener: View.OnClickListener =
            View.OnClickListener { if (!Utils.isFastDoubleClick()) return@OnClickListener else dismiss() }
        contentView.findViewById<View>(R.id.vPopWindowCancel2).setOnClickListener(onClickListener)
        contentView.findViewById<View>(R.id.vPopWindowCancel).setOnClickListener(onClickListener)
    }


    fun refreshData(list: ArrayList<T>?, select: Int): ListSelectPopWindow<T> {
        dataList.clear()
        // A null list leaves the popup empty.
        list?.let { dataList.addAll(it) }
        // select goes to the adapter unchecked against the new list size.
        adapter?.selectedPosition = select
        adapter?.notifyDataSetChanged()
        return this
    }


}
