/*
 * Renders each RoomDTOS as a chip labelled with its room code, using the BaseQuickAdapter library,
 * and passes a tapped room to clickListener. Text colour and background come from mode, sellStatus
 * and selectedRoomId: rooms that count as available get blue text plus either a bordered
 * (selected) or light-filled background, and all other rooms get grey fill and pale text. The
 * adapter never changes selectedRoomId itself, so the caller sets it and rebinds the rows to move
 * the highlight.
 */
package com.example.modulemyorder.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.RoomDTOS
import com.renbevo.module_base_component.utils.LogUtil

import java.util.ArrayList

class RoomChooseAdapter(list: ArrayList<RoomDTOS>?, mode: String?, next: (data: RoomDTOS) -> Unit): BaseQuickAdapter<RoomDTOS, BaseViewHolder>(R.layout.ord_item_choose_room_child,list){
    /**
     * Read at click time, so replacing it affects rows that are already bound.
     */
    var clickListener: (data: RoomDTOS) -> Unit = next
    var mode: String? = null
    /**
     * Compared with each room's roomId only when a row is bound, so a change shows only after the
     * rows rebind.
     */
    var selectedRoomId: String? = null
    init {
        this.mode = mode
    }
    override fun convert(holder: BaseViewHolder?, roomDTOS: RoomDTOS?) {
        // Binding is skipped entirely when the holder or the item is null.
        if (holder != null && roomDTOS != null && holder.itemView!=null) {
            LogUtil.e("BBB", "position"+holder.layoutPosition)
            holder.itemView.findViewById<TextView>(R.id.tvRoomName).text= roomDTOS.roomCode
            // This listener is attached whatever the sellStatus, so greyed-out rooms still call
            // clickListener when tapped.
            holder.itemView.findViewById<TextView>(R.id.tvRoomName)?.setOnClickListener {
                clickListener.invoke(roomDTOS)
            }
            // Mode "2" treats sellStatus "1" or "2" as available; every other mode accepts only
            // "2".
            if ("2" == mode) {
                if ("2" == roomDTOS.sellStatus || "1" == roomDTOS.sellStatus) {
                    holder.itemView.findViewById<TextView>(R.id.tvRoomName).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.clib_color_5072dc))
                    if (selectedRoomId == roomDTOS.roomId){
                        //选中状态
                        holder.itemView.findViewById<TextView>(R.id.tvRoomName).setBackgroundResource(R.drawable.clib_shape_rec_board_5072dc_r4)
                    }else {
                        holder.itemView.findViewById<TextView>(R.id.tvRoomName).setBackgroundResource(R.drawable.clib_shape_rec_fill_f4f6fd_r4)
                    }
                } else {
                    // Unavailable rooms never get the selected border, even when their roomId
                    // equals selectedRoomId.
                    holder.itemView.findViewById<TextView>(R.id.tvRoomName).setBackgroundResource(R.drawable.clib_shape_rec_fill_f8f8f8_r4)
                    holder.itemView.findViewById<TextView>(R.id.tvRoomName).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.clib_color_d5d5d5))
                }
            } else {
                if ("2" == roomDTOS.sellStatus) {
                    holder.itemView.findViewById<TextView>(R.id.tvRoomName).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.clib_color_5072dc))
                    if (selectedRoomId == roomDTOS.roomId) {
                        //选中状态
                        holder.itemView.findViewById<TextView>(R.id.tvRoomName).setBackgroundResource(R.drawable.clib_shape_rec_board_5072dc_r4)
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.tvRoomName).setBackgroundResource(R.drawable.clib_shape_rec_fill_f4f6fd_r4)
                    }
                } else {
                    // Same unavailable styling as in mode "2", applied here to any sellStatus
                    // other than "2".
                    holder.itemView.findViewById<TextView>(R.id.tvRoomName).setBackgroundResource(R.drawable.clib_shape_rec_fill_f8f8f8_r4)
                    holder.itemView.findViewById<TextView>(R.id.tvRoomName).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.clib_color_d5d5d5))
                }
            }
        }
    }
}
