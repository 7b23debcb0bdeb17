/*
 * Builds a filtered, paged request for the subscription order list and appends each page of
 * results to orderList. setBundle takes the building id from the personal info callback and the
 * customer id and view type from the bundle, then fills the search menu. loadOrderList uses the
 * chosen menu entry's index (11, 12 or 13) to decide which request field receives the search text.
 * The paging base class calls onPageLoader, which feeds loadOrderList. A first page clears the
 * list, and paging is marked finished once the accumulated count reaches the server's total.
 */
package com.example.modulemyorder.model.viewmodel

import android.os.Bundle
import com.example.modulemyorder.model.request.ChooseSubscriptRequest
import com.example.modulemyorder.model.request.OrderDetailsRequest
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.result.HomeAddResult
import com.lorlatra.commonlibrary.model.result.OrderBean
import com.lorlatra.commonlibrary.model.result.OrderListResult
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.StringUtls

class SubscriptListModel : MyOrderViewModel() {

    var buildingId: String? = null
    var viewType = 0
    var userCustomerId: String? = null
    var selectedHomeAdd: HomeAddResult? = null
    var homeAddList = arrayListOf<HomeAddResult>()

    var orderList = arrayListOf<OrderBean>() //认购列表

    var searchValue: String? = ""
    var roomId: String? = ""

    /**
     * 加载认购列表
     */
    fun loadOrderList(
        pageIndex: Int,
        pageSize: Int,
        next: () -> Unit
    ) {
        val request = ChooseSubscriptRequest(buildingId, pageIndex, pageSize)
        request.isAppCreateContractPage = true
        request.userCustomerId = userCustomerId
        // Index 11 sends searchValue as the customer name and 12 sends it as the phone. 13 sends
        // roomId instead of searchValue. With no selection (null) or any other index, the text is
        // searched as a customer name.
        when (selectedHomeAdd?.index) {
            11 -> {
                //客户姓名
                request.customerName = searchValue
            }
            12 -> {
                //手机号
                request.customerPhone = searchValue
            }
            13 -> {
                //房间号
                request.roomId = roomId
            }
            else -> {
                request.customerName = searchValue
            }
        }

        httpRequest(
            apiStores.getOrderList(getRequest(request)),
            {
                // Clearing only on the first page lets later pages append; without it a refresh
                // would repeat the earlier rows.
                if (mIPage?.isFirstPage == true) {
                    orderList.clear()
                }
                it?.apply {
                    list?.let { orderList.addAll(it) }
                    val totalCount = StringUtls.stringToInt(total)
                    // total arrives as a string; for example, total "45" with 45 accumulated rows
                    // after three pages of 15 marks loading as complete.
                    mIPage?.setLoadStatus(orderList.size >= totalCount)
                }
                // onFinishLoad runs before next, so paging state is settled when the callback
                // runs; on failure only onFinishLoad(false) is called and next is skipped.
                onFinishLoad(true)

                next()
            }, {
                onFinishLoad(false)
            }, {
            },
            OrderListResult::class.java
        )
    }

    /**
     * 初始化搜索菜单
     */
    fun initSearchItems() {
        // These entries are appended without clearing, so each call adds three more; their index
        // values are what loadOrderList switches on.
        homeAddList.add(HomeAddResult("客户姓名", 0, 0, 0).apply {
            index = 11
        })
        homeAddList.add(HomeAddResult("手机号", 1, 0, 0).apply {
            index = 12
        })
        homeAddList.add(HomeAddResult("房间号", 1, 0, 0).apply {
            index = 13
        })
    }

    /**
     * 校验附件是否有上传
     */
    @Throws(Exception::class)
    fun checkAttachUploaded(orderId: String?, next: (String?) -> Unit) {
        // The order id is converted to a field map for the request, and the server's String reply
        // is passed to next; failures are ignored, so next is not called then.
        val jsonObject = FormatUtils.toFieldMap(OrderDetailsRequest(orderId))
        httpRequest(
            apiStores.isUploadedAttach(jsonObject),
            { next(it) },
            { },
            { },
            String::class.java
        )
    }

    fun updateSearchValue(value: String?)
    {
        searchValue = value
        if (searchValue == value)
        {
            loadFirst()
        }
    }

    /**
     * 自定义分页加载
     */
    override fun onPageLoader(pageIndex: Int, pageSize: Int)
    {
        super.onPageLoader(pageIndex, pageSize)
        loadOrderList(pageIndex, pageSize) {}
    }

    override fun setBundle(bundle: Bundle?)
    {
        super.setBundle(bundle)
        // The building id from personal info becomes the first argument of ChooseSubscriptRequest
        // in loadOrderList.
        getPersonalInfo { buildingId = it?.buildingId }
        bundle?.apply {
            if (containsKey("user_customerId")) userCustomerId = getString("user_customerId")
            if (containsKey("view_type")) viewType = getInt("view_type")
        }

        initSearchItems()
    }

    override fun isPage(): Boolean
    {
        return true
    }
}
