/*
 * Backs a paged customer list with two tabs, and the filters, join and removal actions around it.
 * The tabFlag value picks the tab: 1 is the customers of the current building and 2 is the
 * customer pool. setBundle takes the group and tab from the screen, and the personal-info callback
 * supplies buildingId and cityCode. applyStandGroup and postSelectAggregationCriteria fill the
 * filter option lists, and the chosen filter fields are copied into each page request.
 * onPageLoader picks the loader by tabFlag; every loader merges its page into the shared
 * customerList and totalCount, replacing them on the first page and appending afterwards.
 */
package com.renbevo.modulecorecustomer.model.viewmodel.customer

import android.app.Activity
import android.os.Bundle

import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.model.edit.dt.DSelShowList
import com.lorlatra.commonlibrary.model.result.IntentionPriceResult
import com.lorlatra.commonlibrary.model.result.stand.StandGroupResult
import com.lorlatra.commonlibrary.model.result.stand.StandResult
import com.lorlatra.commonlibrary.model.viewmodel.CityFilterViewModel
import com.lorlatra.commonlibrary.model.viewmodel.CustomerSourceViewModel
import com.lorlatra.commonlibrary.model.viewmodel.call.CallPhoneViewModel
import com.lorlatra.commonlibrary.model.viewmodel.stand.StandViewModel
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.renbevo.module_base_component.commom.base.NormalHttpUserCodeFilter
import com.renbevo.module_base_component.commom.retrofit.err.ServerException
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.viewmodel.base.BaseCustomerModuleViewModel as BaseCustomerViewModel
import com.renbevo.modulecorecustomer.model.net.ApiStoresCustomer
import com.renbevo.modulecorecustomer.model.request.customer.CustomerListCaseRequest
import com.renbevo.modulecorecustomer.model.request.customer.CustomerListPoolRequest
import com.renbevo.modulecorecustomer.model.request.customer.CustomerListRequest
import com.renbevo.modulecorecustomer.model.request.customer.DeleteBuildRequest
import com.renbevo.modulecorecustomer.model.request.customer.JoinBuildRequest
import com.renbevo.modulecorecustomer.model.result.customer.CriteriaGroupResult
import com.renbevo.modulecorecustomer.model.result.customer.CustomerGroupListResult
import com.renbevo.modulecorecustomer.model.result.customer.CustomerListResult
import com.renbevo.modulecorecustomer.model.result.customer.DtCustomerGroupResult
import com.renbevo.modulecorecustomer.ui.activity.customer.DTDynamicAddCustomerActivity

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * 洞台-客户列表
 */
open class DTCustomerListViewModel : BaseCustomerViewModel() {
    /**
     * Status filter choices; applyStandGroup puts a "全部" entry with a null optionId first, then
     * appends the configured options.
     */
    var statusOptions: ArrayList<DSelShowList> = arrayListOf()
    /**
     * Id of the current building, set in the personal-info callback and sent with the criteria,
     * join and list requests.
     */
    var buildingId: String? = null
    var filterText: String? = null
    var cityCode: String? = null
    /**
     * Set from the parsed total of the latest page response and reset to 0 whenever a first page
     * arrives.
     */
    var totalCount: Int = 0  // 客户总数
    var standViewModel: StandViewModel = StandViewModel(this)
    var callPhoneViewModel: CallPhoneViewModel = CallPhoneViewModel(WeakReference(this))
    var customerSourceViewModel: CustomerSourceViewModel = CustomerSourceViewModel(this)
    var criteriaViewModel: CriteriaViewModel = CriteriaViewModel(this)
    var cityFilterViewModel: CityFilterViewModel = CityFilterViewModel(this)
    var disposable: Disposable? = null
    var poolType = 2


