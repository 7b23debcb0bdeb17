/*
 * Backs a paged list of SOP task-execution records, showing either user tasks or building tasks
 * depending on listType. Paging calls onPageLoader, which hands off to one of two loaders. Each
 * loader builds a TaskExecuteRequest scoped by roleType and the stored personal info, sends it
 * through httpRequest, and fills the shared items list. loadTaskCount fills taskCount on its own,
 * with the same scoping and today's date but no paging or keyword. A new search keyword calls
 * loadFirst, and the keyword is sent as userName or buildingName depending on which loader runs.
 */
package com.renbevo.moduleintegration.model.viewmodel.sop

import android.os.Bundle
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.request.TaskExecuteRequest
import com.lorlatra.commonlibrary.model.result.home.HomeSopExecuteResult
import com.lorlatra.commonlibrary.model.result.home.HomeTaskCountResult
import com.lorlatra.commonlibrary.model.result.home.HomeTaskUndoneCaseListResult
import com.lorlatra.commonlibrary.model.result.home.HomeTaskUndoneListResult
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.moduleintegration.base.viewmodel.IntegrationViewModel

class TaskExecuteCaseModel : IntegrationViewModel() {
    override fun isPage(): Boolean = true
    // 5 loads user tasks, any other value loads building tasks
    var listType: Int? = 5
    /**
     * "1" or "2" scopes every request by the user's building id. Any other value, null included,
     * scopes by organization level instead.
     */
    var roleType: String? = null

    var searchKeyword: String? = null
    /**
     * Both loaders share this list. It is cleared only when page 1 arrives; later pages are
     * appended, so it holds every page loaded so far.
     */
    var items: ArrayList<HomeSopExecuteResult> = arrayListOf()
    var taskCount: HomeTaskCountResult? = null

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // The containsKey check keeps the default of 5 when the key is missing. Bundle.getInt
        // would otherwise return 0, which would route the list to building tasks.
        if (bundle?.containsKey("list_type") == true) {
            listType = bundle.getInt("list_type")
        }
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        dispatchLoad(pageIndex, pageSize)
    }

    private fun dispatchLoad(pageIndex: Int, pageSize: Int) {
        when (listType) {
            // The callbacks are empty because each loader already reports paging state through
            // setLoadStatus and onFinishLoad.
            5 -> loadUserTasks(pageIndex, pageSize) { }
            else -> loadBuildingTasks(pageIndex, pageSize) { }
        }
    }

    fun updateSearchKeyword(keyword: String?) {
        searchKeyword = keyword
        if (searchKeyword == keyword) loadFirst()
    }

    var commonViewModel: CommonViewModel = CommonViewModel(this)

    /**
     * 统计任务个数
     */
    fun loadTaskCount(next: () -> Unit) {
        val request = TaskExecuteRequest().apply {
            when (roleType) {
                "1", "2" -> {
                    buildingId = personalInfoResult?.buildingId
                }
                else -> {
                    // Levels "1", "2" and "3" set the division, company or office id. Any other
                    // level, or missing personal info, leaves all three unset.
                    when (personalInfoResult?.organizationLevel) {
                        "1" -> orgDivisionId = personalInfoResult?.organizationId
                        "2" -> orgCompanyId = personalInfoResult?.organizationId
                        "3" -> orgOfficeId = personalInfoResult?.organizationId
                    }
                }
            }

            // The count request carries only the scope and today's date, with no page, rows or
            // search keyword.
            date = DateUtils.getNowDate()
        }

        httpRequest(
            flowable = apiStores.taskCount(getRequest(request)),
            next = {
                taskCount = it
                next.invoke()
            },
            error = { },
            { },
            cls = HomeTaskCountResult::class.java
        )
    }

    /**
     *
     * 个人的sop任务
     */
    fun loadUserTasks(pageIndex: Int, pageSize: Int, next: () -> Unit) {
        val request = TaskExecuteRequest().apply {
            when (roleType) {
                "1", "2" -> {
                    buildingId = personalInfoResult?.buildingId
                }
                else -> {
                    when (personalInfoResult?.organizationLevel) {
                        "1" -> orgDivisionId = personalInfoResult?.organizationId
                        "2" -> orgCompanyId = personalInfoResult?.organizationId
                        "3" -> orgOfficeId = personalInfoResult?.organizationId
                    }
                }
            }

            page = pageIndex
            rows = pageSize
            date = DateUtils.getNowDate()
            // In this list the search keyword filters by user name.
            userName = searchKeyword
        }

        // setLoadStatus gets true once the loaded items cover the server total. For example, with
        // total "25" and a page size of 10, items holds 10, 20, then 25 entries, and only after
        // page 3 does 25 <= 25 give true. On error only onFinishLoad(false) runs, and items is
        // left unchanged.
        httpRequest(
            flowable = apiStores.taskUser(getRequest(request)),
            next = {
                if (pageIndex == 1) items.clear()
                it?.records?.let { it1 -> items.addAll(it1) }
                next.invoke()
                mIPage?.setLoadStatus(StringUtls.stringToInt(it?.total) <= items.size)
                onFinishLoad(true)
            },
            error = { onFinishLoad(false) },
            { },
            cls = HomeTaskUndoneListResult::class.java
        )
    }

    /**
     * 楼盘任务
     */
    fun loadBuildingTasks(pageIndex: Int, pageSize: Int, next: () -> Unit) {
        val request = TaskExecuteRequest().apply {
            when (roleType) {
                "1", "2" -> {
                    buildingId = personalInfoResult?.buildingId
                }
                else -> {
                    when (personalInfoResult?.organizationLevel) {
                        "1" -> orgDivisionId = personalInfoResult?.organizationId
                        "2" -> orgCompanyId = personalInfoResult?.organizationId
                        "3" -> orgOfficeId = personalInfoResult?.organizationId
                    }
                }
            }

            page = pageIndex
            rows = pageSize
            date = DateUtils.getNowDate()
            // Here the same keyword filters by building name instead.
            buildingName = searchKeyword
        }

        // The result handling matches loadUserTasks, but the response is parsed as
        // HomeTaskUndoneCaseListResult.
        httpRequest(
            flowable = apiStores.taskBuilding(getRequest(request)),
            next = {
                if (pageIndex == 1) items.clear()
                it?.records?.let { it1 -> items.addAll(it1) }
                next.invoke()
                mIPage?.setLoadStatus(StringUtls.stringToInt(it?.total) <= items.size)
                onFinishLoad(true)
            },
            error = { onFinishLoad(false) },
            { },
            cls = HomeTaskUndoneCaseListResult::class.java
        )
    }
}
