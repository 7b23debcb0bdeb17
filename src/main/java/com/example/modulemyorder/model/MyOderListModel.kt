/*
 * Holds the filters and paging state for an order list that shows either subscriptions (listType
 * 0) or contracts (listType 1), fetched from the API one page at a time. setBundle reads the
 * personal info and bundle extras, then initDefaults fills the quick-action, search-item and
 * dictionary option lists. Callers set keyword, selectedHomeAdd, the dates, productTypes,
 * statusList and channelIds. Each page load then builds a fresh MyOrderRequest in onPageLoader and
 * calls the loader for the current listType, which adds rows to orderBeans. refreshSingleOrder and
 * checkUpcomingTask send their own requests built from buildingId and userId.
 */
package com.example.modulemyorder.model

import android.app.Activity
import android.os.Bundle

import com.example.modulemyorder.R
import com.example.modulemyorder.model.request.MoneyTaskRequest
import com.example.modulemyorder.model.request.MyOrderRequest
import com.example.modulemyorder.model.result.MoneyTaskResult
import com.example.modulemyorder.model.viewmodel.order.MyOrderViewModel
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.edit.dt.ChannelResult
import com.lorlatra.commonlibrary.model.result.DirectionaryHelper
import com.lorlatra.commonlibrary.model.result.HomeAddResult
import com.lorlatra.commonlibrary.model.result.OrderBean
import com.lorlatra.commonlibrary.model.result.OrderListResult
import com.lorlatra.commonlibrary.model.result.ProductTypeBaseResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.dp2pxAuto
import com.renbevo.modulecorecustomer.model.viewmodel.customer.CriteriaViewModel

class MyOderListModel :MyOrderViewModel() {
    /**
     * 0 selects the subscription endpoint and fields. Any other value selects contract fields in
     * the request. Only 0 and 1 actually trigger a load or a single-order refresh.
     */
    var listType :Int = 0
    var productTypeResult:ProductTypeBaseResult? = null // 产品类型
    var orderStatusResult:ProductTypeBaseResult? = null // 订单状态
    var buildingId:String? = null // 楼盘编号
    var userId:String? = null //个人编号
    var selectedHomeAdd : HomeAddResult? = null // 已选中的搜索项
    var productTypes : ArrayList<String>? = null // 产品类型列表
    var statusList : ArrayList<String>? = null //  订单状态

    var request : MyOrderRequest ?= null
    var orderListResult : OrderListResult?= null
    /**
     * Null unless the bundle holds "order_id_list". It is sent as orderIds for subscriptions and
     * as contractIds for contracts.
     */
    var orderIds : ArrayList<String>? = null    // 外部传入的订单编号列表
    /**
     * Rows build up across pages. They are cleared only when the pager reports the first page.
     */
    var orderBeans : ArrayList<OrderBean> = arrayListOf()
    var homeAddList = arrayListOf<HomeAddResult>()// 快捷方式选项
    var searchItems = arrayListOf<HomeAddResult>() // 搜索项
    var startDate :String? = ""// 开始时间(认购/合同)
    var endDate :String? = ""// 结束时间(认购/合同)
    var keyword :String? =""// 关键字搜索
    var roomId : String? = ""// 房间编号
    var commonViewModel : CommonViewModel = CommonViewModel(this)
    var channelResults : ArrayList<ChannelResult> = arrayListOf()
    var channelIds : ArrayList<String> = arrayListOf()// 渠道筛选列表
    var criteriaViewModel : CriteriaViewModel = CriteriaViewModel(this)

    var tabType :Int? = 0


    override fun isPage(): Boolean {
        return true
    }