    // 客户进度
    var customerProgressName: String? = "客户进度"
    // 客户搜索过滤文本
    var phoneOrName: String? = null
    // 客户分组对象
    var customerGroup: DtCustomerGroupResult? = null
    var intentionHouseTypeName: String? = null
    var customerSource: String? = null // 客户来源
    /**
     * Set only by postSelectAggregationCriteria from the criteria response.
     */
    var criteriaGroup: CriteriaGroupResult? = null
    var selectedOptions: ArrayList<DSelShowList>? = null
    var customerServiceStatus: String? = null// 客户状态code值
    var intentionHouseType: String? = null// 意向房源code值
    var intentionLevel: String? = null// 意向等级
    var intentionLevelName: String? = "意向等级"
    var intentionLevelOptions: ArrayList<DSelShowList> = arrayListOf()
    var intentionHouseTypeOptions: ArrayList<DSelShowList> = arrayListOf()
    /**
     * Starts with a "全部" entry whose searchParamId is null, followed by createTotalList(true) of
     * the criteria group; while it is non-empty, postSelectAggregationCriteria makes no request.
     */
    var selectedCriteriaList: ArrayList<ListShowInterface> = arrayListOf()
    /**
     * 1 loads customers and 2 loads the customer pool in onPageLoader; the bundle key "type" can
     * override it.
     */
    var tabFlag: Int = 1
    var onSite: String? = null

    /**
     *  客户池
     */
    var intentionTotalPrice: String? = null// 意向总价
    var intentionTotalPriceName: String? = null

    /**
     * Sent only with customer-pool requests.
     */
    var joinStatus: String? = null

    override fun isPage(): Boolean {
        return true
    }

    /**
     * Returns true unconditionally; whether paging has ended is tracked instead through
     * mIPage.loadStatus in the response handlers.
     */
    fun canLoadMore(): Boolean {
        return true
    }

    fun reset() {
    }

    fun release() {
    }


    /**
     * 接受界面传过来的数据
     */
    override fun setBundle(bundle: Bundle?) {
        // The base class handles the bundle first, then the keys of this screen are read.
        super.setBundle(bundle)
        bundle?.run {
            if (this.containsKey("info")) {
                // A missing "info" key leaves customerGroup as it was; a present value is cast to
                // DtCustomerGroupResult.
                customerGroup = this.getSerializable("info") as DtCustomerGroupResult?
            }
            if (this.containsKey("type")) {
                // The current tabFlag serves as the default, so a key stored with another type
                // keeps the old tab.
                tabFlag = this.getInt("type", tabFlag)
            }
        }

        // Requests read buildingId only when they are built, so they use whatever this callback
        // has set by that time.
        getPersonalInfo { info ->
            buildingId = info?.buildingId
            cityCode = info?.cityCode
        }



    }

    /**
     * With criteria already present, next runs at once; otherwise they are fetched for buildingId
     * and next runs after the list is rebuilt. The error callback is empty, so next does not run
     * when the request fails.
     */
    fun postSelectAggregationCriteria(next: () -> (Unit)) {
        if (selectedCriteriaList.isNotEmpty()) {
            next()
        } else {
            criteriaViewModel.postSelectAggregationCriteria(buildingId, {
                // Holds this view model's lock while selectedCriteriaList is cleared and refilled,
                // so another block synchronized on the same object never sees it half built.
                synchronized(this) {
                    criteriaGroup = it
                    criteriaGroup?.run {
                        selectedCriteriaList.clear()
                        selectedCriteriaList.add(IntentionPriceResult().apply {
                            paramValues = "全部"
                            searchParamId = null
                        })
                        selectedCriteriaList.addAll(this.createTotalList(true))
                    }
                    // next runs even for a null response; the list then stays empty and the next
                    // call fetches again.
                    next()
                }
            }, {
            })
        }
    }

    /**
     * One list shared by all three loaders and both tabs; loaders clear it on a first page and
     * append later pages.
     */
    var customerList: ArrayList<CustomerListResult> = arrayListOf()

