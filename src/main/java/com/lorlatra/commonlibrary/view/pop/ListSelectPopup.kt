/*
 * Shows a full-width single-choice list in a PopupWindow over a half-transparent backdrop and
 * reports the chosen entry. Construction inflates the layout, builds a ListSelectAdapter over
 * dataList, binds it to the RecyclerView and hooks two cancel views to dismiss the popup.
 * updateData refills dataList in place and sets the adapter's selectedPosition before refreshing.
 * A tap passes the position and its dataList entry to onSelect, then dismisses.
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
import com.lorlatra.commonlibrary.adapter.ListSelectAdapter
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.Utils

class ListSelectPopup<T : ListShowInterface>(context: Context, var onSelect: (position: Int, result: T) -> Unit) : PopupWindow(context) {
    /**
     * 数据
     */
    var dataList: ArrayList<T> = ArrayList()

    /**
     * adapter
     */
    var adapter: ListSelectAdapter<T>? = null

    init {
        val inflater = context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.clib_pop_list_select, null)
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent_50)))
        width = ConstraintLayout.LayoutParams.MATCH_PARENT
        // On API 24 (N) and above the height wraps the content; below that it fills the parent.
        height = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        } else {
            ConstraintLayout.LayoutParams.MATCH_PARENT
        }
        isOutsideTouchable = true
        isFocusable = true
        // adapter
        adapter = ListSelectAdapter(context, dataList)
        adapter?.mOnItemClickListener = (object : BaseRecycleViewHolder.OnItemClickListener {
            override fun onItemClick(view: View, i: Int) {
                // The tap is acted on only when Utils.isFastDoubleClick() returns true; otherwise
                // it is dropped and the popup stays open.
                if (!Utils.isFastDoubleClick()) {
                    return
                }
                // Indexes dataList directly, so the position must fall within the list last set by
                // updateData.
                onSelect.invoke(i, dataList[i])
                dismiss()
            }
        })
        // 列表
        val rlPopListSelectInfo = contentView.findViewById<RecyclerView>(R.id.rlPopListSelectInfo)
        rlPopListSelectInfo.adapter = adapter
        rlPopListSelectInfo.layoutManager = LinearLayoutManager(context)
        // 点击空白区域隐藏
        contentView.findViewById<View>(R.id.vPopWindowCancel2).setOnClickListener(this::onCancelClick)
        contentView.findViewById<View>(R.id.vPopWindowCancel).setOnClickListener(this::onCancelClick)
    }

    /**
     * Uses the same Utils.isFastDoubleClick() gate as item taps and is shared by both cancel
     * views.
     */
    private fun onCancelClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        dismiss()
    }

    /**
     * 更新数据
     */
    fun updateData(list: ArrayList<T>?, position: Int): ListSelectPopup<T> {
        dataList.clear()
        if (list != null) {
            dataList.addAll(list)
        }
        // position goes to the adapter's selectedPosition as given, with no range check against
        // the new list.
        adapter?.selectedPosition = position
        adapter?.notifyDataSetChanged()
        return this
    }

}
