/*
 * Builds permission-gated approval tabs, fills in their pending counts from the server, and loads
 * one paged list of approval items for the tab selected in tabTag. initTaskTitle rebuilds tabs,
 * then runs getProcessTitleData, which chains the count requests into applyTabCounts and then the
 * caller's callback. onPageLoader runs the same count refresh before postProcessList, so badge
 * counts are re-fetched on every page load. orgId, buildingId, userType, tabTag and keywords are
 * shared request inputs that must be set before a load. tabs and items are mutated in place, so
 * views holding them see the updates.
 */
package com.renbevo.modulemanager.model.viewmodel

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.constant.getPersonalInfoResult
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.result.HomeTaskTabResult
import com.lorlatra.commonlibrary.pinterface.TabLeftInterface
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.utils.AppInfoUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.request.BreakProcessListRequest
import com.renbevo.modulemanager.model.request.Data
import com.renbevo.modulemanager.model.request.ProcessAppealListRequest
import com.renbevo.modulemanager.model.request.ProcessListRequest
import com.renbevo.modulemanager.model.request.ProcessTabTitleRequest
import com.renbevo.modulemanager.model.result.ProcessApprovalListResult
import com.renbevo.modulemanager.model.result.ProcessApprovalResult
import com.renbevo.modulemanager.model.result.ProcessApprovalResultList
import com.renbevo.modulemanager.model.result.ProcessLabelCountResult
import com.renbevo.modulemanager.model.result.ProcessTaskLabelResult

/**
流程审批
 */

class ProcessApprovalModel : ApiStoreViewModel() {
    /**
    匹配角色权限存储角色组织ID获取组织id
     */
    var orgId: String? = null

    /**
    匹配角色权限存储项目经理选择的项目
     */
    var buildingId: String? = null

    /**
    业务类别
     */
    var tabTag: String? = null

    /**
    搜索关键帧
     */
    var keywords: String? = null

    /**
    用户类型，为1或2时按项目查询，否则按组织查询
     */
    var userType: String? = null

    /**
     * Gson needs a TypeToken subclass here because the count response is a generic ArrayList; a
     * plain class reference would lose the element type to erasure.
     */
    internal class LabelCountTypeToken : TypeToken<ArrayList<ProcessLabelCountResult>?>()

    /**
     * Rebuilt by initTaskTitle; applyTabCounts later rewrites each tab's number in place, matching
     * on the tag set at creation.
     */
    var tabs = ArrayList<TabLeftInterface>()
    /**
     * Holds every page loaded so far for the current tab; a first-page response clears it and
     * later pages append to it.
     */
    var items = ArrayList<ProcessApprovalResult>()
    /**
     * buildingId is assigned inside the getPersonalInfo callback, so it is only set once that
     * callback runs, while orgId is read directly from the stored personal info.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo {
            buildingId = it?.buildingId
        }
        orgId = getPersonalInfoResult()?.organizationId
    }

    /**
     * @param next 之后的处理事项
     */
    fun initTaskTitle(next: () -> Unit) {
        // Clearing first keeps repeated calls from adding the same tab twice.
        tabs.clear()
        // A tab is added only when isShow returns true for its code, so the tab order follows the
        // order of these checks and each tab shows 0 until the counts arrive.
        if (isShow("0102130100")) {
            HomeTaskTabResult("认购附件").apply {
                setTag("manager_upcoming_subscription_annex")
                setNum(0)
            }.run {
                tabs.add(this)
            }
        }
        if (isShow("0102130200")) {
            HomeTaskTabResult("签约附件").apply {
                setTag("manager_upcoming_contract_annex")
                setNum(0)
            }.run {
                tabs.add(this)
            }
        }
        if (isShow("0102130300")) {
            HomeTaskTabResult("退购单").apply {
                setTag("manager_upcoming_subscription_back")
                setNum(0)
            }.run {
                tabs.add(this)
            }
        }
        if (isShow("0102130400")) {
            HomeTaskTabResult("退签单").apply {
                setTag("manager_upcoming_contract_back")
                setNum(0)
            }.run {
                tabs.add(this)
            }
        }
        if (isShow("0102130500")) {
            HomeTaskTabResult("0分申诉").apply {
                setTag("manager_upcoming_zero_appeal")
                setNum(0)
            }.run {
                tabs.add(this)
            }
        }
        if (isShow("0102130600")) {
            HomeTaskTabResult("破底价审核").apply {
                setTag("manager_upcoming_break_base_price")
                setNum(0)
            }.run {
                tabs.add(this)
            }
        }
        // next runs only if at least one tab was added; with no tabs, applyTabCounts ends the load
        // and never calls back.
        getProcessTitleData { next() }
    }