    /**
     * 根据配置字段初始化各筛选项
     */
    fun applyStandGroup(result: StandGroupResult, next: () -> (Unit)) {
        /** 客户进度 */
        findStandResult(result, "status")?.run {
                // The configured label replaces the default "客户进度" title, and the options get a
                // leading "全部" entry with a null id.
                customerProgressName = this.fieldValue
                this.optionVOs?.also {
                    // Option lists are not cleared here, so a second call appends a second "全部"
                    // and a second copy of every option.
                    statusOptions.add(DSelShowList("全部").apply {
                        optionId = null
                    })
                    statusOptions.addAll(it)
                }
            }

        /**意向等级*/
        findStandResult(result, "intentionLevel")?.let {
                // Same pattern for the intention level label and options.
                intentionLevelName = it.fieldValue
                it.optionVOs?.also {
                    intentionLevelOptions.add(DSelShowList("全部").apply {
                        optionId = null
                    })
                    intentionLevelOptions.addAll(it)
                }
            }

        /**意向类型*/
        findStandResult(result, "intentionHouseType")?.let {
                intentionHouseTypeName = it.fieldValue
                it.optionVOs?.also {
                    intentionHouseTypeOptions?.add(DSelShowList("全部").apply {
                        optionId = null
                    })
                    // A second fixed entry "不限" with optionId "3" goes before the configured
                    // options; with configured options A and B, the list reads 全部, 不限, A, B.
                    intentionHouseTypeOptions?.add(DSelShowList("不限").apply {
                        optionId = "3"
                    })
                    intentionHouseTypeOptions.addAll(it)
                }
            }

        /**意向总价*/
        findStandResult(result, "intentionTotalPrice")?.run {
            // Only the label is kept; the option list of this field is not stored.
            intentionTotalPriceName = this.fieldValue
            this.optionVOs
        }
        // next runs after all four lookups, even when none of the keys was found.
        next()
    }

    /**
     * Searches baseInfoVos, buyDemandVos, serviceInfoVos and customerInfoVos in that order and
     * returns the first entry whose fieldKey equals key. If "status" sits in both buyDemandVos and
     * serviceInfoVos, the buyDemandVos entry wins. Null groups and entries are skipped, and null
     * is returned when nothing matches.
     */
    fun findStandResult(result: StandGroupResult, key: String): StandResult? {
        result.baseInfoVos?.forEach {
            it?.let {
                if (it.fieldKey != null && it.fieldKey == key) {
                    return it
                }
            }
        }
        result.buyDemandVos?.forEach {
            it?.let {
                if (it.fieldKey != null && it.fieldKey == key) {
                    return it
                }
            }
        }
        result.serviceInfoVos?.forEach {
            it?.let {
                if (it.fieldKey != null && it.fieldKey == key) {
                    return it
                }
            }
        }
        result.customerInfoVos?.forEach {
            it?.let {
                if (it.fieldKey != null && it.fieldKey == key) {
                    return it
                }
            }
        }
        return null
    }

