/*
 * Holds the filter state for a detail list (date range, date type, organization and its level, a
 * focus flag, task id and title) and loads a paged list of SopOrSalesDetailsResult using that
 * state. The filters are filled in by setBundle and the setters. onPageLoader then chooses the
 * endpoint by skipType: the sales statistics detail call when it is "1", the SOP list call
 * otherwise. Both loaders write into the same resultList, clearing it on page 1 and appending on
 * later pages, and both report end-of-data through mIPage. attention and cancelAttention are
 * separate calls that only run the given callback when they succeed.
 */
package com.renbevo.modulemanager.model.viewmodel.bu

import com.renbevo.modulecorebplus.model.result.QryOrgResult
import android.os.Bundle

import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.request.AttentionRequest
import com.lorlatra.commonlibrary.model.request.SalesDataSummaryRequest
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulemanager.base.ApiStoreViewModel
import com.renbevo.modulemanager.model.request.SopListRequest
import com.renbevo.modulemanager.model.result.SalesDetailsListPageResult
import com.renbevo.modulemanager.model.result.SopOrSalesDetailsResult
import com.renbevo.modulemanager.model.result.SopOrSalesListPageResult

class SalesAndSopDetailsModel : ApiStoreViewModel() {

    private var startTime: String? = null
    private var endTime: String? = null
    private var dateType: String? = null
    private var orgId: String? = null
    private var orgName: String? = ""      //机构名称
    private var focusOnFlag: String? = null //是否是我的关注：1是， null全部
    private var organizationLevel: String? = null //当前层级
    private var sopTitle: String? = null
    private var taskId: String? = null
    private var skipType: String? = null
    /**
     * The same list backs both loaders, and getResultList hands out this instance, so callers see
     * every clear and append.
     */
    private var resultList = arrayListOf<SopOrSalesDetailsResult>()

    fun setDateType(dateType: String?) {
        this.dateType = dateType
    }

    fun setSkipType(skipType: String?) {
        this.skipType = skipType
    }

    /**
     * 取消关注
     */
    fun cancelAttention(orgId: String?, attentionId: String?, next: () -> Unit) {
        // The attention list holds at most one id; a null attentionId sends an empty list. next
        // runs only from the success callback, and the other two callbacks do nothing.
        apiStores.unAttention(getRequest(AttentionRequest().also {
            it.orgId = orgId
            it.attentionList = arrayListOf<String>().also { list ->
                if (attentionId != null) {
                    list.add(attentionId)
                }
            }
        })).httpRequest({ next() }, {}, {}, String::class.java)
    }

    /**
     * 关注
     */
    fun attention(orgId: String?, attentionId: String?, next: () -> Unit) {
        apiStores.attention(getRequest(AttentionRequest().also {
            it.orgId = orgId
            it.attentionList = arrayListOf<String>().also { list ->
                if (attentionId != null) {
                    list.add(attentionId)
                }
            }
        })).httpRequest({ next() }, {}, {}, String::class.java)
    }

    /**
     * Only maps true to "1" and false to null, then calls next at once; it starts no reload
     * itself.
     */
    fun setFocusOnFlag(isFocus: Boolean, next: () -> Unit) {
        this.focusOnFlag = if (isFocus) "1" else null
        next()
    }

    fun getResultList(): ArrayList<SopOrSalesDetailsResult> {
        return resultList
    }

    fun getEndTime(): String? {
        return endTime
    }

    fun getOrgId(): String? {
        return orgId
    }

    fun getOrgName(): String? {
        return orgName
    }

    fun getStartTime(): String? {
        return startTime
    }

    fun getTaskId(): String? {
        return taskId
    }

    fun getOrganizationLevel(): String? {
        return organizationLevel
    }

    fun getSopTitle(): String? {
        return sopTitle
    }

    fun getSalesDetailsList(pageIndex: Int, pageSize: Int, next: () -> Unit) {
        apiStores.salesStatisticsDetail(getRequest(SalesDataSummaryRequest().also {
            // Only the "CUSTOM" date type sends an explicit range, run through DateUtils. Other
            // types send just dateType and no start or end time.
            if (dateType == "CUSTOM") {
                it.startTime = DateUtils.getStartTime(startTime)
                it.endTime = DateUtils.getEndTime(endTime)
            }
            it.page = pageIndex
            it.rows = pageSize
            it.dateType = dateType
            it.focusOnFlag = focusOnFlag
            it.level = organizationLevel
            it.orgId = orgId
            it.orgName = orgName
            it.type = taskId

            // Only at level "1" are the orgIds of the division's children collected into
            // childrenOrgIdList, and children with a null orgId are skipped. For other levels the
            // list is built but never attached.
            arrayListOf<String>().also { list ->
                if (it.level == "1") {
                    personalInfoResult?.division?.child?.forEach { level ->
                        (level as QryOrgResult).orgId?.let { id -> list.add(id) }
                    }
                    it.childrenOrgIdList = list
                }
            }
        }))
                .httpRequest({ it: SalesDetailsListPageResult? ->
                    if (pageIndex == 1) {
                        resultList.clear()
                    }
                    it?.list?.let { list -> resultList.addAll(list) }
                    // Loading stops once the server's page count is at most the current page. For
                    // example, pages "3" with pageIndex 3 marks the end.
                    mIPage?.setLoadStatus(StringUtls.stringToInt(it?.pages) <= pageIndex)
                    next()
                    // next runs before onFinishLoad(true). On failure only onFinishLoad(false)
                    // runs, and resultList is left as it was.
                    onFinishLoad(true)
                }, { onFinishLoad(false) }, {}, SalesDetailsListPageResult::class.java)
    }

