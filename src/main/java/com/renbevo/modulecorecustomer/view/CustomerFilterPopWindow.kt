/*
 * Shows a full-width popup for picking extra customer filters. bind copies the given list with
 * Utils.depCopy and shows the copy in a vertical RecyclerView through MoreFilterTextAdapter, so
 * the adapter's edits land in the copy rather than in the caller's list. The OK button passes that
 * copy to the constructor's callback and dismisses. The cancel view dismisses without a callback,
 * and the reset button clears every item's chooseMap. bind must run before the popup is shown,
 * since the list is empty and the adapter null until then.
 */
package com.renbevo.modulecorecustomer.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.adapter.dedit.MoreFilterTextAdapter
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorecustomer.R

/**
 * 客户列表--更多筛选
 */

class CustomerFilterPopWindow(
    context: Context,
    next: (ArrayList<DEditInterface>) -> Unit
) : PopupWindow(context) {

    /**
     * Replaced on each bind; the adapter edits this list, and the OK button hands it to callback.
     */
    var filterList: ArrayList<DEditInterface> = arrayListOf()
    var callback = next
    var adapter: MoreFilterTextAdapter? = null

    init {
        val inflater = context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView = inflater.inflate(R.layout.cus_pop_customer_filter, null)
        this.contentView = contentView
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent_50)))
        width = RelativeLayout.LayoutParams.MATCH_PARENT
        // From Android N on, the popup wraps its content; on older versions it fills the parent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Together with isFocusable, this lets a tap outside the popup or the back key dismiss it.
        isOutsideTouchable = true

        //点击外部关闭
        isFocusable = true
        //按钮回调
        contentView.findViewById<View>(R.id.vPopWindowCancel2).setOnClickListener { view ->
            onCancelClick(this, view)
        }

        contentView.findViewById<TextView>(R.id.tvDatePickeOk).setOnClickListener { view ->
            onOkClick(this, view)
        }

        contentView.findViewById<TextView>(R.id.tvDatePickerDelete).setOnClickListener { view ->
            onClearClick(this, view)
        }
    }

    //取消
    private fun onCancelClick(popWindow: CustomerFilterPopWindow, view: View) {
        // Cancel dismisses only when Utils.isFastDoubleClick() returns true; otherwise the tap is
        // dropped.
        if (!Utils.isFastDoubleClick()) return
        popWindow.dismiss()
    }

    //确定
    private fun onOkClick(popWindow: CustomerFilterPopWindow, view: View) {
        // Hands over the copied list with whatever choices the adapter has written into it, then
        // closes.
        popWindow.callback(popWindow.filterList)
        popWindow.dismiss()
    }

    //重置
    private fun onClearClick(popWindow: CustomerFilterPopWindow, view: View) {
        resetChoices()
    }

    fun bind(filterList: ArrayList<DEditInterface>): CustomerFilterPopWindow {
        // Each bind replaces both the list and the adapter, so choices made since the previous
        // bind are discarded.
        this.filterList = Utils.depCopy(filterList)
        this.adapter = MoreFilterTextAdapter(this.filterList)

        contentView.findViewById<RecyclerView>(R.id.rvFilter).layoutManager = LinearLayoutManager(contentView.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        contentView.findViewById<RecyclerView>(R.id.rvFilter).adapter = adapter
        return this
    }

    //重置
    fun resetChoices() {
        for (data in filterList) {
            // Every item must be a DEditChooseMoreResult; any other DEditInterface makes this cast
            // throw.
            val chooseData = data as DEditChooseMoreResult
            chooseData.chooseMap.clear()
        }
        // Before bind the adapter is null and the list is empty, so reset then does nothing.
        adapter?.notifyDataSetChanged()
    }
}
