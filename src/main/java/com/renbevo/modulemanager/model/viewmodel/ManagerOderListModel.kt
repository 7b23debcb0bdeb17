/*
 * Holds the filter and query state for an order list: setBundle copies the optional extras into
 * fields, and the stored personal info supplies buildingId and userId. Each extra is copied only
 * when its key is present, so a missing key keeps the field's default or earlier value. A
 * CommonViewModel built around this model is created when the object is constructed.
 */
package com.renbevo.modulemanager.model.viewmodel

import android.os.Bundle
import com.example.modulemyorder.model.request.MyOrderRequest
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.lorlatra.commonlibrary.model.result.DictionaryBean
import com.lorlatra.commonlibrary.model.result.HomeAddResult
import com.lorlatra.commonlibrary.model.result.OrderBean
import com.lorlatra.commonlibrary.model.result.ProductTypeBaseResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel

class ManagerOderListModel : ApiStoreViewModel() {

    /**
     * Stays 0 when the bundle has no "order_list_type".
     */
    var orderListType: Int = 0

    /**
     * 当前产品类型
     */
    var firstProductType: ProductTypeBaseResult? = null


    var secondProductType: ProductTypeBaseResult? = null


    var thirdProductType: ProductTypeBaseResult? = null

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // This callback and the "buildingId" extra below both write buildingId. If the callback
        // runs before the bundle is read, the extra wins; if it runs later, the personal-info
        // value wins.
        com.lorlatra.commonlibrary.model.constant.getPersonalInfo(this) {
            buildingId = it?.buildingId
            userId = it?.userId
        }
        bundle?.apply {
            if (containsKey("order_type")) {
                orderType = getString("order_type")
            }

            if (containsKey("order_list_type")) {
                orderListType = getInt("order_list_type")
            }
            if (containsKey("order_status_list")) {
                // Unchecked cast: a stored value that is not an ArrayList throws
                // ClassCastException.
                orderStatusList =
                    getSerializable("order_status_list") as java.util.ArrayList<DictionaryBean>?
            }
            if (containsKey("start_time")) {
                startTime=getString("start_time")
            }

            if (containsKey("end_time")) {
                endTime=getString("end_time")
            }
            if (containsKey("order_id_list")){
                orderIdList=getStringArrayList("order_id_list")
            }
            if (containsKey("soptype")){
                sopType=getString("soptype")
            }
            if (containsKey("counselorId")){
                counselorId=getString("counselorId")
            }
            if (containsKey("buildingId")){
                buildingId=getString("buildingId")
            }

        }
    }


    var buildingId:String?=null// 默认楼盘
    var userId:String?=null
    var homeAdd: HomeAddResult? = null//查询使用
    var selectedIds: ArrayList<String>? = null
    var orderStatusList: ArrayList<DictionaryBean>? = null// 订单状态
    var orderTypeList: ArrayList<String>? = null
    var request: MyOrderRequest? = null
    var orderType:String?=null
    /**
     * 当前用户的SOP状态
     */
    var sopType:String?=null
    var orderIdList:ArrayList<String>?=null

    var counselorId: String? = null

    /**
     * Starts empty rather than null, so callers can add orders without a null check.
     */
    var orders: ArrayList<OrderBean> =
        ArrayList()// 当前显示订单顺序

    init {
        // 调用 getActivity()，结果未使用
        activity
    }

    var homeAddList = ArrayList<HomeAddResult>()//楼盘条件

    var startTime: String? = ""
    var endTime:String?=""

    var lastQuery: String? = ""
    lateinit var commonViewModel: CommonViewModel

    /**
     * Property initializers and init blocks run in declaration order, so every field above is
     * already set when this runs and passes the half-built model to CommonViewModel.
     */
    init {
         commonViewModel= CommonViewModel(this)
    }

}
