/*
 * Holds the filters, search text and results for a paged screen of member deduction statistics,
 * and builds each server request from that state. setBundle reads preselected score ids from the
 * bundle, captures the user's building and id and the permission code, then seeds the role,
 * search-type and score-option lists. Each page load runs two requests in order: the summary count
 * fills statisticalResult, and only after it succeeds does the list request run, because the list
 * can take its score ids from that summary. The left tabs come from a separate request through
 * initTabList. All three requests scope by building when permissionType is "1" or "2", and
 * otherwise by the organization level in the personal info.
 */
package com.renbevo.modulecorebplus.model.viewmodel

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.result.HomeAddResult
import com.lorlatra.commonlibrary.model.result.ProductTypeBaseResult
import com.lorlatra.commonlibrary.model.result.RoleChooseResult
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorebplus.model.request.HomeStatisticalSopRequest
import com.renbevo.modulecorebplus.model.result.HomeStatisticalSopResult
import com.renbevo.modulecorebplus.model.result.MemberMarkResult
import com.renbevo.modulecorebplus.model.result.StatisticalSopListResult
import com.renbevo.modulecorebplus.model.result.StatisticalSopTabResult
import com.renbevo.modulecorebplus.model.viewmodel.base.BaseBplusViewModel

class StatisticalMemberMarkViewModel : BaseBplusViewModel() {
    /**
     * Filled from the personal info callback in setBundle; it scopes requests only for permission
     * codes "1" and "2".
     */
    var buildingId: String? = null
    var userId: String? = null
    /**
     * The single search text. Despite the name, it is sent as a user name, a building name or a
     * company name, depending on searchType.
     */
    var userName: String? = null
    var permissionType: String? = null//权限code："1"、"2"时按buildingId查询
    var searchTypeList: ArrayList<HomeAddResult> = arrayListOf()
    var searchType: HomeAddResult? = null
    var listResult: StatisticalSopListResult? = null
    /**
     * Written by the summary request before each list request; its tab parameter lists can replace
     * selectedScoreIds.
     */
    var statisticalResult: HomeStatisticalSopResult? = null
    // 列表时间筛选
    var date: String? = null

    // 切换项目
    var orgCompanyId: String? = null

