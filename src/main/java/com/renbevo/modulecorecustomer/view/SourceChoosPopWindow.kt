/*
 * Shows a full-width popup where channel sources are chosen from ChannelChildAdapter items laid
 * out by FlowLayoutManager. bind copies the groups with Utils.depCopy and hands that copy to a new
 * adapter, or null when startIndex is null. The OK button reports the copied list and the
 * adapter's selectedPosition through the constructor's callback, then dismisses. Cancel dismisses
 * without a callback, and clear resets the items' isSelected flags. Before bind, the adapter is
 * null and the buttons report or clear nothing.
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
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.adapter.ChannelChildAdapter
import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult
import com.renbevo.flowlayout.FlowLayoutManager
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorecustomer.R

class SourceChoosPopWindow(
    context: Context,
    next: (ArrayList<ChannelResult>, selectIndex: Int?) -> Unit
) : PopupWindow(context) {

    var channels: ArrayList<ChannelResult> = arrayListOf()
    var callback = next
    /**
     * Starts at 0 and is read only by the clear button; setting it to null makes clearing skip the
     * flag reset.
     */
    var selectedIndex: Int? = 0
    var adapter: ChannelChildAdapter? = null

    init {
        val inflater = context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView = inflater.inflate(R.layout.cus_pop_source_choose, null)
        this.contentView = contentView
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.transparent_50)))
        width = RelativeLayout.LayoutParams.MATCH_PARENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Together with isFocusable, this lets a tap outside or the back key dismiss the popup.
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
    private fun onCancelClick(popWindow: SourceChoosPopWindow, view: View) {
        // Cancel dismisses only when Utils.isFastDoubleClick() returns true; otherwise the tap is
        // dropped.
        if (!Utils.isFastDoubleClick()) return
        popWindow.dismiss()
    }

    //确定
    private fun onOkClick(popWindow: SourceChoosPopWindow, view: View) {
        // selectedPosition is null when bind has not run, because the adapter is still null.
        popWindow.callback(popWindow.channels, popWindow.adapter?.selectedPosition)
        popWindow.dismiss()
    }

    //清除
    private fun onClearClick(popWindow: SourceChoosPopWindow, view: View) {
        // With selectedIndex at its default of 0, this clears every selected flag and redraws.
        popWindow.clearSelected(selectedIndex)
    }

    fun bind(
        groups: ArrayList<ChannelResult>,
        startIndex: Int?
    ): SourceChoosPopWindow {

        // Each bind replaces the list and adapter, so earlier selections are discarded.
        channels = Utils.depCopy(groups)

        // takeIf passes channels only when startIndex is non-null, so bind(groups, null) gives the
        // adapter null data; the lambda is handed to the adapter to run syncSelection.
        this.adapter = ChannelChildAdapter(channels.takeIf { startIndex != null }) {
            syncSelection()
        }

        contentView.findViewById<RecyclerView>(R.id.rvChannelChild).layoutManager = FlowLayoutManager()
        contentView.findViewById<RecyclerView>(R.id.rvChannelChild).adapter = adapter

        syncSelection()

        return this
    }

    /**
     * 清除已选内容
     */
    fun clearSelected(selectedIndexCopy: Int? = null) {
        // Only whether the index is null matters here; its value is not read.
        if (selectedIndexCopy != null) {
            adapter?.data?.let {
                for (data in it) {
                    if (data.isSelected) {
                        data.isSelected = false
                    }
                }
            }
        }
        // The redraw runs even when nothing was cleared.
        adapter?.notifyDataSetChanged()
    }

    fun syncSelection() {
        adapter?.data?.let {
            for (data in it) {
                data.isSelected
            }
        }
    }
}