    // 客户加入本案场
    fun addJoinBuilding(customerId: String?, customerName: String?, customerTel: String?, next: () -> Unit) = addJoinBuilding(customerId, customerTel, next)
    /**
     * The overload above drops customerName and delegates here; the join request carries
     * buildingId, customerId, a null, the logged-in userId and customerTel.
     */
    fun addJoinBuilding(customerId: String?, customerTel: String?,
                        next: () -> Unit) {
        httpRequest(getApiStores().addJoinBuilding(getRequest(JoinBuildRequest(buildingId, customerId, null, loginUesr?.userId,   customerTel))),
                {
                    next()
                },{
            // Every failure is logged before the branch below.
            LogUtil.e("BBB","it?.message"+it?.message)
            when{

                // This branch runs only for the server code 29005, the code handed to
                // NormalHttpUserCodeFilter below. Any other failure is only logged.
                (it as? ServerException)?.code == 29005 -> {
                    // Keeps a loading dialog up and asks the user to complete this customer's
                    // information for the building before the form opens.
                    showLoadingDialog()
                    toast("请补充完善该客户在本案场的信息")

                    var  retryDisposable: Disposable?=null  // 每秒计数一次，计到2时跳转补充客户信息
                    // interval emits 0, 1, 2, … one second apart, starting after the first second;
                    // takeWhile ends the stream when 3 arrives, about four seconds in, which
                    // triggers onComplete.
                    Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                            .takeWhile(object :Predicate<Long>{ override fun test(it: Long)= it<3    })
                            .subscribe(object :Observer<Long> {
                                override fun onSubscribe(d: Disposable) {
                                    retryDisposable =d
                                    // Registered with the composite disposable; onComplete and
                                    // onError remove it again.
                                    createCompositeDisposable()?.add(d)
                                }
                                override fun onComplete() {
                                    retryDisposable?.apply {
                                        // The loading dialog is hidden here; the onError path only
                                        // removes the subscription.
                                        hideLoadingDialog()
                                        createCompositeDisposable()?.delete(this)
                                    }

                                }
                                override fun onNext(t: Long) {  openAddCustomerOnRetry(t) }

                                private fun openAddCustomerOnRetry( t: Long) {
                                    // Tick 2 arrives about three seconds after subscribing; the
                                    // add-customer screen opens only if the activity reference
                                    // still holds an activity.
                                    if (t==2L) {
                                        getActivity()?.get()?.also {
                                            DTDynamicAddCustomerActivity.start(it as Activity,  customerId, customerTel, "1", 291)
                                        }
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    retryDisposable?.apply {  createCompositeDisposable()?.delete(this)    }
                                }
                            } )}
            }
        },{}, String::class.java, true, NormalHttpUserCodeFilter(arrayOf(29005)))
    }


    /**
     * 确认后将客户移出本案场
     */
    fun showDelDiaLog(result: CustomerListResult) {
        // Shows the dialog only while the activity reference is set; "取消" does nothing, and "确定"
        // removes the customer by userCustomerId.
        getActivity()?.get()?.also {
            EnterModelDialog(it)
                    .setTitleText( "").setContent("确认将该客户移出本案场吗？")
                    .setLeftButton("取消") {
                    }
                    .setRightButton("确定") {
                        deleteBuilding(result.userCustomerId)
                    }
                    .applyStyle()
                    .bindObservable(observable)
                    .show()
        }
    }

    fun deleteBuilding(id: String?) {
        // The removal request carries the logged-in userId and the given customer id; failure and
        // completion callbacks are empty.
        httpRequest(getApiStores().removeFromBuilding(getRequest(DeleteBuildRequest(loginUesr?.userId, id))),
                {
                    toast("客户移除成功，但仍可在客户池查看。")
                    // After the toast, loadFirst is called so that the list is requested again.
                    loadFirst()
                }, {
        }, {
        }, String::class.java)
    }


    /**
     * 按tab分页请求客户或客户池
     */
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        // The base loader runs first; a tabFlag other than 1 or 2 sends no request from here.
        super.onPageLoader(pageIndex, pageSize)
        when (tabFlag) {
           // The next callbacks are empty; results reach the screen through customerList and
           // totalCount.
           1-> getDtCustomer(pageIndex, pageSize){

           }
           2-> getDtCustomerPool(pageIndex, pageSize){

           }
        }

    }

    //获取分页客户
    fun getCustomerList(pageIndex: Int, pageSize: Int) {
        // With no logged-in user, the load is reported as failed and no request is sent.
        val end: () -> Unit = { onFinishLoad(false) }
        val userInfo = loginUesr ?: return end()
        val request = CustomerListRequest()
        request.page = pageIndex.toString()
        request.rows = pageSize.toString()
        request.userId = userInfo.userId
        request.buildingId = buildingId
        request.customerServiceStatus = customerServiceStatus
        // Unlike the two loaders below, this request carries tabFlag and onSite and goes through
        // getReception.
        request.tabFlag = tabFlag.toString()
        request.level = intentionLevel
        request.customerSource = customerSource
        request.onSite = onSite
        httpRequest(
                getApiStores().getReception(getRequest(request)),
                {
                    // mIPage must be non-null here; on a first page the previous results and total
                    // are dropped before merging.
                    val isFirstPage = mIPage!!.isFirstPage
                    if (isFirstPage) {
                        customerList.clear()
                        totalCount = 0
                    }
                    it?.run {
                        this.list?.also {
                            customerList.addAll(it)
                        }
                    }
                    it?.run {
                        // The parsed total is compared with the merged list size: with total "45"
                        // and pageSize 20, page 1 gives 20 < 45 and loadStatus false, while page 3
                        // brings the size to 45 and sets it true; totalCount becomes 45.
                        val totalPage = StringUtls.stringToInt(this.total)
                        mIPage?.loadStatus = customerList.size >= totalPage
                        totalCount = totalPage
                    }
                    onFinishLoad(true)
                },
                {
                    onFinishLoad(false)
                },
                {
                },
                CustomerGroupListResult::class.java, isLoadingFirst()


        )


    }