    // 角色
    var productType: ProductTypeBaseResult? = null
    /**
     * Sent as an array in the summary and list requests, but not in the left-tab request.
     */
    var roleIds = arrayListOf<String>()
    // 扣分类型选择
    var scoreOptions: MutableList<Int>? = arrayListOf()
    // 扣分详情--选中的扣分项
    var selectedScoreIds = arrayListOf<Int>()
    // 扣分详情--传给列表带出来的参数
    var selectedTab: String? = null
    // 左侧标签
    var tabList = ArrayList<StatisticalSopTabResult>()
    /**
     * Collects records across pages. It is cleared only when the first page arrives.
     */
    var memberList = ArrayList<MemberMarkResult>()
    var sortType: Int? = 0//排序:降序:1，升序:2,默认为0
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        if (bundle != null) {
            if (bundle.containsKey("params")) {
                // The "params" extra is cast to ArrayList<Int>. These ids are sent in the summary
                // request until the list request replaces them or clears them, based on
                // selectedTab.
                selectedScoreIds = bundle.getIntegerArrayList("params") as ArrayList<Int>
            }
        }
        // If the callback gives a null result, buildingId and userId become null.
        getPersonalInfo { result ->
            buildingId = result?.buildingId
            userId = result?.userId
        }
        // The permission code is copied once here, so every later request compares this snapshot
        // against "1" and "2".
        permissionType = com.lorlatra.commonlibrary.model.constant.permissionType
        initDefaultData()
    }

    /**
     * 数据初始化
     */
    fun initDefaultData() {
        // Each call creates a new ProductTypeBaseResult. Its selList is cleared and then filled
        // with four fixed role choices, each a label paired with a role code string.
        productType = ProductTypeBaseResult()
        productType?.run {
            selList.clear()
            selList.add(RoleChooseResult("顾问", "10043"))
            selList.add(RoleChooseResult("女专", "10100"))
            selList.add(RoleChooseResult("专案", "10044"))
            selList.add(RoleChooseResult("主委", "10104"))
        }

        // The search types are added only while the activity reference still resolves. Their index
        // values 11, 12 and 13 are what the request builders switch on to route userName.
        activity?.get()?.run {
            searchTypeList.add(HomeAddResult("员工姓名", 0, 0, 0).apply { index = 11 })
            searchTypeList.add(HomeAddResult("案场", 1, 0, 0).apply { index = 12 })
            searchTypeList.add(HomeAddResult("分公司", 1, 0, 0).apply { index = 13 })
        }
        scoreOptions?.run {
            add(0)
            add(1)
            add(2)
        }
    }

    /**
     * When the left-tab request succeeds, an "全部" entry is inserted at position 0 and then next
     * runs. If the request fails, next is never called.
     */
    fun initTabList(next: () -> Unit) {
        requestStatisticalLeftTab {
            tabList.add(0,
                StatisticalSopTabResult().apply {
                    orgCompanyName = "全部"
                }
            )
            next.invoke()
        }
    }

    /**
     * 请求扣分统计结果
     */
    private fun requestHomeStatisticalSop(next: () -> Unit) {
        // On success the summary is stored before next runs. On error onFinishLoad(false) ends the
        // load, so the list request does not run for that page.
        httpRequest(
            flowable = apiStores.homeScoreCount(getRequest(HomeStatisticalSopRequest().apply {
                // Permission "1" or "2" scopes by building. Otherwise organization level "1", "2"
                // or "3" puts organizationId into the division, company or office field, and any
                // other level sends no scope.
                if (permissionType == "1" || permissionType == "2") {
                    buildingId = this@StatisticalMemberMarkViewModel.buildingId
                } else {
                    when (personalInfoResult?.organizationLevel) {
                        "1" -> {
                            orgDivisionId = personalInfoResult?.organizationId
                        }
                        "2" -> {
                            orgCompanyId = personalInfoResult?.organizationId
                        }
                        "3" -> {
                            orgOfficeId = personalInfoResult?.organizationId
                        }
                    }
                }
                // A non-empty orgCompanyId, set when the project is switched, overrides the
                // company id taken from organization level "2".
                if (StringUtls.isNotEmpty(this@StatisticalMemberMarkViewModel.orgCompanyId)) {
                    orgCompanyId = this@StatisticalMemberMarkViewModel.orgCompanyId
                }
                date = this@StatisticalMemberMarkViewModel.date
                // This sends selectedScoreIds as they stand now: the bundle ids, or whatever the
                // previous list request left after applying the tab.
                scoreIds = selectedScoreIds.toTypedArray()
                // With no search type chosen, or any unknown index, the text is treated as an
                // employee name.
                when (searchType?.index) {
                    11 -> {
                        userName = this@StatisticalMemberMarkViewModel.userName
                    }
                    12 -> {
                        buildingName = this@StatisticalMemberMarkViewModel.userName
                    }
                    13 -> {
                        orgCompanyName = this@StatisticalMemberMarkViewModel.userName
                    }
                    else -> userName = this@StatisticalMemberMarkViewModel.userName
                }
                roleIds = this@StatisticalMemberMarkViewModel.roleIds.toTypedArray()
            })),
            next = {
                statisticalResult = it
                next.invoke()
            },
            error = {
                onFinishLoad(false)
            },
            completed = {

            },
            cls = HomeStatisticalSopResult::class.java
        )
    }

    private fun requestStatisticalLeftTab(next: () -> Unit) {
        httpRequest(
            next = {
                tabList.clear()
                it?.let {
                    // A null response leaves tabList empty, and next still runs, so the "全部" entry
                    // is inserted anyway.
                    tabList.addAll(it)
                }
                next.invoke()

            },
            error = {
            },
            completed = {

            },
            cls = object : TypeToken<ArrayList<StatisticalSopTabResult>>() {

            },
            flowable = apiStores.leftOrg(getRequest(HomeStatisticalSopRequest().apply {
                if (permissionType == "1" || permissionType == "2") {
                    buildingId = this@StatisticalMemberMarkViewModel.buildingId
                } else {
                    when (personalInfoResult?.organizationLevel) {
                        "1" -> {
                            orgDivisionId = personalInfoResult?.organizationId
                        }
                        "2" -> {
                            orgCompanyId = personalInfoResult?.organizationId
                        }
                        "3" -> {
                            orgOfficeId = personalInfoResult?.organizationId
                        }
                    }
                }
            }))
        )
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun onPageLoader(page: Int, rows: Int) {
        super.onPageLoader(page, rows)
        // The summary must finish first, because the list request reads statisticalResult to pick
        // score ids for the selected tab.
        requestHomeStatisticalSop {
            requestStatisticalDetailsList(page, rows)
        }
    }

    /**
     * Stores the search text and reloads from the first page.
     */
    fun setUserNameAndReload(userName: String?) {
        this.userName = userName
        if (this.userName == userName) {
            loadFirst()
        }
    }

    /**
     * The tab code is read only on the next list request, where "1", "2" or "3" picks a parameter
     * list from the summary.
     */
    fun selectTabAndReload(tab: String?) {
        this.selectedTab = tab
        loadFirst()
    }

    fun requestStatisticalDetailsList(page: Int, rows: Int) {
        httpRequest(
            flowable = apiStores.scoreList(getRequest(HomeStatisticalSopRequest().apply {
                if (permissionType == "1" || permissionType == "2") {
                    buildingId = this@StatisticalMemberMarkViewModel.buildingId
                } else {
                    when (personalInfoResult?.organizationLevel) {
                        "1" -> {
                            orgDivisionId = personalInfoResult?.organizationId
                        }
                        "2" -> {
                            orgCompanyId = personalInfoResult?.organizationId
                        }
                        "3" -> {
                            orgOfficeId = personalInfoResult?.organizationId
                        }
                    }
                }
                when (searchType?.index) {
                    11 -> {
                        userName = this@StatisticalMemberMarkViewModel.userName
                    }
                    12 -> {
                        buildingName = this@StatisticalMemberMarkViewModel.userName
                    }
                    13 -> {
                        orgCompanyName = this@StatisticalMemberMarkViewModel.userName
                    }
                    else -> userName = this@StatisticalMemberMarkViewModel.userName
                }
                if (StringUtls.isNotEmpty(this@StatisticalMemberMarkViewModel.orgCompanyId)) {
                    orgCompanyId = this@StatisticalMemberMarkViewModel.orgCompanyId
                }
                // 根据选中的标签取对应的扣分项，未选标签时清空
                if (StringUtls.isNotEmpty(selectedTab)) {
                    // An unknown tab code keeps the current ids. A null parameter list in the
                    // summary also keeps them.
                    when (selectedTab) {
                        "1" -> {
                            // 昨日扣分
                            statisticalResult?.yesterdayDeductionPeopleCountParams?.let {
                                this@StatisticalMemberMarkViewModel.selectedScoreIds = it
                            }
                        }
                        "2" -> {
                            // 本月零单
                            statisticalResult?.monthZeroPeopleCountParams?.let {
                                this@StatisticalMemberMarkViewModel.selectedScoreIds = it
                            }
                        }
                        "3" -> {
                            // 重复零单
                            statisticalResult?.repeatedlyZeroCountParams?.let {
                                this@StatisticalMemberMarkViewModel.selectedScoreIds = it
                            }
                        }
                    }
                } else {
                    this@StatisticalMemberMarkViewModel.selectedScoreIds.clear()
                }
                this.page = page
                this.rows = rows
                // The date filter is sent only when no score ids are selected. For example, tab
                // "2" with a non-empty monthZeroPeopleCountParams sends scoreIds without any date.
                if (selectedScoreIds.size == 0) {
                    date = this@StatisticalMemberMarkViewModel.date
                }
                scoreIds = selectedScoreIds.toTypedArray()
                // sortType 1 sends "desc" and 2 sends "asc". The default 0, or null, sends no
                // sort, so the server decides the order.
                when (sortType) {
                    1 -> {
                        sort = "desc"
                    }
                    2 -> {
                        sort = "asc"
                    }
                    else -> sort = null
                }
                roleIds = this@StatisticalMemberMarkViewModel.roleIds.toTypedArray()
            })),
            next = {
                if (mIPage!!.isFirstPage) {
                    memberList.clear()
                }
                it?.run {
                    listResult = this
                    it.records?.let {
                        memberList.addAll(it)
                    }

                    // Loading is marked complete once the accumulated rows reach total. For
                    // example, total "45" with 45 rows loaded over three pages of 15 stops further
                    // paging.
                    val count = StringUtls.stringToInt(it.total)
                    mIPage?.setLoadStatus(memberList.size >= count)
                }
                onFinishLoad(true)
            },
            error = {
                onFinishLoad(false)
            },
            completed = {

            },
            cls = StatisticalSopListResult::class.java,
            isLoadingFirst
        )
    }
}
