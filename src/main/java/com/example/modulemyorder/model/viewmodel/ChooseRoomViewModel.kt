/*
 * Drives a room picker. getProductTree or productTreeForReport fetch a filter tree for buildingId,
 * made of filter items holding buildingUnits that hold unitS. selectDefaultIndexes then picks the
 * first selectable entry at each of the three levels. getRoomByBuildingId uses those three indexes
 * to request the rooms of one unit, and regroups its floors into rows of four in floorList.
 * setBundle fills buildingId and buildingAlias from getPersonalInfo and reads an optional selected
 * room and a type from the bundle.
 */
package com.example.modulemyorder.model.viewmodel

import android.os.Bundle
import com.example.modulemyorder.model.request.ProductTreeRequest
import com.example.modulemyorder.model.request.RoomsRequest
import com.example.modulemyorder.model.result.ChooseRoomResult
import com.example.modulemyorder.model.result.FloorDTOS
import com.example.modulemyorder.model.result.RoomDTOS
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.result.RoomBeanResultFilterItem
import com.lorlatra.commonlibrary.utils.FormatUtils.toFieldMap
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.isSizeNotZero

class ChooseRoomViewModel : MyOrderViewModel() {
    var buildingId: String? = null
    var buildingAlias: String? = null
    var selectedRoom: RoomDTOS? = null
    var coopMode: String? = null
    var type: String? = null
    var filterList: ArrayList<RoomBeanResultFilterItem> = arrayListOf()
    var floorList: ArrayList<FloorDTOS> = arrayListOf()

    // 定义变量以跟踪默认选定的筛选项和索引
    var filterIndex: Int = -1
    var buildingUnitIndex: Int = -1
    var unitIndex: Int = -1

    /**
     * Resets all three indexes to -1 and then walks down the tree. The first item whose
     * isCanSelect is true sets filterIndex, the first selectable building unit inside it sets
     * buildingUnitIndex, and the first selectable unit inside that sets unitIndex. A null
     * isCanSelect counts as not selectable. A level is searched only if the level above found a
     * match, so when no filter item is selectable all three indexes stay at -1.
     */
    fun selectDefaultIndexes(filterList: ArrayList<RoomBeanResultFilterItem>) {
        filterIndex = -1
        buildingUnitIndex = -1
        unitIndex = -1
        for (i in filterList.indices) {
            if (filterList[i].isCanSelect == true) {
                filterIndex = i
                break
            }
        }
        if (filterIndex != -1) {
            // A selectable filter item must carry a non-null buildingUnits list, or the !! throws.
            filterList[filterIndex].buildingUnits!!.let {
                for (j in it.indices) {
                    if (it[j].isCanSelect == true) {
                        buildingUnitIndex = j
                        break
                    }
                }
            }
        }
        if (buildingUnitIndex != -1) {
            filterList[filterIndex].buildingUnits?.get(buildingUnitIndex)?.unitS!!.let {
                for (j in it.indices) {
                    if (it[j].isCanSelect == true) {
                        unitIndex = j
                        break
                    }
                }
            }
        }
    }

    /**
     * Splits each floor's rooms into chunks of four and appends every chunk to floorList as its
     * own FloorDTOS. Only the first chunk of a floor keeps floorName. For example, a floor with 10
     * rooms gives chunks of 4, 4 and 2, and only the first of them is named. floorList is not
     * cleared here, which the caller does.
     */
    fun groupRoomsByFloor(list: ArrayList<FloorDTOS>) {
        var currentItem: FloorDTOS? = null
        // 每四个分为一组，拆分list集合为n个四个一组
        list.forEachIndexed { index, floorDTOS ->
            floorDTOS.roomDTOS?.forEachIndexed { i, item ->
                if (i % 4 == 0) {
                    // Because i restarts at 0 for each floor, a chunk never spans two floors. The
                    // previous chunk is stored only when a new one starts.
                    if (currentItem != null) {
                        floorList.add(currentItem!!)
                    }
                    currentItem = FloorDTOS()
                    if (i == 0) {
                        currentItem!!.floorName = floorDTOS.floorName
                    }
                    currentItem!!.roomDTOS = arrayListOf()
                }
                currentItem!!.roomDTOS!!.add(item)
            }
        }
        // 添加最后一组
        if (currentItem != null) {
            floorList.add(currentItem!!)
        }
    }

    //获取组团条件
    fun getProductTree(next:()->Unit) {
        // filterList is cleared only once a response arrives, and next runs only when the response
        // body is non-null.
        httpRequest(getApiStores().productTree(toFieldMap(ProductTreeRequest(buildingId))),
                {
                    filterList.clear()
                    it?.let { list->
                        filterList.addAll(list)
                        selectDefaultIndexes(filterList)
                        next.invoke()
                    }

                },
                {},
                {},
                object : TypeToken<ArrayList<RoomBeanResultFilterItem>>() {})
    }

    fun getRoomByBuildingId(next:() ->Unit) {
        // Without a selectable unit no request is made and next is not called.
        if (unitIndex == -1) return
        // The building id is taken from the selected building unit and the unit id from the
        // selected unit, both reached through the three indexes.
        val request =
                RoomsRequest(filterList.isSizeNotZero()?.get(filterIndex)?.buildingUnits?.isSizeNotZero()?.get(buildingUnitIndex)?.buildingId,
                        filterList.isSizeNotZero()?.get(filterIndex)?.buildingUnits?.isSizeNotZero()?.get(buildingUnitIndex)?.unitS?.isSizeNotZero()?.get(unitIndex)?.unitId)
        httpRequest(getApiStores().getRoomByBuildingId(request.let { getRequest(it) }),
            {
                floorList.clear()
                // Only the first unit in the response is used. coopMode is still copied and next
                // still called when no units come back.
                if (it?.unitDTOS?.isNotEmpty() == true) {
                        val floorDTOS = it.unitDTOS!![0]?.floorDTOS
                        floorDTOS?.let { it1 -> groupRoomsByFloor(it1) }
                }
                coopMode = it?.coopMode
                next.invoke()
            },
            {},
            {},
            ChooseRoomResult::class.java
        )
    }

    fun productTreeForReport(next:()->Unit) {
        // Unlike getProductTree, this checks buildingId first and shows a toast instead of sending
        // a request when it is empty.
        if (StringUtls.isNotEmpty(buildingId)) {
            httpRequest(
                getApiStores().productTreeForReport(toFieldMap(
                    ProductTreeRequest(
                        buildingId
                    ))
                ),
                {
                    filterList.clear()
                    if (it != null) {
                        filterList.addAll(it)
                        selectDefaultIndexes(filterList)
                        next.invoke()
                    }
                },
                {},
                {},
                object : TypeToken<ArrayList<RoomBeanResultFilterItem>>() {})
        } else {
            toast("楼盘id为空，请退出重试")
        }
    }


    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // The building id and alias come from the personal-info callback rather than the bundle,
        // and both product-tree requests depend on buildingId.
        getPersonalInfo {
            buildingId = it?.buildingId
            buildingAlias = it?.buildingAlias
        }
        bundle?.let {
            if (it.containsKey("room"))
                // The "room" entry is cast to RoomDTOS, so a serializable of any other type throws
                // a ClassCastException here.
                it.getSerializable("room")?.let { room -> selectedRoom = room as RoomDTOS }
            if (it.containsKey("type"))
                type = it.getString("type")
        }
    }
}
