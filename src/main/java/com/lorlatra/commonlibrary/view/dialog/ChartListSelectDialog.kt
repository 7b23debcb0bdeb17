/*
 * Shows a dialog that lists chart indicators in a RecyclerView, where tapping an entry toggles its
 * isSelect flag and keeps selectedItems in step. The adapter is built once in init around the
 * items list itself, so setData refills that same list in place and then refreshes the adapter.
 * After each change, selected entries are grayed when exactly one is selected and ungrayed
 * otherwise. Confirming hands selectedItems to confirmListener and dismisses the dialog.
 */
package com.lorlatra.commonlibrary.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbevo.commonlibrary.R
import com.lorlatra.commonlibrary.adapter.ChartTagChooseAdapter
import com.lorlatra.commonlibrary.pinterface.ChartTagChooseInterface
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.view.DisplayDialog
import java.util.ArrayList

/**
 * @Description 指标选择弹窗
 */
class ChartListSelectDialog<T : ChartTagChooseInterface>(context: Context) : DisplayDialog(context, R.style.AlertDialogStyle) {

    /**
     * The adapter holds this list by reference, so setData clears and refills it rather than
     * replacing it.
     */
    var items: ArrayList<T> = ArrayList()
    /**
     * setData rebuilds this from entries whose isSelect is already true.
     */
    var selectedItems: ArrayList<ChartTagChooseInterface> = ArrayList()
    var confirmListener: ((ArrayList<ChartTagChooseInterface>) -> Unit)? = null
    private var adapter: ChartTagChooseAdapter<T>? = null

    init {
        val rootView =
            context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = rootView.inflate(R.layout.clib_dialog_chart_index_select, null)
        addCustomView(view)

        // Fixes the dialog width at 280dp, converted to pixels.
        window?.attributes?.width = context.dp2pxAuto(280f)

        //选择的标签总数不能超过5个，其中，仅选中一个指标的情况下，不能被取消选择。
        adapter = ChartTagChooseAdapter(getContext(),items,  {child, isChecked ->
            if (isChecked) {
                // When isChecked is true and only one entry is selected, the tap is ignored, so
                // the last remaining selection cannot be cleared.
                if (selectedItems.size == 1)
                    return@ChartTagChooseAdapter
                child.isSelect = !child.isSelect
                if (child.isSelect) selectedItems.add(child)
                else selectedItems.remove(child)

                // With exactly one selection, for example after going from two to one, that entry
                // is grayed; with zero or several, selected entries are ungrayed.
                if (selectedItems.size == 1) {
                    items.forEach {
                        if (it.isSelect) it.isGray = true
                    }
                } else {
                    items.forEach {
                        if (it.isSelect) it.isGray = false
                    }
                }
                adapter?.notifyDataSetChanged()
                return@ChartTagChooseAdapter
            }
            // For unchecked taps, five existing selections block the toggle with a toast; with
            // four selected, the toggle proceeds and makes five.
            if (selectedItems.size >= 5) {
                showView?.context?.apply {
                    val toast = Toast.makeText(this, "您至多可选择5个指标在图表中显示", Toast.LENGTH_SHORT)
                    toast.show()
                }
                return@ChartTagChooseAdapter
            }
            child.isSelect = !child.isSelect
            if (child.isSelect) selectedItems.add(child)
            else selectedItems.remove(child)

            if (selectedItems.size == 1) {
                items.forEach {
                    if (it.isSelect) it.isGray = true
                }
            } else {
                items.forEach {
                    if (it.isSelect) it.isGray = false
                }
            }
            adapter?.notifyDataSetChanged()
        })
        view.findViewById<RecyclerView>(R.id.rvIndexData)?.apply {
            layoutManager = LinearLayoutManager(this@ChartListSelectDialog.context)
            adapter = this@ChartListSelectDialog.adapter
        }
        view.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tvMakeSure)?.setOnClickListener {
            // Confirmation is gated on Utils.isFastDoubleClick, and the listener receives the live
            // selectedItems list, not a copy.
            if (!Utils.isFastDoubleClick())
                return@setOnClickListener
            confirmListener?.invoke(selectedItems)
            dismiss()
        }
    }

    fun setData(list: ArrayList<T>?): ChartListSelectDialog<*> {
        this.items.clear()
        // A new list is assigned rather than cleared, so a list handed to an earlier
        // confirmListener call is not emptied.
        selectedItems = ArrayList()
        list?.let {
            this.items.addAll(list)
            list.forEach {
                // Entries already marked isSelect are added to a fresh selectedItems list.
                if (it.isSelect) selectedItems.add(it)
            }
        }
        // Applies the click handler's graying rule, so a preset single selection starts grayed.
        if (selectedItems.size == 1) {
            items.forEach {
                if (it.isSelect) it.isGray = true
            }
        } else {
            items.forEach {
                if (it.isSelect) it.isGray = false
            }
        }
        adapter?.notifyDataSetChanged()
        // Returns the dialog for call chaining.
        return this
    }

}
