/*
 * Binds room cells for a sales-control view, coloring each one by sellStatus and working in one of
 * two modes set by sellControl. In normal mode a click passes the room to next. In sell-control
 * mode only rooms with status 2, 5 or 6 show a select icon; clicking one flips its
 * isSellControlState in the adapter's data list, swaps the icon at once and reports the new state
 * with the room id through selectNext. Other rooms ignore clicks in that mode.
 */
package com.renbevo.modulemanager.adapter

import com.renbevo.module_base_component.utils.StringUtls
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.example.modulemyorder.model.result.RoomDTOS
import com.renbevo.module_base_component.commom.base.BaseRecycleAdapter
import com.renbevo.module_base_component.commom.base.BaseRecycleViewHolder
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulemanager.R

/**
 * sellControl is a var that is read at bind time and at click time; the icons reflect a change
 * only once rows are rebound.
 */
class SellControlRoomAdapter(
   context: Context?,
   list: ArrayList<RoomDTOS>?,
   var sellControl: Boolean,
   var next: (RoomDTOS) -> Unit,
   var selectNext: (Boolean, String) -> Unit
) : BaseRecycleAdapter<RoomDTOS>(context, list) {

    override fun getLayoutRes(): Int {
        return R.layout.market_control_room_item
    }
    /**
     * A fresh anonymous holder is made for each view; upData resets its state and replaces the
     * click listener on every bind.
     */
    override fun createViewHolder(view: View): BaseRecycleViewHolder<RoomDTOS> {
        return object : BaseRecycleViewHolder<RoomDTOS>(view) {
            override fun upData(position: Int, child: RoomDTOS) {
                itemView.findViewById<TextView>(R.id.tvMarketRoomName).text = child.roomCode
                // Text starts white on every bind, so the black used for status 2 does not carry
                // over to a recycled cell.
                context?.let {
                    itemView.findViewById<TextView>(R.id.tvMarketRoomName)
                        .setTextColor(ContextCompat.getColor(it, com.renbevo.commonlibrary.R.color.white))
                }
                //房间状态 1未售 2可售 3认购 4签约 5营控 6待售
                when (child.sellStatus) {
                    "1" -> {
                        itemView.findViewById<TextView>(R.id.tvMarketRoomName).setBackgroundResource(R.drawable.market_contral_detail_state_nosale)
                    }
                    "2" -> {
                        // Only status 2 cells switch to dark text.
                        context?.let {
                            itemView.findViewById<TextView>(R.id.tvMarketRoomName)
                                .setTextColor(ContextCompat.getColor(it, com.renbevo.commonlibrary.R.color.black_333))
                        }
                        itemView.findViewById<TextView>(R.id.tvMarketRoomName).setBackgroundResource(R.drawable.market_contral_detail_state_cansale)
                    }
                    "3" -> {
                        itemView.findViewById<TextView>(R.id.tvMarketRoomName).setBackgroundResource(R.drawable.market_contral_detail_state_subsript)
                    }
                    "4" -> {
                        itemView.findViewById<TextView>(R.id.tvMarketRoomName).setBackgroundResource(R.drawable.market_contral_detail_state_contract)
                    }
                    "5" -> {
                        itemView.findViewById<TextView>(R.id.tvMarketRoomName).setBackgroundResource(R.drawable.market_contral_detail_state_marketcontrol)
                    }
                    "6" -> {
                        itemView.findViewById<TextView>(R.id.tvMarketRoomName).setBackgroundResource(R.drawable.market_contral_detail_state_tobesould)
                    }
                    else -> Unit
                }
                // The icon shows the stored isSellControlState, so a selection survives scrolling
                // as long as the data list item keeps it.
                if(sellControl) {
                    if(child.sellStatus == "2"
                        || child.sellStatus == "5"
                        || child.sellStatus == "6") {
                        itemView.findViewById<ImageView>(R.id.ivSellControlSelect).visibility = View.VISIBLE
                        GlideUtils.load(null, itemView.findViewById<ImageView>(R.id.ivSellControlSelect),
                            if (child.isSellControlState) R.mipmap.sellcontrol_select else R.mipmap.sellcontrol_not_select)
                    } else {
                        itemView.findViewById<ImageView>(R.id.ivSellControlSelect).visibility = View.GONE
                    }
                } else {
                    itemView.findViewById<ImageView>(R.id.ivSellControlSelect).visibility = View.GONE
                }
                itemView.setOnClickListener {
                    // The mode is checked again at click time, since sellControl may have changed
                    // after this cell was bound.
                    if(sellControl) {
                        if(child.sellStatus == "2"
                            || child.sellStatus == "5"
                            || child.sellStatus == "6") {
                            // Toggling updates the icon directly rather than through a rebind, and
                            // it writes the flag to the list item at the bound position. For
                            // example, a selected status-5 room clicked once becomes unselected
                            // and selectNext(false, roomId) is called.
                            if(child.isSellControlState) {
                                GlideUtils.load(null,it.findViewById<ImageView>(R.id.ivSellControlSelect), R.mipmap.sellcontrol_not_select)
                                getDataList()?.get(position)?.isSellControlState = false
                                selectNext(false, StringUtls.getFitString(child.roomId))
                            } else {
                                GlideUtils.load(null,it.findViewById<ImageView>(R.id.ivSellControlSelect), R.mipmap.sellcontrol_select)
                                getDataList()?.get(position)?.isSellControlState = true
                                selectNext(true, StringUtls.getFitString(child.roomId))
                            }
                        } else {
                            return@setOnClickListener
                        }
                    } else {
                        // In normal mode every room, whatever its status, is passed to next.
                        next(child)
                    }
                }
            }
        }
    }
}
