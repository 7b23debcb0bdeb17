/*
 * Shows one row per floor, and each row holds its own four-column room grid built by
 * SellControlRoomAdapter with the shared editable flag. Room taps go straight to next. Room
 * selection changes are gathered into selectedRooms, a single list shared by every floor, and
 * after each change selectNext receives the new total.
 */
package com.renbevo.modulemanager.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.modulemyorder.model.result.FloorDTOS
import com.example.modulemyorder.model.result.RoomDTOS
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.model.result.RoomEditVOS

class MarketControlDetailAdapter(context: Context, var list: ArrayList<FloorDTOS>?, var editable: Boolean, var next: (RoomDTOS?) -> Unit, var selectNext: (Int) -> Unit) : BaseRecycleAdapter<FloorDTOS>(context, list) {

    var selectedRooms = ArrayList<RoomEditVOS>()

    override fun createViewHolder(view: View): BaseRecycleViewHolder<FloorDTOS> {
        return object : BaseRecycleViewHolder<FloorDTOS>(view) {
            override fun upData(position: Int, child: FloorDTOS) {
                itemView.findViewById<TextView>(R.id.tvMarketFloor).text = StringUtls.getFitString(child.floorName)
                // A new room adapter is created on every bind, but selectedRooms lives on the
                // outer adapter, so selections made on any floor persist across rebinding.
                val adapter = SellControlRoomAdapter(context, child.roomDTOS, editable, { childRoom ->
                    next(childRoom)
                }, { isSel, code ->
                    if (!isSel) {
                        // ArrayList.remove matches by equals, so removal depends on RoomEditVOS
                        // equality holding for a new instance built from the same code. Example:
                        // select A, select B, then deselect A, which leaves one entry and calls
                        // selectNext(1).
                        selectedRooms.remove(RoomEditVOS(code, null))
                    } else {
                        selectedRooms.add(RoomEditVOS(code, null))
                    }
                    selectNext(selectedRooms.size)
                })
                itemView.findViewById<RecyclerView>(R.id.rvMarketControlRoomList).layoutManager = GridLayoutManager(itemView.context, 4, GridLayoutManager.VERTICAL, false)
                itemView.findViewById<RecyclerView>(R.id.rvMarketControlRoomList).adapter = adapter
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.market_control_manager_detail_item
    }

    /**
     * Returns the field itself rather than a copy, so the caller sees later selection changes and
     * any change the caller makes affects the counts reported afterwards.
     */
    fun getSelectedRoomList():ArrayList<RoomEditVOS>{
        return selectedRooms
    }
}
