/*
 * Shows a full-width filter panel in a PopupWindow where the user edits a list of DEditInterface
 * conditions, then confirms or clears them. bindFilterList sets up the list: until it is called,
 * filterList is empty and rvFilter has no adapter. It stores the result of Utils.depCopy on the
 * caller's list and binds a MoreFilterTextAdapter built on that result. Confirm hands filterList
 * to onConfirm and dismisses. The delete button clears every entry's choices without closing, and
 * the backdrop view dismisses without reporting.
 */
package com.lorlatra.commonlibrary.view.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.adapter.dedit.MoreFilterTextAdapter
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.renbevo.commonlibrary.R
import com.renbevo.module_base_component.utils.Utils

class MoreFilterPopup(context: Context, var onConfirm: (filterList: ArrayList<DEditInterface>) -> Unit) : PopupWindow(context) {

    var filterList: ArrayList<DEditInterface> = ArrayList()

    var adapter: MoreFilterTextAdapter? = null

    init {
        val inflater = context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.clib_pop_list_filter, null)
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
        // 点击空白区域隐藏
        contentView.findViewById<View>(R.id.vPopWindowCancel2).setOnClickListener(this::onCancelClick)
        // 确定
        contentView.findViewById<TextView>(R.id.tvDatePickeOk).setOnClickListener(this::onConfirmClick)
        // 删除条件
        contentView.findViewById<TextView>(R.id.tvDatePickerDelete).setOnClickListener(this::onClearClick)
    }

    private fun onCancelClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        // Unlike cancel, there is no fast-click gate here; onConfirm receives the same filterList
        // object the adapter was built on.
        onConfirm.invoke(filterList)
        dismiss()
    }

    private fun onClearClick(view: View) {
        clearSelection()
    }

    fun bindFilterList(filterList: ArrayList<DEditInterface>): MoreFilterPopup {
        // Replaces filterList and builds a new adapter and layout manager on each call, so
        // rebinding discards the previous adapter.
        this.filterList = Utils.depCopy(filterList)
        adapter = MoreFilterTextAdapter(this.filterList)
        val linearLayoutManager = LinearLayoutManager(contentView.context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        contentView.findViewById<RecyclerView>(R.id.rvFilter).layoutManager = linearLayoutManager
        contentView.findViewById<RecyclerView>(R.id.rvFilter).adapter = adapter
        return this
    }

    /**
     * 清空选择
     */
    fun clearSelection() {
        // Every entry must be a DEditChooseMoreResult, since the cast throws for any other
        // DEditInterface type; with an empty list this does nothing but refresh.
        filterList.forEach { (it as DEditChooseMoreResult).chooseMap.clear() }
        adapter?.notifyDataSetChanged()
    }
}
