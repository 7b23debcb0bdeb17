/*
 * Binds a single-column list of task sections, each holding a horizontal tab strip driven by a
 * nested TaskTabAdapter. Tab clicks go up through the nested adapter's callback, which records the
 * index in selectedIndex and forwards it to tabNext. On every rebind, selectedIndex and the
 * section's taskList are pushed back into the nested adapter. Whether the empty-state layout shows
 * depends on contentList, which is read here but set from outside.
 */
package com.renbevo.modulecorebplus.adapter.home

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.module_base_component.view.decoration.SpaceItemDecoration
import com.renbevo.modulecorebplus.R
import com.renbevo.modulecorebplus.model.result.HomeTaskContentResult
import com.renbevo.modulecorebplus.model.result.HomeTaskResult
import com.renbevo.modulecorebplus.model.result.HomeTaskTabResult
import java.util.ArrayList

class HomeTabTaskAdapter(
    list: ArrayList<HomeTaskResult>?,
    var tabNext: (Int, HomeTaskTabResult) -> Unit
) :
    VLayoutBaseAdapter<HomeTaskResult>(list) {

    /**
     * This value is shared by every section, so each tab strip is restored to the last tab clicked
     * in any of them.
     */
    var selectedIndex: Int = 0

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    var padding = 0
    var contentList: ArrayList<HomeTaskContentResult>? = null

    override fun getLayoutRes(): Int {
        return R.layout.bplus_item_home_task
    }

    override fun displayInfo(itemView: View, position: Int, child: HomeTaskResult) {
        // The tab list is set up only once per item view
        if (itemView.findViewById<RecyclerView>(R.id.rvItemTaskTab).adapter == null) {
            if (padding == 0) {
                padding = dp2pxAuto(itemView.context, 8f)
            }
            // Running this only while the adapter is unset keeps a recycled view from stacking
            // another SpaceItemDecoration, and so extra spacing, on each rebind.
            itemView.findViewById<RecyclerView>(R.id.rvItemTaskTab)
                .addItemDecoration(SpaceItemDecoration(padding, 0, 0))
            itemView.findViewById<RecyclerView>(R.id.rvItemTaskTab).layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)

            itemView.findViewById<RecyclerView>(R.id.rvItemTaskTab).adapter =
                TaskTabAdapter(itemView.context, ArrayList()) { index,tab ->
                    selectedIndex = index
                    tabNext.invoke(index,tab)
                }

        }


        itemView.findViewById<RecyclerView>(R.id.rvItemTaskTab).adapter.let {
            if (it is TaskTabAdapter) {
                it.selectedPosition = selectedIndex
                // The nested list is replaced in place, and a null taskList leaves the strip
                // empty.
                it.getDataList()?.clear()
                child.taskList?.let { list ->
                    it.getDataList()?.addAll(list)
                }
            }

            it?.notifyDataSetChanged()
        }

        // Only more than one entry hides the empty-state view: 0 or 1 entries show it and 3
        // entries hide it, matching the size > 1 test in HomeTaskContentAdapter.bindOtherItems.
        if (contentList.isNullOrEmpty()) {
            itemView.findViewById<LinearLayout>(R.id.llNoDataRoot)?.visibility=View.VISIBLE
        } else {
            contentList?.let {
                if (it.size > 1) {
                    itemView.findViewById<LinearLayout>(R.id.llNoDataRoot)?.visibility=View.GONE
                } else {
                    itemView.findViewById<LinearLayout>(R.id.llNoDataRoot)?.visibility=View.VISIBLE
                }
            }

        }
    }
}