    /**
     * 初始化默认值
     */
    fun initDefaults(){
        homeAddList.clear()
        // The entries need a live context for dp2pxAuto sizing, so none are added once the
        // activity reference is gone.
        activity?.get()?.let {context ->
            homeAddList.add(HomeAddResult("发起认购",R.mipmap.clib_icon_order,dp2pxAuto(context,21f),dp2pxAuto(context,20f)).apply {
                this.index = 1
            })
            homeAddList.add(HomeAddResult("发起签约",R.mipmap.clib_icon_contract,dp2pxAuto(context,21f),dp2pxAuto(context,20f)).apply {
                this.index = 2
            })


            // Indices 11, 12 and 13 are matched in onPageLoader to pick which request field
            // receives the search text.
            searchItems.add(HomeAddResult("客户姓名",0,0,0).apply {
                this.index = 11
            })
            searchItems.add(HomeAddResult("手机号",1,0,0).apply {
                this.index = 12
            })
            searchItems.add(HomeAddResult("房间号",1,0,0).apply {
                this.index = 13
            })


        }

        // 产品类型
        productTypeResult = ProductTypeBaseResult().apply {
            // A null dictionary lookup leaves selList empty rather than failing.
            val productList = DirectionaryHelper.getDirectionaryInfoList(activity?.get(), "productType")
            selList.clear()
            productList?.let { selList.addAll(it) }
        }
        // 订单状态
        orderStatusResult = ProductTypeBaseResult().apply {
            val statusList = DirectionaryHelper.getDirectionaryInfoList(activity?.get(), "orderStatus")
            selList.clear()
            statusList?.let { selList.addAll(it) }
        }
    }

    /**
     * 加载认购列表
     */
    fun loadSubscriptList(consumer:() -> Unit){
        // request must already have been built by onPageLoader, otherwise the !! throws.
        httpRequest(getApiStores().getOrderList(getRequest(request!!)),{
            orderListResult = it

            // A first-page response replaces earlier rows, and later pages append to them.
            if (mIPage!=null && mIPage!!.isFirstPage){
                orderBeans.clear()
            }

            it?.let { result ->
                result.list?.let { it1 -> orderBeans.addAll(it1) }
                // Marks the list complete once the loaded count reaches total. For example, 20
                // rows against total "20" gives true, while 20 against "45" gives false.
                mIPage?.loadStatus = orderBeans.size >= StringUtls.stringToInt(result.total)
            }

            onFinishLoad(true)
            // The consumer runs only on success, after onFinishLoad(true). A failure skips it.
            consumer.invoke()
        },{
            onFinishLoad(false)
        },{

        },OrderListResult::class.java,isLoadingFirst())
    }

    /**
     * 加载签约列表
     */
    fun loadContractList(){
        // Mirrors loadSubscriptList but uses the contract endpoint and takes no callback.
        httpRequest(getApiStores().getOrderContractList(getRequest(request!!)),{
            orderListResult = it

            if (mIPage!=null && mIPage!!.isFirstPage){
                orderBeans.clear()
            }

            it?.let { result ->
                result.list?.let { it1 -> orderBeans.addAll(it1) }
                mIPage?.loadStatus = orderBeans.size >= StringUtls.stringToInt(result.total)
            }

            onFinishLoad(true)
        },{
            onFinishLoad(false)
        },{

        },OrderListResult::class.java,isLoadingFirst())
    }

