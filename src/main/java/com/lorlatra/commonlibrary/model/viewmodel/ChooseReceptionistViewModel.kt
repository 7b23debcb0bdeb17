/*
 * Lets the user drill down a hierarchy of city, then building, then position, then team member.
 * receptionistList holds the chosen path and positionList holds the children of the current
 * selection. setBundle seeds the path with a city item from the personal info, and
 * getBuildingListing fills positionList according to the selected item's type. addSelectedBuilding
 * appends a choice to the path, and filterReceptionists cuts the path back when an earlier level
 * is picked. Each step reports completion through its next callback.
 */
package com.lorlatra.commonlibrary.model.viewmodel

import android.os.Bundle

import com.lorlatra.commonlibrary.model.base.ClibViewModel
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.ReturnVisiteBuildingListRequest
import com.lorlatra.commonlibrary.model.request.ReturnVisiteBuildingPersonRequest
import com.lorlatra.commonlibrary.model.result.customer.VisiteBuildingListResult
import com.lorlatra.commonlibrary.model.result.customer.VisiteuildingBean
import com.lorlatra.commonlibrary.pinterface.ReceptionistItem
import com.renbevo.module_base_component.utils.LogUtil

class ChooseReceptionistViewModel : ClibViewModel() {

    var selectedBuilding:VisiteuildingBean?=null
    var receptionistList:ArrayList<ReceptionistItem> = ArrayList()
    var buildingId:String?=null
    var positionList:ArrayList<ReceptionistItem> = ArrayList()


    /**
     * 将选中的楼盘添加进去
     */
    fun addSelectedBuilding(next: () -> Unit) {
        selectedBuilding?.let { receptionistList.add(it) }
        next()
    }

    /**
     * 根据选中项的类型加载下一级列表
     */
    fun getBuildingListing(next: () -> Unit) {
        positionList.clear()
        // A type other than "0", "1" or "2", including null, leaves positionList empty and never
        // calls next. The request branches also skip next when the request fails, because their
        // failure callbacks are empty.
        when (selectedBuilding?.type) {
            //城市：按城市编码加载楼盘
            "0" -> {
                httpRequest(getApiStores().getBuildingListing(getRequest(ReturnVisiteBuildingListRequest(selectedBuilding?.cityCode))), {
                    it?.let {
                        it.list?.let {
                            positionList.addAll(it)
                        }
                    }
                    next()
                }, {}, {}, VisiteBuildingListResult::class.java)
            }
            //楼盘
            "1" -> {
                // This branch sends no request: it offers two fixed position entries for the
                // selected building as its children, with position types "2" and "4".
                positionList.add(VisiteuildingBean("店长", selectedBuilding?.buildingId, "").apply {
                    positionType = "2"
                    type = "1"
                })
                positionList.add(VisiteuildingBean("线上顾问", selectedBuilding?.buildingId, "").apply {
                    positionType = "4"
                    type = "1"
                })
                next()
            }
            //团队position_type=2店长，position_type=4线上顾问
            "2" -> {
                // Sends this view model's buildingId field together with the selected entry's
                // positionType, and marks every returned member as type "2".
                httpRequest(getApiStores().getTeamMembers(getRequest(ReturnVisiteBuildingPersonRequest(buildingId, selectedBuilding?.positionType))), {
                    it?.let {
                        it.list?.let {
                            positionList.addAll(it.map { it.apply { type = "2" } })
                        }
                    }
                    next()
                }, {}, {}, VisiteBuildingListResult::class.java)

            }
        }
    }


    /**
     * 选中楼盘/团队成员 过滤其他的item
     */
    fun filterReceptionists(lastIndex: Int, next: () -> Unit) {
        LogUtil.e("BBB","size1 ${receptionistList.size}")
        // Keeps the items at indices 0 to lastIndex. For example, lastIndex 1 on a path of 4 keeps
        // the first 2, and a negative lastIndex empties the path.
        val filtered = receptionistList.filterIndexed { index: Int, _: ReceptionistItem ->
            index < lastIndex+1
        }
        receptionistList.clear()
        receptionistList.addAll(filtered)
        LogUtil.e("BBB","size2 ${receptionistList.size}")
        next()
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo(this) {
            LogUtil.e("BBB","cityName${it?.cityName}")
            selectedBuilding = VisiteuildingBean(it?.cityName.toString(), "", "").apply { type = "0";this.cityCode = it?.cityCode }

        }
        selectedBuilding?.let { receptionistList.add(it) }

    }
}
