/*
 * Holds the state of a building picker: the buildings handed in through the bundle, the chosen
 * buildings and their ids, a search keyword, and two optional resource ints. setBundle fills
 * buildingList, titleRes and activityNameRes, each only when its bundle key is present. isPage
 * returns false, so this screen is not paged.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

import android.os.Bundle
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.bapinginterface.BaPingBuildingInterface

class BuildingPickerViewModel : BaseObservableViewModel() {

    // 楼盘集合
    var buildingList: ArrayList<BaPingBuildingInterface> = arrayListOf()

    // 选中楼盘
    var selectedBuildings: ArrayList<BaPingBuildingInterface> = arrayListOf()

    //选中楼盘id集合
    var selectedIds: ArrayList<Int> = arrayListOf()

    // 搜索关键字
    var keyword: String = ""
    /**
     * These stay null unless the bundle has "viewTitle" or "activityName". That lets callers tell
     * a missing value apart from a resource id of 0.
     */
    var titleRes: Int? = null
    var activityNameRes: Int? = null



    override fun isPage(): Boolean {
        return false
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        if (bundle != null && bundle.containsKey("building_list")) {
            // The unchecked cast assumes "building_list" holds an ArrayList of
            // BaPingBuildingInterface. Any other stored type throws ClassCastException here.
            @Suppress("UNCHECKED_CAST")
            buildingList = bundle.getSerializable("building_list") as ArrayList<BaPingBuildingInterface>
        }
        if (bundle != null && bundle.containsKey("viewTitle")) {
            titleRes = bundle.getInt("viewTitle")
        }
        if (bundle != null && bundle.containsKey("activityName")) {
            activityNameRes = bundle.getInt("activityName")
        }

    }
}