    /**
     * 洞台-客户-请求列表数据
     */
    fun getDtCustomer(pageIndex: Int, pageSize: Int, next: (ArrayList<CustomerListResult>) -> Unit) {
        // Same guard as getCustomerList: no logged-in user means a failed load and no request.
        val end: () -> Unit = { onFinishLoad(false) }
        val userInfo = loginUesr ?: return end()
        val request = CustomerListCaseRequest()
        request.page = pageIndex.toString()
        request.rows = pageSize.toString()
        request.userId = userInfo.userId
        request.buildingId = buildingId          // 案场id
        // Customer source goes out as channelSource, and customerServiceStatus as status.
        request.channelSource = customerSource   // 客户来源
        request.intentionLevel = intentionLevel  // 意向等级
        request.status = customerServiceStatus   // 客户状态
        request.phoneOrName = phoneOrName        // 客户手机或者姓名

        // This request goes through the service of cityFilterViewModel rather than getApiStores.
        httpRequest(
                cityFilterViewModel.service.getDtCustomer(getRequest(request)),
                {
                    val isFirstPage = mIPage!!.isFirstPage
                    if (isFirstPage) {
                        customerList.clear()
                        totalCount = 0
                    }
                    it?.run {
                        this.list?.also {
                            customerList.addAll(it)
                        }
                    }
                    it?.run {
                        val totalPage = StringUtls.stringToInt(this.total)
                        mIPage?.loadStatus = customerList.size >= totalPage
                        totalCount = totalPage
                    }
                    // next receives the shared list itself, after the merge and before
                    // onFinishLoad reports success.
                    next(customerList)
                    onFinishLoad(true)
                },
                {
                    onFinishLoad(false)
                },
                {
                },
                CustomerGroupListResult::class.java, isLoadingFirst()
        )
    }


    /**
     * 洞台-客户池-请求列表数据
     */
    fun getDtCustomerPool(pageIndex: Int, pageSize: Int ,next: (ArrayList<CustomerListResult>) -> Unit) {
        val end: () -> Unit = { onFinishLoad(false) }
        val userInfo = loginUesr ?: return end()
        val request = CustomerListPoolRequest()
        request.page = pageIndex.toString()
        request.rows = pageSize.toString()
        request.userId = userInfo.userId
        request.buildingId = buildingId
        // Besides level, status and phoneOrName, the pool request adds joinStatus,
        // intentionHouseType and intentionTotalPrice, but no customer source.
        request.joinStatus = joinStatus
        request.intentionLevel = intentionLevel
        request.intentionHouseType = intentionHouseType
        request.intentionTotalPrice = intentionTotalPrice
        request.status = customerServiceStatus
        request.phoneOrName = phoneOrName
        httpRequest(
                getApiStores().getDtCustomerPool(getRequest(request)),
                {
                    // Merging follows the same rules as the customer tab: clear on a first page,
                    // append later pages, and compare the list size with the parsed total.
                    val isFirstPage = mIPage!!.isFirstPage
                    if (isFirstPage) {
                        customerList.clear()
                        totalCount = 0
                    }
                    it?.run {
                        this.list?.also {
                            customerList.addAll(it)
                        }
                    }
                    it?.run {
                        val totalPage = StringUtls.stringToInt(this.total)
                        mIPage?.loadStatus = customerList.size >= totalPage
                        totalCount = totalPage
                    }
                    // Logs the merged size before the callback and the success report.
                    LogUtil.e("BBB","size2  "+customerList.size)
                    next(customerList)
                    onFinishLoad(true)
                },
                {
                    onFinishLoad(false)
                },
                {
                },
                CustomerGroupListResult::class.java, isLoadingFirst()


        )


    }


}
