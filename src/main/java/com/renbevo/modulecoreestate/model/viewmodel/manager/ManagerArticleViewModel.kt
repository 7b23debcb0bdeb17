/*
 * Backs a paged manager article list. setBundle reads the permission, the personal ids and
 * optional filters (company, date range, date type, title, sort) from the arguments, and
 * onPageLoader passes each page request to getArticlePage. getArticlePage sets its filters by
 * viewTitle, clears the shared articles list on page 1 and appends on later pages, then reports
 * whether every record has loaded. managerGetCompanyList and managerGetBuildingList refill
 * buildingList and preselect its first entry, setting the companyId or buildingId that later
 * article requests read.
 */
package com.renbevo.modulecoreestate.model.viewmodel.manager

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.dialog.EnterModelDialog
import com.lorlatra.commonlibrary.model.constant.getPermissionType
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.ArticleDeleteRequset
import com.renbevo.modulecoreestate.model.request.BaPingBuildingListRequest
import com.renbevo.modulecoreestate.model.request.PosterArticleListRequest
import com.renbevo.modulecoreestate.model.bapinginterface.BaPingBuildingInterface
import com.renbevo.modulecoreestate.model.result.BaPingBuildingListResult
import com.renbevo.modulecoreestate.model.result.BaPingCompanyListResult
import com.renbevo.modulecoreestate.model.result.article.ArticleMaterial
import com.renbevo.modulecoreestate.model.result.article.ArticleMaterialResult

class ManagerArticleViewModel : BaseObservableViewModel() {
    var articles: ArrayList<ArticleMaterial> = arrayListOf()//存储所有项目下文章
    var articlePoster: String? = null
    var userId: String = ""
    var workNo: String? = null//用户工号
    var organizationId: String? = null//当前登录人组织Id
    var permissionType: String? = null//当前权限类型
    var appPort: Int = 3
    var hasCompanyId = false

    var buildingList: ArrayList<BaPingBuildingInterface> = arrayListOf()
    var buildingId: String? = null//当前选中项目id
    var selectedName: String = ""
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        permissionType = getPermissionType()

        // Permission "2" maps to port 2 and "3" maps to 1. Any other value, null included, keeps
        // 3.
        appPort = when (getPermissionType()) {
            "2" -> 2
            "3" -> 1
            else -> 3
        }
        // If no personal info comes back, userId becomes an empty string and workNo and
        // organizationId become null.
        getPersonalInfo(this) {
            userId = it?.userId ?: ""
            workNo = it?.workNo
            organizationId = it?.organizationId
        }

        // hasCompanyId is set whenever the key exists, even if the stored value is null.
        if (bundle != null && bundle.containsKey("companyId")) {
            hasCompanyId = true
            companyId = bundle.getString("companyId")
        }

        if (bundle != null && bundle.containsKey("start_time")) {
            startTime = bundle.getString("start_time")
        }

        if (bundle != null && bundle.containsKey("end_time")) {
            endTime = bundle.getString("end_time")
        }
        // The date type and sort type change only when the stored string is non-null. A null value
        // keeps the previous setting.
        if (bundle != null && bundle.containsKey("select_date_type")) {
            bundle.getString("select_date_type")?.let {
                selectDateType = it
            }
        }
        if (bundle != null && bundle.containsKey("viewTitle")) {
            viewTitle = bundle.getInt("viewTitle")
        }