    fun getDateType(): String? {
        return dateType
    }

    fun getSkipType(): String? {
        return skipType
    }

    fun getSopDetailsList(pageIndex: Int, pageSize: Int, next: () -> Unit) {
        apiStores.getSopList(getRequest(SopListRequest().also {
            // Unlike the sales call, the raw start and end strings are sent whatever the dateType
            // is.
            it.startTime = startTime
            it.endTime = endTime
            it.isLookAttention = focusOnFlag
            it.taskId = taskId
            it.page = pageIndex
            it.rows = pageSize
            // The level decides which id field carries orgId. Level 1 puts the name in
            // orgCompanyName, levels 2 and 3 put it in buildingName, and any other level sends
            // neither id nor name.
            when (organizationLevel) {
                "1" -> {
                    it.orgDivisionId = orgId
                    it.orgCompanyName = orgName
                }
                "2" -> {
                    it.orgCompanyId = orgId
                    it.buildingName = orgName
                }
                "3" -> {
                    it.orgOfficeId = orgId
                    it.buildingName = orgName
                }
            }
        }))
                .httpRequest({ it: SopOrSalesListPageResult? ->
                    if (pageIndex == 1) {
                        resultList.clear()
                    }
                    it?.records?.let { list -> resultList.addAll(list) }
                    // The end is detected by comparing the total record count with the rows
                    // gathered so far. For example, total "25" with pageSize 10 reaches 25 rows
                    // after page 3, and 25 <= 25 stops loading.
                    mIPage?.setLoadStatus(StringUtls.stringToInt(it?.total) <= resultList.size)
                    next()
                    onFinishLoad(true)
                }, { onFinishLoad(false) }, {}, SopOrSalesListPageResult::class.java)
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        // Any skipType other than "1", null included, falls to the SOP list. The empty callbacks
        // leave the results to be read from resultList.
        if (skipType == "1") {
            //销售点击包装成SopOrSalesDetailsResult显示
            getSalesDetailsList(pageIndex, pageSize, {})
        } else {
            getSopDetailsList(pageIndex, pageSize, {})
        }
    }

    fun getFocusOnFlag(): String? {
        return focusOnFlag
    }

    /**
     * Stores the name and then calls next; it starts no request.
     */
    fun applyOrgName(orgName: String?, next: () -> Unit) {
        this.orgName = orgName
        if (this.orgName == orgName) {
            next()
        }
    }

    /**
     * Swaps the instance, so later loads clear and append into the list passed in here.
     */
    fun setResultList(list: ArrayList<SopOrSalesDetailsResult>) {
        resultList = list
    }

    fun setEndTime(endTime: String?) {
        this.endTime = endTime
    }

    override fun setBundle(b: Bundle?) {
        super.setBundle(b)
        // Each value is applied only when its key is present, so missing keys keep earlier values.
        // A key present with a null value clears that field. orgName is not read from the bundle.
        b?.let { bundle ->
            if (bundle.containsKey("start_time")) {
                setStartTime(bundle.getString("start_time"))
            }
            if (bundle.containsKey("end_time")) {
                setEndTime(bundle.getString("end_time"))
            }
            if (bundle.containsKey("select_date_type")) {
                setDateType(bundle.getString("select_date_type"))
            }
            if (bundle.containsKey("organization_id")) {
                setOrgId(bundle.getString("organization_id"))
            }
            if (bundle.containsKey("sop_title")) {
                setSopTitle(bundle.getString("sop_title"))
            }
            if (bundle.containsKey("sop_task_id")) {
                setTaskId(bundle.getString("sop_task_id"))
            }
            if (bundle.containsKey("skip_type")) {
                setSkipType(bundle.getString("skip_type"))
            }
            if (bundle.containsKey("organization_level")) {
                setOrganizationLevel(bundle.getString("organization_level"))
            }
            if (bundle.containsKey("organization_level")) {
                setOrganizationLevel(bundle.getString("organization_level"))
            }
        }
    }

    fun setOrgId(orgId: String?) {
        this.orgId = orgId
    }

    fun setOrgName(orgName: String?) {
        this.orgName = orgName
    }

    fun setStartTime(startTime: String?) {
        this.startTime = startTime
    }

    fun setTaskId(taskId: String?) {
        this.taskId = taskId
    }

    /**
     * Takes the raw flag string as is, unlike setFocusOnFlag, which maps a boolean and then calls
     * next.
     */
    fun setFocusFlag(focusOnFlag: String?) {
        this.focusOnFlag = focusOnFlag
    }

    fun setOrganizationLevel(level: String?) {
        this.organizationLevel = level
    }

    fun setSopTitle(title: String?) {
        this.sopTitle = title
    }

    override fun isPage() = true
}
