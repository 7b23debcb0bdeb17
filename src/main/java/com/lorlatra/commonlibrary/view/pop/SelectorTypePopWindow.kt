/*
 * Shows filter options from a ProductTypeBaseResult as wrapping chips and reports the result when
 * the user confirms or resets. updateSelection binds the result: its selList fills the list shown
 * by ChooseAdapter, and its chooseMap is handed to the adapter. Chip taps are passed to
 * chooseChild on the bound result, which holds the choices, so with no result bound a tap changes
 * nothing. Reset clears chooseMap before reporting, OK reports the result unchanged, and both
 * dismiss.
 */
package com.lorlatra.commonlibrary.view.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.renbevo.commonlibrary.R
import com.lorlatra.commonlibrary.adapter.ChooseAdapter
import com.lorlatra.commonlibrary.model.result.ProductTypeBaseResult
import com.lorlatra.commonlibrary.pinterface.ListShowInterface

/**
 * 删选器
 *
 * 自适应长度
 */
class SelectorTypePopWindow(
    context: Context,
    var onSelected: (ProductTypeBaseResult?) -> Unit
) : PopupWindow(context) {
    /**
     * Bound by updateSelection and null until then.
     */
    var productTypeBaseResult: ProductTypeBaseResult? = null
    var listShowInterfaceList: ArrayList<ListShowInterface> = ArrayList()
    var adapter: ChooseAdapter? = null

    init {

        val rootView =
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.clib_pop_selector_type, null
            )
        contentView = rootView

        val backdrop = ColorDrawable(ContextCompat.getColor(context, R.color.transparent_50))
        setBackgroundDrawable(backdrop)

        //设置宽高
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = if (Build.VERSION.SDK_INT >= 24) { //填兼容后的高度参数
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }

        //窗口外点击可关闭，并获取焦点
        isOutsideTouchable = true
        isFocusable = true

        // FlexboxLayoutManager lays the chips out in rows that wrap onto the next line.
        val flexboxLayoutManager = FlexboxLayoutManager(context)

        adapter = ChooseAdapter(context, listShowInterfaceList)
        contentView.findViewById<RecyclerView>(R.id.rvProductType).apply {
            this.adapter = this@SelectorTypePopWindow.adapter
            this.layoutManager = flexboxLayoutManager
        }.adapter?.let {
            (it as ChooseAdapter).onItemClick = {
                productTypeBaseResult?.chooseChild(it) {
                    // The redraw runs inside the lambda given to chooseChild, so the chips refresh
                    // only when chooseChild invokes it.
                    adapter?.notifyDataSetChanged()
                }
            }
        }

        //点击取消
        contentView.findViewById<View>(R.id.vPopWindowCancel1).setOnClickListener {
            dismiss()
        }
        contentView.findViewById<View>(R.id.vPopWindowCancel2).setOnClickListener {
            dismiss()
        }

        //重置
        contentView.findViewById<TextView>(R.id.tvReset).setOnClickListener {
            // With no result bound the clear is skipped and null is reported.
            productTypeBaseResult?.chooseMap?.clear()
            onSelected(productTypeBaseResult)
            dismiss()
        }

        //确定
        contentView.findViewById<TextView>(R.id.tvOk).setOnClickListener {
            onSelected(productTypeBaseResult)
            dismiss()
        }
    }

    /**
     * Refills the shown list without notifying the adapter and without touching the bound result
     * or its chooseMap.
     */
    fun setItems(list: ArrayList<ListShowInterface>): SelectorTypePopWindow {
        listShowInterfaceList.clear()
        listShowInterfaceList.addAll(list)
        return this
    }

    /**
     * A null result empties the list and gives the adapter a null chooseMap; returns itself for
     * chaining.
     */
    fun updateSelection(result: ProductTypeBaseResult?): SelectorTypePopWindow {
        productTypeBaseResult = result
        listShowInterfaceList.clear()
        productTypeBaseResult?.selList?.let {

            listShowInterfaceList.addAll(it)
        }
        adapter?.apply {
            this.chooseMap = productTypeBaseResult?.chooseMap
            this.notifyDataSetChanged()
        }
        return this
    }
}
