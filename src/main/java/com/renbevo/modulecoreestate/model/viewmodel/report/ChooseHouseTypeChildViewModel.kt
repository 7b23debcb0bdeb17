/*
 * Loads a paged list of house types filtered by building id, type and previously planned house
 * ids, all taken from setBundle. onPageLoader forwards each page to loadHouseTypes, which skips
 * the request when no user is logged in and otherwise appends results to houseTypeList, clearing
 * it on page 1.
 */
package com.renbevo.modulecoreestate.model.viewmodel.report

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.HouseTypeRequset
import com.renbevo.modulecoreestate.model.result.HouseTypeInfo
import com.renbevo.modulecoreestate.model.result.HouseTypeResult

class ChooseHouseTypeChildViewModel : BaseObservableViewModel() {

    var houseTypeList: ArrayList<HouseTypeInfo> = arrayListOf()
    var buildingId: String = ""
    var type: String = ""
    var lastPlanHouseIds: java.util.ArrayList<Int> = java.util.ArrayList()


    fun loadHouseTypes(pageIndex: Int, pageSize: Int) {
        // Without a logged-in user the page load is reported as failed and no request is sent.
        if (loginUesr == null) {
            onFinishLoad(false)
            return
        }
        val apiStores = apiStores

        val buildingIdText = buildingId
        val typeText = type
        // The request takes every value as a string, and the ids as an array of nullable Int.
        val pageIndexText = pageIndex.toString()
        val pageSizeText = pageSize.toString()
        val houseIds = lastPlanHouseIds.toTypedArray<Int?>()
        httpRequest(
            apiStores.selectHouseTypeList(
                getRequest(
                    HouseTypeRequset(
                        buildingIdText,
                        typeText,
                        pageIndexText,
                        pageSizeText,
                        houseIds
                    )
                )
            ),
            {
                // Page 1 empties the list so a refresh does not duplicate rows; the !! requires
                // mIPage to be set.
                if (mIPage!!.isFirstPage) {
                    houseTypeList.clear()
                }
                if (it != null) {
                    it.list?.let { list ->
                        houseTypeList.addAll(list)
                    }
                    // total arrives as a string; e.g. total "12" with pages of 10 sets the load
                    // status true after page 2 brings the list to 12.
                    val stringToInt = StringUtls.stringToInt(it.total)
                    mIPage?.setLoadStatus(houseTypeList.size >= stringToInt)
                }
                onFinishLoad(true)
            }, {
                onFinishLoad(false)
            }, {

            }, HouseTypeResult::class.java, isLoadingFirst()
        )
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        loadHouseTypes(pageIndex, pageSize)
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        if (bundle != null) {
            // Each field changes only when its key is present, and a present key holding a null
            // value throws at the !! or the cast.
            if (bundle.containsKey("buildingId")) {
                buildingId = bundle.getString("buildingId")!!
            }
            if (bundle.containsKey("type")) {
                type = bundle.getString("type")!!
            }
            if (bundle.containsKey("lastPlanHouseId")) {
                lastPlanHouseIds = bundle.getIntegerArrayList("lastPlanHouseId") as java.util.ArrayList<Int>
            }

        }
    }

    override fun isPage(): Boolean {
        return true
    }
}
