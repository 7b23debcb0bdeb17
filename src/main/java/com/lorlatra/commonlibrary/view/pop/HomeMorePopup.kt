/*
 * Lists ListIconShowInterface items in a wrap-content PopupWindow built from clib_pop_home_more
 * and passes the tapped position and item to onItemSelected. updateItems refills items and
 * notifies the ListIconAdapter created in init; HomeMoreItemClickListener connects a tap on the
 * adapter back to the popup, reading the item from the adapter's data list before calling the
 * callback and dismissing.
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

class HomeMorePopup<T : ListIconShowInterface>(
    context: Context,
    var onItemSelected: (Int, T) -> Unit
) :
    PopupWindow(context) {


    // 初始化数据列表
    var items: ArrayList<T> = ArrayList()

    /**
     * 更新数据的方法，接受一个新的数据集合作为参数
     */
    fun updateItems(list: ArrayList<T>?): HomeMorePopup<T> {
        // items keeps its identity across updates; a null list just empties it, and the return
        // value allows chaining, such as updateItems(list) followed by a show call.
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
    private class HomeMoreItemClickListener<T : ListIconShowInterface>(private val adapter: ListIconAdapter<T>,
                                                                       private val popup: HomeMorePopup<T>) :
        BaseRecycleViewHolder.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // If the adapter's data list is null the callback is skipped, yet dismiss() below
            // still runs.
            adapter.getDataList()?.get(position)?.let {
                popup.onItemSelected(position, it)
            }
            popup.dismiss()
        }
    }


    var adapter: ListIconAdapter<T>? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.clib_pop_home_more, null)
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
        // With both flags set, a touch outside the content closes the popup and it receives key
        // input like back.
        isOutsideTouchable = true
        isFocusable = true

        // 初始化 Adapter
        adapter = ListIconAdapter<T>(context, items).apply {
            // 设置点击事件
            mOnItemClickListener = HomeMoreItemClickListener(this, this@HomeMorePopup)
        }

        // 初始化 RecyclerView 并设置 Adapter
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvPopHomeMoreInfo).apply {
            // The qualifier is needed because plain adapter inside apply resolves to
            // RecyclerView.adapter, which this line is assigning.
            adapter = this@HomeMorePopup.adapter // 使用已初始化的 Adapter
            layoutManager = LinearLayoutManager(context)
        }

    }
}