        if (bundle != null && bundle.containsKey("sort_type")) {
            bundle.getString("sort_type")?.let {
                sortType = it
            }
        }

    }

    /**
     *  删除导入的文章
     */
    fun showDelDiaLog(id: String, next: () -> Unit) {
        // Without a live activity the method returns and shows nothing. Cancel does nothing;
        // confirm deletes the article.
        EnterModelDialog(activity?.get() ?: return).setTitleText("").setContent("是否确认删除已导入的文章？").setLeftButton("取消") {

        }.setRightButton("确定") {
            // next is handed on as httpRequest's first callback; the other two callbacks passed
            // there are empty.
            articleDelete(id) {
                next()
            }
        }.applyStyle().bindObservable(observable).show()
    }

    fun articleDelete(id: String, next: () -> Unit) {
        // The delete request carries articlePoster too, which may still be null.
        httpRequest(
            apiStores.deleteArticle(FormatUtils.toFieldMap(ArticleDeleteRequset(id, articlePoster))), { next() }, {}, {}, String::class.java, true
        )
    }

    fun getArticlePage(page: Int, rows: Int) {
        httpRequest(apiStores.getArticlePage(getRequest(PosterArticleListRequest().apply {
            this.appPort = this@ManagerArticleViewModel.appPort
            this.articleType = viewTitle
            // Only title 2 uses dates, sort and project filters. If only startTime is set, endDate
            // is taken from getEndTime of that same date.
            if (viewTitle == 2) {
                if (StringUtls.isNotEmpty(startTime)) {
                    this.startDate = DateUtils.getStartTime(startTime)
                }
                if (StringUtls.isNotEmpty(endTime)) {
                    this.endDate = DateUtils.getEndTime(endTime)
                } else if (StringUtls.isNotEmpty(startTime)) {
                    this.endDate = DateUtils.getEndTime(startTime)
                }

                // Any sortType other than these three, null included, leaves sidx at the request's
                // own value.
                when (sortType) {
                    "0" -> this.sidx = null
                    "1" -> this.sidx = "quoteCount"
                    "2" -> this.sidx = "scanCount"
                }
                // A selected project filters by buildingId. If no project is selected, the company
                // is used as orgId instead.
                if (this@ManagerArticleViewModel.buildingId != null) {
                    this.buildingId = this@ManagerArticleViewModel.buildingId
                } else {
                    this.orgId = companyId
                }
            } else {
                // Every title other than 2 filters by the logged-in user's organization.
                this.orgId = organizationId
            }

            this.deleteFlag = 0
            this.page = page
            this.rows = rows
        })), {
            // Page 1 clears the list, so a refresh replaces it; later pages append.
            if (page == 1) {
                articles.clear()
            }
            if (it != null) {
                it.records?.let { records ->
                    articles.addAll(records)
                }

            }
            articleMaterialResult = it
            // The total arrives as a string. For example, a total of "25" with 25 articles held
            // marks loading as finished.
            mIPage?.setLoadStatus(StringUtls.stringToInt(it?.total) <= articles.size)
            onFinishLoad(true)
        }, { onFinishLoad(false) }, {}, ArticleMaterialResult::class.java, isLoadingFirst
        )
    }

    /**
     * Sent as articleType, and it chooses which filter branch getArticlePage takes.
     */
    var viewTitle = 1

    var articleMaterialResult: ArticleMaterialResult? = null

    override fun onPageLoader(page: Int, rows: Int) {
        super.onPageLoader(page, rows)
        getArticlePage(page, rows)
    }

    override fun isPage() = true

    fun managerGetBuildingList(next: () -> Unit) {
        // This marks hasCompanyId true even when no companyId came from the arguments.
        hasCompanyId = true
        httpRequest(
            apiStores.getBuildingSortByImport(FormatUtils.toFieldMap(BaPingBuildingListRequest().apply {
                // Falls back to the user's organization when no company is chosen.
                this@ManagerArticleViewModel.companyId?.let {
                    this.companyId = it
                } ?: run {
                    this.companyId = organizationId
                }
            })), {
            // A null result leaves the list empty and keeps the previous buildingId and
            // selectedName.
            buildingList.clear()
            it?.apply {
                if (isNotEmpty()) {
                    buildingId = this[0].id
                    selectedName = "${this[0].name}"
                }
                buildingList.addAll(this)
            }
            // next runs with or without a result; the error callback also runs it.
            next()

        }, { next() }, {}, object : TypeToken<ArrayList<BaPingBuildingListResult>>() {})
    }

    fun managerGetCompanyList(next: () -> Unit) {
        httpRequest(
            apiStores.getOrgCompany(FormatUtils.toFieldMap(BaPingBuildingListRequest().apply {
                this.divisionId = organizationId
            })), {
            // The company results go into the same buildingList the project loader fills, so each
            // call replaces what the other loaded. The first company becomes companyId.
            buildingList.clear()
            it?.apply {
                if (isNotEmpty()) {
                    companyId = this[0].id
                    selectedName = "${this[0].orgName}"
                }
                buildingList.addAll(this)
            }
            next()

        }, { next() }, {}, object : TypeToken<ArrayList<BaPingCompanyListResult>>() {})
    }

    /**
     * Set from the arguments or by managerGetCompanyList. It is read as the orgId fallback and as
     * the company for project requests.
     */
    var companyId: String? = null
    var sortType: String? = null
    var selectDateType: String? = null
    /**
     * Empty strings count as unset in the isNotEmpty date checks.
     */
    var startTime: String? = ""
    var endTime: String? = ""
}
