/*
 * Binds each EsPlanViewResult into a row with two horizontal lists built from the same item.list:
 * a tab strip of house type names and a strip of plan cards. Tab n therefore matches plan n.
 * Tapping a tab selects it and scrolls the plans to that index. When the plan strip stops
 * scrolling, the first visible plan selects its tab. Both callbacks share the selection flags in a
 * list made fresh on each bind. The planAdapter and houseTypeTitleAdapter fields hold only the
 * adapters from the latest bind.
 */
package com.renbevo.modulecoreestate.adapter.report

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.DefaultLayoutHelper
import com.renbevo.module_base_component.commom.base.VLayoutBaseAdapter
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.ChooseHouseTypeAdapter
import com.renbevo.modulecoreestate.model.result.EsPlanInfo
import com.renbevo.modulecoreestate.model.result.EsPlanViewResult
import com.renbevo.modulecoreestate.model.result.report.ChooseHouseTypeResult
import java.util.ArrayList

/**
 * deleteClick receives the position and EsPlanInfo that PlanInfoAdapter hands to its own callback.
 */
class EsCreatePlanAdapter(list: ArrayList<EsPlanViewResult>?, var deleteClick: (position: Int, child: EsPlanInfo) -> Unit) : VLayoutBaseAdapter<EsPlanViewResult>(list) {
    /**
     * Replaced on every bind, so with several rows it points at the most recently bound row's
     * adapter.
     */
    var planAdapter: PlanInfoAdapter? = null

    var houseTypeTitleAdapter: ChooseHouseTypeAdapter? = null

    override fun getLayoutRes(): Int {
        return R.layout.es_layout_create_recycler
    }

    override fun displayInfo(itemView: View, i: Int, item: EsPlanViewResult) {
        val context = itemView.context
        // Each bind builds its own tab list from this item, which its tab row and plan row use.
        val selectedHouseTypes = ArrayList<ChooseHouseTypeResult>()
        itemView.findViewById<RecyclerView>(R.id.EsRvCreateTitle).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // A null list gives no tabs. A null entry still adds a tab, which keeps tab indices
            // lined up with plan indices.
            item.list?.forEach {
                val houseTypeName = StringUtls.getFitString(it?.houseTypeName)
                selectedHouseTypes.add(ChooseHouseTypeResult(houseTypeName))
            }
            // The first tab starts selected, and an empty list selects nothing.
            if (selectedHouseTypes.size>0) {
                selectedHouseTypes[0].isSelect = true
            }

            // For example, tapping tab 2 of 3 clears all flags, sets tab 2, smoothly scrolls the
            // plan strip to plan 2 and redraws both strips.
            houseTypeTitleAdapter = ChooseHouseTypeAdapter(context, selectedHouseTypes) { position, child ->
                selectedHouseTypes.forEach {
                    it.isSelect = false
                }
                child.isSelect = true
                itemView.findViewById<RecyclerView>(R.id.EsRvCreateLayout).smoothScrollToPosition(position)
                itemView.findViewById<RecyclerView>(R.id.EsRvCreateTitle).adapter?.notifyDataSetChanged()
                itemView.findViewById<RecyclerView>(R.id.EsRvCreateLayout).adapter?.notifyDataSetChanged()
            }
            adapter = houseTypeTitleAdapter
            houseTypeTitleAdapter?.notifyDataSetChanged()
        }

        itemView.findViewById<RecyclerView>(R.id.EsRvCreateLayout).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Gets the same item.list the tabs were built from, which is what makes the tab and
            // plan indices match.
            planAdapter = PlanInfoAdapter(R.layout.es_layout_create_plan, item.list) {position, child ->
                this@EsCreatePlanAdapter.deleteClick(position, child)
            }
            adapter = planAdapter
            planAdapter?.notifyDataSetChanged()
            // A rebound row drops the listener of its previous bind, which holds that bind's tabs.
            clearOnScrollListeners()
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Reacting only at idle, not during drag or fling, updates the tab once the
                    // scroll has settled.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val manager = recyclerView.layoutManager as LinearLayoutManager
                        // For example, if plan 1 is still partly visible at the left edge when
                        // scrolling stops, this returns 1 and tab 1 becomes selected.
                        val firstVisiblePosition = manager.findFirstVisibleItemPosition()
                        // -1 means no plan is visible, such as when the list is empty, and then
                        // the selection is left unchanged.
                        if (firstVisiblePosition != -1) {
                            selectedHouseTypes.forEach {
                                it.isSelect = false
                            }
                            selectedHouseTypes[firstVisiblePosition].isSelect = true
                            itemView.findViewById<RecyclerView>(R.id.EsRvCreateTitle).adapter?.notifyDataSetChanged()
                            itemView.findViewById<RecyclerView>(R.id.EsRvCreateTitle).smoothScrollToPosition(firstVisiblePosition)
                            recyclerView.adapter?.notifyDataSetChanged()
                        }
                    }
                }
            })
        }
    }

    /**
     * Gives each item its own full row in the outer list.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return DefaultLayoutHelper()
    }
}
