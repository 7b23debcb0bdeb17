/*
 * Shows floors as groups, each with a four-column grid of rooms, and tracks one selected room id
 * across all floors. Each floor row keeps its own nested RoomChooseAdapter, which is created only
 * when the row's RecyclerView has none and is refilled with that floor's rooms on every bind. A
 * room tap records its id only when the room's sell status is allowed in the mode held in s. The
 * tapped room is then passed to the listener supplied as next, whether or not its id was recorded.
 */
package com.example.modulemyorder.adapter

import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.modulemyorder.R
import com.example.modulemyorder.model.result.FloorDTOS
import com.example.modulemyorder.model.result.RoomDTOS
import com.renbevo.module_base_component.utils.StringUtls

class ChooseRoomAdapter(
    list: ArrayList<FloorDTOS>,
    var s:String?,
    next:(RoomDTOS)->Unit
    ): BaseQuickAdapter<FloorDTOS, BaseViewHolder>(R.layout.ord_item_choose_room_group,list){
    /**
     * Copied into each nested adapter when its floor binds; nothing here refreshes other floors,
     * so their grids show a new selection only after they are bound again.
     */
    var selectedRoomId:String?=null
    var roomSelectedListener:(RoomDTOS)->Unit = next


    override fun convert(holder: BaseViewHolder?, dtos: FloorDTOS?) {
        holder?.itemView?.let { itemView ->
            dtos?.let { data ->
                itemView.findViewById<TextView>(R.id.tvFloorName).text=StringUtls.getFitString(data.floorName)
                // A recycled row reuses its existing nested adapter, so the grid and click handler
                // are set up once per view.
                if (itemView.findViewById<RecyclerView>(R.id.rvRooms).adapter==null){
                    val roomAdapter = RoomChooseAdapter(null,s){
                        // In type "2" rooms with sell status "1" can be selected as well
                        val isTypeTwo =s=="2"
                        // Example: with s "2", a room with status "1" or "2" is recorded; with any
                        // other s, only status "2" is recorded. In every case the listener still
                        // gets the room.
                        if (isTypeTwo){
                            if (it?.sellStatus=="2"||it?.sellStatus=="1"){
                                this.selectedRoomId=it?.roomId
                            }
                        }else{
                            if (it?.sellStatus=="2"){
                                this.selectedRoomId = it?.roomId
                            }
                        }

                        roomSelectedListener.invoke(it)
                    }
                    roomAdapter.selectedRoomId=selectedRoomId
                    val gridLayoutManager = GridLayoutManager(itemView.context,4, LinearLayoutManager.VERTICAL,false)
                    itemView.findViewById<RecyclerView>(R.id.rvRooms).layoutManager= gridLayoutManager
                    itemView.findViewById<RecyclerView>(R.id.rvRooms).adapter=roomAdapter
                }
                (itemView.findViewById<RecyclerView>(R.id.rvRooms).adapter as RoomChooseAdapter?)?.apply {
                    // The id is set before setNewData so the refilled grid binds against the
                    // current selection.
                    selectedRoomId= this@ChooseRoomAdapter.selectedRoomId
                    setNewData(data.roomDTOS)
                }

            }
        }


    }
}