    /**
     * When the appeal tab is permitted, the two count requests run one after the other: appeal
     * counts first, then the general counts, and both results reach applyTabCounts. Otherwise the
     * appeal list is passed as null.
     */
    private fun getProcessTitleData(onComplete: () -> Unit) {
        if (isShow("0102130500")) {
            getProcessAppealTitle {
                getProcessTitle { result ->
                    applyTabCounts(result, it, onComplete)
                }
            }
        } else {
            getProcessTitle { result ->
                applyTabCounts(result, null, onComplete)
            }
        }
    }

    private fun getProcessAppealTitle(onResult: (ArrayList<ProcessLabelCountResult>?) -> Unit) {
        // A failed request still calls onResult with null, so the chain in getProcessTitleData
        // keeps going and the tabs keep their earlier numbers.
        httpRequest(getApiStores().leftCount(getRequest(ProcessTabTitleRequest())), {
            onResult(it)
        }, {
            onResult(null)
        }, {}, LabelCountTypeToken())
    }

    private fun getProcessTitle(onResult: (ProcessTaskLabelResult?) -> Unit) {
        httpRequest(getApiStores().noAuditCount(getRequest(ProcessTabTitleRequest().apply {
            // For userType "1" or "2" the count is scoped by the selected building, otherwise by
            // organization; these assignments go to the request object, and
            // this@ProcessApprovalModel reads the model's own values.
            if (userType == "1" || userType == "2") {
                buildingId = this@ProcessApprovalModel.buildingId
            } else {
                orgId = this@ProcessApprovalModel.orgId
            }
        })), {
            onResult(it)
        }, {
            onResult(null)
        }, {}, ProcessTaskLabelResult::class.java)
    }

    /**
     * Maps each tab tag to one field of the general count result, or to the appeal list for the
     * appeal tab. Tabs that are not HomeTaskTabResult, or that have an unknown tag, are left
     * unchanged.
     */
    private fun applyTabCounts(taskLabel: ProcessTaskLabelResult?, tabLabels: ArrayList<ProcessLabelCountResult>?, onComplete: () -> Unit) {
        if (tabs.isEmpty()) {
            // No tab means no list request follows, so the load ends here.
            onFinishLoad(true)
            return
        }
        tabs.forEach {
            if (it is HomeTaskTabResult) {
                when (it.getTag()) {
                    "manager_upcoming_subscription_annex" -> {
                        it.setNum(StringUtls.stringToInt(taskLabel?.orderAnnex))
                    }
                    "manager_upcoming_contract_annex" -> {
                        it.setNum(StringUtls.stringToInt(taskLabel?.contractAnnex))

                    }
                    "manager_upcoming_subscription_back" -> {
                        it.setNum(StringUtls.stringToInt(taskLabel?.orBackAnnex))

                    }
                    "manager_upcoming_contract_back" -> {
                        it.setNum(StringUtls.stringToInt(taskLabel?.contractBackAnnex))

                    }
                    "manager_upcoming_zero_appeal" -> {
                        // Only the first entry's auditCount is used; a null or empty list leaves
                        // the tab's previous number in place.
                        if (tabLabels != null && tabLabels.size > 0) {
                            it.setNum(StringUtls.stringToInt(tabLabels[0]?.auditCount))
                        }
                    }

                    "manager_upcoming_break_base_price" -> {
                        it.setNum(StringUtls.stringToInt(taskLabel?.breakLowPrice))
                    }
                }
            }
        }
        onComplete()
    }