    /**
     * 分页加载
     */
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)

        // A new request is created for every page, so filter changes apply from the next load on.
        request = MyOrderRequest(buildingId,null,pageIndex,pageSize).apply {
            // 按所选搜索项设置关键字对应的查询条件
            when(selectedHomeAdd?.index){
                // With no item selected the keyword goes to customerName. Index 13 sends this
                // model's roomId instead of the keyword.
                11 -> customerName = keyword
                12 -> customerPhone = keyword
                13 -> roomId = this@MyOderListModel.roomId

                else -> customerName = keyword
            }

            channelIdList = channelIds

            productTypes = this@MyOderListModel.productTypes
            statusList = this@MyOderListModel.statusList
            // The dates are widened through getStartTime and getEndTime. Their request fields and
            // the ID list field depend on the list type.
            if (listType == 0){
                subscriptionStartDate = DateUtils.getStartTime(startDate)
                subscriptionEndDate = DateUtils.getEndTime(endDate)
                orderIds = this@MyOderListModel.orderIds
            }else{
                contractStartDate = DateUtils.getStartTime(startDate)
                contractEndDate = DateUtils.getEndTime(endDate)
                contractIds = this@MyOderListModel.orderIds
            }


            counselorId = userId

        }

        // Values other than 0 and 1 build the request but fetch nothing.
        when(listType){
            0 -> {
                loadSubscriptList {

                }
            }
            1 -> {
                loadContractList()
            }
        }
    }

    /**
     * 设置bundle
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)


        // Supplies the buildingId and userId that later requests and checkUpcomingTask depend on.
        getPersonalInfo {
            buildingId = it?.buildingId  //  楼盘编号
            userId = it?.userId // 用户编号
        }

        bundle?.let {
            // A missing key keeps the default: null IDs and list type 0.
            if (it.containsKey("order_id_list")){ // 外部传入的ID列表
                orderIds = it.getStringArrayList("order_id_list")
            }
            if (it.containsKey("list_type")){ // 列表类型 0:认购列表/1:合同列表
                listType = it.getInt("list_type")
            }

        }

        // Runs after listType and the IDs are read from the bundle.
        initDefaults()
    }

    /**
     * 加载渠道数据
     */
    fun loadChannelsThen(consumer:() -> Unit){
        // Channels are fetched only while the cache is empty. After that the consumer runs at once
        // with the cached channelResults. An empty response leaves the cache empty, so the next
        // call fetches again.
        if (channelResults.size==0)
            criteriaViewModel.postQueryBaseChannelBuilding(null,buildingId,"2",{
                channelResults.clear()
                it?.let {data ->
                    data.createGroupList("")?.let { it1 -> channelResults.addAll(it1) }
                }

                consumer.invoke()
            },{
                // On failure the screen is closed and the consumer is never called.
                finishActivity()
            })
        else{
            consumer.invoke()
        }
    }

    fun setKeywordAndLoad(text: String?) {
        keyword = text
        if (keyword==text){
            // Reloads from the first page with the new keyword.
            loadFirst()
        }
    }

    fun setKeywordOnly(text: String?) {
        // Stores the keyword without reloading, so it only takes effect on the next page load.
        keyword = text
    }

    fun finishActivity(){
        activity?.get()?.let {
            // The held context may not be an Activity, so it is finished only after this check.
            if (it is Activity)
                it.finish()
        }
    }

    /**
     * 检查即将付款任务
     */
    fun checkUpcomingTask(consumer:(result:MoneyTaskResult?) -> Unit){
        // If either ID is empty no request is sent and the consumer is never called. A failed
        // request also skips it.
        if (StringUtls.isNotEmpty(buildingId) && StringUtls.isNotEmpty(userId)){
            httpRequest(getApiStores().whetherUpcomingTask(getRequest(MoneyTaskRequest(buildingId,userId))),{
                consumer.invoke(it)
            },{

            },{

            },MoneyTaskResult::class.java)
        }
    }

    /**
     * 刷新单条记录
     */
    fun refreshSingleOrder(orderId:String,consumer:(data:OrderBean?) -> Unit){
        // Re-fetches one order as page 1 of size 20, filtered by that single ID through orderIds.
        // Errors leave the consumer uncalled.
        when(listType){
            0 -> {
               var data = MyOrderRequest(buildingId,null,1,20)
                data.orderIds = ArrayList<String>().apply {
                    add(orderId)
                }

                httpRequest(getApiStores().getOrderList(getRequest(data)),{
                    var result : OrderBean ?= null
                    it?.let { result1 ->
                        if (result1.list?.size?:0>0){
                            result = result1.list?.get(0)
                        }
                    }
                    consumer.invoke(result)
                },{

                },{

                },OrderListResult::class.java,isLoadingFirst())
            }
            1 -> {
                var data = MyOrderRequest(buildingId,null,1,20)
                data.orderIds = ArrayList<String>().apply {
                    add(orderId)
                }

                // Same lookup as the subscription branch but against the contract endpoint.
                httpRequest(getApiStores().getOrderContractList(getRequest(data)),{
                    var result : OrderBean ?= null
                    it?.let { result1 ->
                        if (result1.list?.size?:0>0){
                            result = result1.list?.get(0)
                        }
                    }
                    consumer.invoke(result)
                },{

                },{

                },OrderListResult::class.java,isLoadingFirst())
            }
        }



    }
}
