/*
 * Shows a full-width popup with a vertical list of choosable filter items and returns the edited
 * list through a callback. The caller passes the callback to the constructor, then calls
 * applyFilter to load a list. applyFilter keeps the result of Utils.depCopy, builds the adapter on
 * that kept list, and returns the window so show can be chained. The clear button empties each
 * item's choose map and refreshes the list. The confirm button passes the kept list to callback
 * and dismisses the window. Until applyFilter runs, filterList is empty and adapter is null.
 */
package com.renbevo.modulecorecustomer.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.adapter.dedit.MoreFilterTextAdapter
import com.lorlatra.commonlibrary.model.edit.dt.DEditChooseMoreResult
import com.lorlatra.commonlibrary.model.edit.dt.DEditInterface
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecorecustomer.R

class MoreFilterPopWindow(ctx: Context, next: (data: ArrayList<DEditInterface>) -> Unit) :
        PopupWindow(ctx) {
    /**
     * Receives filterList when the confirm button is pressed; the owner can replace it after
     * construction.
     */
    var callback: (data: ArrayList<DEditInterface>) -> Unit = next
    var filterList: ArrayList<DEditInterface> = arrayListOf()
    var adapter: MoreFilterTextAdapter? = null

    init {
        val inflater: LayoutInflater = ctx.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.cus_pop_customer_filter, null)
        this.contentView = view
        this.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(ctx, R.color.transparent_50)))
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        // On API 24 and above the window wraps its content height; on lower versions it fills the
        // parent.
        if (Build.VERSION.SDK_INT >= 24) {
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            this.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // With a background set, being touchable outside lets a tap outside the window dismiss it,
        // and being focusable lets Back dismiss it.
        this.isOutsideTouchable = true
        this.isFocusable = true
        view.findViewById<View>(R.id.vPopWindowCancel2).setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            this.dismiss()
        }
        view.findViewById<TextView>(R.id.tvDatePickeOk).setOnClickListener {
            callback.invoke(filterList)
            dismiss()
        }
        view.findViewById<TextView>(R.id.tvDatePickerDelete).setOnClickListener {
            clearChooseMap()
        }
    }

    /**
     * Every item must be a DEditChooseMoreResult or the cast throws ClassCastException. While
     * adapter is still null, the maps are cleared but nothing is redrawn.
     */
    fun clearChooseMap(){
        for(item in filterList){
            (item as DEditChooseMoreResult).chooseMap.clear()
        }
        adapter?.notifyDataSetChanged()
    }


    fun applyFilter(filterList: ArrayList<DEditInterface>): MoreFilterPopWindow {
        // The adapter and the confirm button both use this kept list, so choices made in the list
        // are exactly what callback receives.
        this.filterList = Utils.depCopy(filterList)
        adapter = MoreFilterTextAdapter(this.filterList)
        val rvFilter = contentView.findViewById<RecyclerView>(R.id.rvFilter)
        val linearLayoutManager = LinearLayoutManager(contentView.context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        rvFilter.layoutManager = linearLayoutManager
        contentView.findViewById<RecyclerView>(R.id.rvFilter).adapter = adapter
        return this
    }
}