    /**
     * A page load first refreshes the tab counts, so even page 2 and later re-issue the count
     * requests before the list request.
     */
    override fun onPageLoader(page: Int, rows: Int) {
        super.onPageLoader(page, rows)
        getProcessTitleData {
            postProcessList(page, rows)
        }
    }

    private fun postProcessList(page: Int, rows: Int) {
        // When tabTag is null or unknown, no request is made and the load ends at once.
        when (tabTag) {
            "manager_upcoming_subscription_annex" -> {//认购附件
                // The four order branches build the same request shape and differ only in the
                // endpoint and orderType. In building mode housesIdList holds the one selected
                // building, or is empty when buildingId is null.
                httpRequest(getApiStores().getNoAuditAnnex(getRequest(ProcessListRequest().apply {
                    if (userType == "1" || userType == "2") {
                        val list = arrayListOf<String>()
                        buildingId?.let { list.add(it) }
                        housesIdList = list
                    } else {
                        orgId = this@ProcessApprovalModel.orgId
                    }
                    appName = "houseaide"
                    // The !! throws if BaseApplication has no instance.
                    appVersion = AppInfoUtil.getAppVersion(BaseApplication.getInstance()!!)
                    this.page = page
                    this.rows = rows
                    orderType = "SUBSCRIPTION"
                })), {
                    // Clearing only on the first page lets a refresh replace the list, while later
                    // pages append to it.
                    if (getMIPage()?.isFirstPage() == true) {
                        items.clear()
                    }
                    it?.list?.run {
                        items.addAll(this)
                    }
                    // Passes true once the accumulated count reaches total. For example, with
                    // total "25" and 10 rows per page, page 3 brings items to 25, and 25 >= 25
                    // gives true.
                    getMIPage()?.setLoadStatus(items.size >= StringUtls.stringToInt(it?.total))
                    onFinishLoad(true)
                }, {
                    onFinishLoad(false)
                }, {}, ProcessApprovalListResult::class.java)
            }
            "manager_upcoming_contract_annex" -> {//签约附件
                httpRequest(getApiStores().getNoAuditAnnex(getRequest(ProcessListRequest().apply {
                    if (userType == "1" || userType == "2") {
                        val list = arrayListOf<String>()
                        buildingId?.let { list.add(it) }
                        housesIdList = list
                    } else {
                        orgId = this@ProcessApprovalModel.orgId
                    }
                    appName = "houseaide"
                    appVersion = AppInfoUtil.getAppVersion(BaseApplication.getInstance()!!)
                    this.page = page
                    this.rows = rows
                    orderType = "CONTRACT"
                })), {
                    if (getMIPage()?.isFirstPage() == true) {
                        items.clear()
                    }
                    it?.list?.run {
                        items.addAll(this)
                    }
                    getMIPage()?.setLoadStatus(items.size >= StringUtls.stringToInt(it?.total))
                    onFinishLoad(true)
                }, {
                    onFinishLoad(false)
                }, {}, ProcessApprovalListResult::class.java)
            }
            "manager_upcoming_subscription_back" -> {//退购
                httpRequest(getApiStores().getNoAuditBackOrder(getRequest(ProcessListRequest().apply {
                    if (userType == "1" || userType == "2") {
                        val list = arrayListOf<String>()
                        buildingId?.let { list.add(it) }
                        housesIdList = list
                    } else {
                        orgId = this@ProcessApprovalModel.orgId
                    }
                    appName = "houseaide"
                    appVersion = AppInfoUtil.getAppVersion(BaseApplication.getInstance()!!)
                    this.page = page
                    this.rows = rows
                    orderType = "SUBSCRIPTION_BACK"
                })), {
                    if (getMIPage()?.isFirstPage() == true) {
                        items.clear()
                    }
                    it?.list?.run {
                        items.addAll(this)
                    }
                    getMIPage()?.setLoadStatus(items.size >= StringUtls.stringToInt(it?.total))
                    onFinishLoad(true)
                }, {
                    onFinishLoad(false)
                }, {}, ProcessApprovalListResult::class.java)
            }
            "manager_upcoming_contract_back" -> {//退签
                httpRequest(getApiStores().getNoAuditBackOrder(getRequest(ProcessListRequest().apply {
                    if (userType == "1" || userType == "2") {
                        val list = arrayListOf<String>()
                        buildingId?.let { list.add(it) }
                        housesIdList = list
                    } else {
                        orgId = this@ProcessApprovalModel.orgId
                    }
                    appName = "houseaide"
                    appVersion = AppInfoUtil.getAppVersion(BaseApplication.getInstance()!!)
                    this.page = page
                    this.rows = rows
                    orderType = "CONTRACT_BACK"
                })), {
                    if (getMIPage()?.isFirstPage() == true) {
                        items.clear()
                    }
                    it?.list?.run {
                        items.addAll(this)
                    }
                    getMIPage()?.setLoadStatus(items.size >= StringUtls.stringToInt(it?.total))
                    onFinishLoad(true)
                }, {
                    onFinishLoad(false)
                }, {}, ProcessApprovalListResult::class.java)
            }
            "manager_upcoming_zero_appeal" -> {//0分申诉
                // In organization mode the organizationLevel picks which field receives
                // organizationId: "1" sets the division, "2" the company, and "3" the office. Any
                // other level sends no organization field.
                httpRequest(getApiStores().appealReviewList(getRequest(ProcessAppealListRequest().apply {
                    if (userType == "1" || userType == "2") {
                        buildingId = this@ProcessApprovalModel.buildingId
                    } else {
                        when (getPersonalInfoResult()?.organizationLevel) {
                            "1" -> {
                                orgDivisionId = getPersonalInfoResult()?.organizationId
                            }
                            "2" -> {
                                orgCompanyId = getPersonalInfoResult()?.organizationId
                            }
                            "3" -> {
                                orgOfficeId = getPersonalInfoResult()?.organizationId
                            }
                        }
                    }
                    this.page = page
                    this.rows = rows
                    // keywords is sent only by this branch, so a search affects only the appeal
                    // list.
                    keywords = this@ProcessApprovalModel.keywords
                })), {
                    if (getMIPage()?.isFirstPage() == true) {
                        items.clear()
                    }
                    // This response carries its rows in records rather than list, which is why it
                    // uses ProcessApprovalResultList.
                    it?.records?.run {
                        items.addAll(this)
                    }
                    getMIPage()?.setLoadStatus(items.size >= StringUtls.stringToInt(it?.total))
                    onFinishLoad(true)
                }, {
                    onFinishLoad(false)
                }, {}, ProcessApprovalResultList::class.java)
            }
            "manager_upcoming_break_base_price" -> {//破底价审核
                httpRequest(getApiStores().breakLowPriceList(getRequest(BreakProcessListRequest().apply {
                    if (userType == "1" || userType == "2") {
                        // This endpoint nests its filters in Data. The building id goes in as is,
                        // while the organization id is converted to an Int and wrapped in a
                        // one-element list.
                        data = (Data().apply {
                            housesId = buildingId
                        })
                    } else {
                        data = (Data().apply {
                            val list = arrayListOf<Int>()
                            list.add(StringUtls.stringToInt(getPersonalInfoResult()?.organizationId))
                            orgId = list
                        })
                    }
                    this.page = page
                    this.rows = rows
                })), {
                    if (getMIPage()?.isFirstPage() == true) {
                        items.clear()
                    }
                    it?.list?.run {
                        items.addAll(this)
                    }
                    getMIPage()?.setLoadStatus(items.size >= StringUtls.stringToInt(it?.total))
                    onFinishLoad(true)
                }, {
                    // Unlike the other branches, a failed first-page request here also clears
                    // items, so the list shows empty rather than stale rows.
                    if (getMIPage()?.isFirstPage() == true) {
                        items.clear()
                    }
                    onFinishLoad(false)
                }, {}, ProcessApprovalListResult::class.java)
            }
            else -> onFinishLoad(true)
        }
    }

    /*
        相关业务处理reFlash
    */
    fun updateKeywords(keywords: String?) {
        // Stores the new search keyword and then calls loadFirst to reload the list from the first
        // page.
        this.keywords = keywords
        if (this.keywords == keywords) {
            loadFirst()
        }
    }

    override fun isPage() = true

}
