/*
 * Shows ListIconShowInterface items as a vertical list in a wrap-content PopupWindow inflated from
 * clib_pop_daily_share, and reports the tapped one through onItemSelected. Callers fill it through
 * updateItems, which refills items and refreshes the ListIconAdapter built in init. A tap travels
 * from the adapter to DailyShareItemClickListener, which looks the item up by position, hands
 * position and item to the callback, then dismisses the window.
 */
package com.lorlatra.commonlibrary.view.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.adapter.ListIconAdapter
import com.lorlatra.commonlibrary.pinterface.ListIconShowInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder

class DailyShareWindow<T : ListIconShowInterface>(
    context: Context,
    var onItemSelected: (Int, T) -> Unit
) :
    PopupWindow(context) {


    // 初始化数据列表
    var items: ArrayList<T> = ArrayList()

    /**
     * 更新数据的方法，接受一个新的数据集合作为参数
     */
    fun updateItems(list: ArrayList<T>?): DailyShareWindow<T> {
        // Refills the same list rather than replacing it; a null argument leaves the window empty,
        // and returning this lets a caller chain straight into showing it.
        items.clear()
        list?.let {
            items.addAll(it)
        }
        adapter?.notifyDataSetChanged()
        return this
    }

    /**
     * 条目点击事件
     */
    private class DailyShareItemClickListener<T : ListIconShowInterface>(private val adapter: ListIconAdapter<T>,
                                                                         private val window: DailyShareWindow<T>) :
        BaseRecycleViewHolder.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            adapter.getDataList()?.get(position)?.let {
                window.onItemSelected(position, it)
            }
            // Dismissal happens even when getDataList() gives null and no callback fired.
            window.dismiss()
        }
    }


    var adapter: ListIconAdapter<T>? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.clib_pop_daily_share, null)
        contentView = view

        setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    context,
                    R.color.transparent
                )
            )
        )
        width = LinearLayout.LayoutParams.WRAP_CONTENT
        height = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LinearLayout.LayoutParams.WRAP_CONTENT
        } else {
            LinearLayout.LayoutParams.WRAP_CONTENT
        }
        // Outside touches dismiss the popup, and focusability lets it take key events such as
        // back.
        isOutsideTouchable = true
        isFocusable = true

        // 初始化 Adapter
        adapter = ListIconAdapter<T>(context, items).apply {
            // 设置点击事件
            mOnItemClickListener = DailyShareItemClickListener(this, this@DailyShareWindow)
        }

        // 初始化 RecyclerView 并设置 Adapter
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvPopDailyShareInfo).apply {
            // Inside apply, adapter means the RecyclerView's own property, so the window's field
            // needs the this@DailyShareWindow qualifier.
            adapter = this@DailyShareWindow.adapter // 使用已初始化的 Adapter
            layoutManager = LinearLayoutManager(context)
        }

    }
}
