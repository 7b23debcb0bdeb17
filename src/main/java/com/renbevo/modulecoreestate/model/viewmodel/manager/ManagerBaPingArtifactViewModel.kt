/*
 * Backs a manager's screen that pages through article records for one company or one building, and
 * turns an article into a shareable card image. setBundle copies the company, organisation name,
 * date range and sort choice from the launch bundle, and getManagerBaPingPage builds each page
 * request from those fields and fills posterList. The share path is a chain of callbacks: article
 * details, then the building's task leader, then a mini-program code kept in miniCode, then
 * showCardDialog. showCardDialog snapshots a layout inside view and opens a share dialog. view
 * must be set before any snapshot, because the snapshot work is posted on it.
 */
package com.renbevo.modulecoreestate.model.viewmodel.manager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.Window
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.ArticleSendRecord
import com.lorlatra.commonlibrary.model.request.WxMiniCodeRequest
import com.lorlatra.commonlibrary.model.viewmodel.PromoteReportModel
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.view.dialog.ShareImageDialog
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.bapinginterface.BaPingAndPosterInterface
import com.renbevo.modulecoreestate.model.bapinginterface.BaPingBuildingInterface
import com.renbevo.modulecoreestate.model.request.BaPingBuildingListRequest
import com.renbevo.modulecoreestate.model.request.GetByArticleRequest
import com.renbevo.modulecoreestate.model.request.ManagerBaPingRequest
import com.renbevo.modulecoreestate.model.request.TaskLeaderRequest
import com.renbevo.modulecoreestate.model.result.BaPingBuildingListResult
import com.renbevo.modulecoreestate.model.result.BaPingCompanyListResult
import com.renbevo.modulecoreestate.model.result.article.ArticleBean
import com.renbevo.modulecoreestate.model.result.article.ArticleDetailsResult
import com.renbevo.modulecoreestate.model.result.article.ArticleListResult
import com.renbevo.modulecoreestate.model.result.manager.TaskLeaderResult
import java.lang.ref.WeakReference

@SuppressLint("SetTextI18n")
class ManagerBaPingArtifactViewModel(viewModel: CoreViewModel<*>? = null) : BaseObservableViewModel() {

    /**
     * Root that holds the share layouts; getBitMap and showCardDialog post their work through it,
     * so while it is null they do nothing at all.
     */
    var view: View? = null

    /**
     * A WeakReference does not keep the outer view model alive, so get() returns null once that
     * object has been collected.
     */
    var viewModelRef: WeakReference<CoreViewModel<*>> = WeakReference(viewModel)
    /**
     * Filled by initInfo's personal-info callback and empty until then; articleLog sends whatever
     * value it holds at the moment of the send.
     */
    var userId: String = ""

    /**
     * Written only by getProgramCode after a code arrives. When there is no task leader the
     * request is skipped, so the previous value stays and is passed on.
     */
    var miniCode: String? = null

    /**
     * A null or empty date leaves that bound out of the page request.
     */
    var filterValue: String? = ""
    var startTime: String? = ""
    var endTime: String? = ""

    var dateType: String? = null
    /**
     * Picks the sort in getManagerBaPingPage: "0" none, "1" quoteCount, "2" scanCount, "3" the
     * myshelfQuote flag; any other value leaves both fields as the request object sets them.
     */
    var sortType: String? = null

    /**
     * Shared by managerGetBuildingList and managerGetCompanyList, so whichever one answers last
     * decides its contents; after either succeeds, index 0 is the synthetic entry for the current
     * company.
     */
    var buildingList = ArrayList<BaPingBuildingInterface>()
    var posterList = ArrayList<BaPingAndPosterInterface>()
    var companyId: String? = null
    var orgName: String? = null
    /**
     * When set, page requests filter by this building and omit orgId; when null, they filter by
     * companyId instead.
     */
    var buildingId: String? = null

    var promoteReportModel = PromoteReportModel(this)

    fun initInfo(s: String? = null, reference: WeakReference<Context>? = null) {
        setActivity(reference)
        getPersonalInfo(this) { info ->
            userId = info?.userId ?: ""
            companyId = info?.organizationId
            orgName = info?.organizationName
        }
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // Runs before the bundle keys are read. If getPersonalInfo calls back at once, bundle
        // values for companyId and orgName override the profile; if it calls back later, the
        // profile values win.
        initInfo()
        // Each key is copied only when present, so missing keys keep their defaults. companyId,
        // orgName and the times can become null from a present null value, while the date type and
        // sort type ignore null.
        if (bundle != null && bundle.containsKey("companyId")) {
            companyId = bundle.getString("companyId")
        }
        if (bundle != null && bundle.containsKey("orgName")) {
            orgName = bundle.getString("orgName")
        }
        if (bundle != null && bundle.containsKey("start_time")) {
            startTime = bundle.getString("start_time")
        }
        if (bundle != null && bundle.containsKey("end_time")) {
            endTime = bundle.getString("end_time")
        }
        if (bundle != null && bundle.containsKey("select_date_type")) {
            bundle.getString("select_date_type")?.let { dateType = it }
        }
        if (bundle != null && bundle.containsKey("sort_type")) {
            bundle.getString("sort_type")?.let { sortType = it }
        }
    }

    /**
     * Rebuilds buildingList from the building list for companyId. next runs on success and on
     * failure alike; on failure the list keeps its old contents.
     */
    fun managerGetBuildingList(next: () -> Unit) {
        httpRequest(
            apiStores.getBuildingSort(FormatUtils.toFieldMap(BaPingBuildingListRequest().also { it.companyId = companyId })),
            { list: ArrayList<BaPingBuildingListResult>? ->
                buildingList.clear()
                // The first entry stands for the current company itself
                buildingList.add(BaPingBuildingListResult().also {
                    it.buildingName = orgName
                    it.id = companyId
                })
                if (list != null) {
                    buildingList.addAll(list)
                }
                next()
            }, {
                next()
            }, {
            }, object : TypeToken<ArrayList<BaPingBuildingListResult>>() {})
    }

    /**
     * Same flow as managerGetBuildingList, but it looks up the organisation's companies by
     * divisionId and fills buildingList with company rows.
     */
    fun managerGetCompanyList(next: () -> Unit) {
        httpRequest(
            apiStores.getOrgCompany(FormatUtils.toFieldMap(BaPingBuildingListRequest().also { it.divisionId = companyId })),
            { list: ArrayList<BaPingCompanyListResult>? ->
                buildingList.clear()
                // The first entry stands for the current organisation itself
                buildingList.add(BaPingCompanyListResult().also {
                    it.orgName = orgName
                    it.id = companyId
                })
                if (list != null) {
                    buildingList.addAll(list)
                }
                next()
            }, {
                next()
            }, {
            }, object : TypeToken<ArrayList<BaPingCompanyListResult>>() {})
    }

    private fun getProgramCode(request: WxMiniCodeRequest, result: TaskLeaderResult?, next: () -> Unit) {
        // With no task leader the code request is skipped and next runs at once. Otherwise next
        // waits until the promote model delivers the code and it is stored.
        if (result == null || result.taskLeaderUserResp == null) {
            next()
            return
        }
        promoteReportModel.getProgramCode(request){
            miniCode = it
            next()
        }
    }

    /**
     * Only the success handler calls next. A failed lookup ends the share chain here, and no
     * dialog appears.
     */
    private fun getTaskLeader(buildingId: String?, next: (TaskLeaderResult?) -> Unit) {
        httpRequest(
            apiStores.getTaskLeader(getRequest(TaskLeaderRequest().also { it.buildingId = buildingId })), {
                next(it)
            }, {
            }, {
            }, TaskLeaderResult::class.java)
    }

    /**
     * For callers that already hold the article and task leader. It skips the two lookups that
     * getArticleDetails does and goes straight to the code request, with s as the page parameter.
     */
    fun loadShareCardData(
        activity: Activity,
        result: ArticleDetailsResult?,
        result1: TaskLeaderResult?,
        s: String?,
        next: () -> Unit
    ) = getProgramCode(WxMiniCodeRequest().also {
        // Both code requests in this class send pageType "1" and the building-detail jump path;
        // only the parameter differs.
        it.pageType = "1"
        it.s = s
        it.jumpUrl = "pages_com/building/detail"
    }, result1) {
        //展示对话框调用
        showCardDialog(result, miniCode, false, next)
    }

    fun getArticleDetails(activity: Activity?, bean: ArticleBean?, next: ((Bitmap) -> Unit)? = null, next2: (() -> Unit)? = null) {
        // Chains three requests: details by bean id, the task leader by the article's buildingId,
        // then the code. A null next2 becomes a no-op.
        getByIdArticleDetails(bean?.id) { result ->
            getTaskLeader(result?.buildingId) { taskLeader ->
                getProgramCode(WxMiniCodeRequest().also {
                    it.pageType = "1"
                    it.s = bean?.id
                    it.jumpUrl = "pages_com/building/detail"
                }, taskLeader) {
                    showCardDialog(result, miniCode, false, next2 ?: {})
                }
            }
        }
    }

    //展示对话框
    fun showCardDialog(result: ArticleDetailsResult?, shareKey: String?, isShowMiniCode: Boolean, next: () -> Unit) {
        // postDelayed runs the snapshot on the view's thread 200 ms after posting.
        view?.postDelayed({
            // A null templateId selects a layout by templateName, e.g. "2" gives llShareRootTwo
            // and null or "5" gives llShareRootThree; any non-null templateId uses llShareRootNew.
            val shareView: View? = if (result?.templateId == null) {
                when (result?.templateName) {
                    "1" -> view?.findViewById<View>(R.id.llShareRoot)
                    "2" -> view?.findViewById<View>(R.id.llShareRootTwo)
                    else -> view?.findViewById<View>(R.id.llShareRootThree)
                }
            } else {
                view?.findViewById<View>(R.id.llShareRootNew)
            }
            Utils.viewShotBitmap(shareView) { bm ->
                if (StringUtls.isEmpty(bm)) {
                    toast("\u5206\u4eab\u56fe\u7247\u4fe1\u606f\u4e0d\u8db3")
                } else {
                    val context: Context = activity?.get()!!
                    val dialog = ShareImageDialog(context, true, bm, isShowMiniCode, result?.wxContent)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    // Each send choice made in the dialog logs the send with its type and
                    // separately reports a share, as two independent requests.
                    dialog.setOnCallback { sendType ->
                        articleLog(result?.id, result?.buildingId, sendType) {}
                        articleShare(result?.id)
                    }
                    // next runs before the dialog is shown.
                    next()
                    dialog.show()
                }
            }
        }, 200)
    }

    /**
     * Records one send of an article with the current userId, the building and the dialog's send
     * type.
     */
    fun articleLog(articleId: String?, buildingId: String?, sendType: String?, next: () -> Unit) {
        httpRequest(
            apiStores.articleSendRecord(getRequest(ArticleSendRecord().also {
                it.buildingId = buildingId
                it.userId = userId
                it.sendType = sendType
                it.articleId = articleId
            })), {
            }, {
                next()
            }, {
            }, String::class.java
        )
    }

    /**
     * Reports a share of the article by id; ArticleShareConsumer handles the response.
     */
    fun articleShare(articleId: String?) {
        httpRequest(
            apiStores.share(FormatUtils.toFieldMap(GetByArticleRequest().also { it.id = articleId })), ArticleShareConsumer, {
            }, {
            }, String::class.java
        )
    }

    /**
     * Only success reaches next, so a failed lookup ends the getArticleDetails chain before any
     * task-leader request.
     */
    private fun getByIdArticleDetails(articleId: String?, next: (ArticleDetailsResult?) -> Unit) {
        httpRequest(
            apiStores.getByIdArticleDetails(FormatUtils.toFieldMap(GetByArticleRequest().also { it.id = articleId })), {
                next(it)
            }, {
            }, {
            }, ArticleDetailsResult::class.java
        )
    }

    /**
     * Snapshots the same layouts as showCardDialog but hands the bitmap to next instead of opening
     * a dialog. The caller passes whether a template id exists rather than the article itself.
     */
    fun getBitMap(templateName: String?, hasTemplateId: Boolean, next: (Bitmap) -> Unit) {
        view?.postDelayed({
            // When hasTemplateId is false, templateName picks the layout: "1" and "2" map to their
            // own roots, and any other value falls back to the third. When hasTemplateId is true,
            // llShareRootNew is always used.
            val shareView: View? = if (!hasTemplateId) when (templateName) {
                "1" -> view?.findViewById<View>(R.id.llShareRoot)
                "2" -> view?.findViewById<View>(R.id.llShareRootTwo)
                else -> view?.findViewById<View>(R.id.llShareRootThree)
            } else view?.findViewById<View>(R.id.llShareRootNew)
            Utils.viewShotBitmap(shareView) {
                next(it)
            }
        }, 200)
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        // The base class does its own paging work first, then the page is requested with the same
        // index and size.
        super.onPageLoader(pageIndex, pageSize)
        getManagerBaPingPage(pageIndex, pageSize)
    }

    fun getManagerBaPingPage(pageIndex: Int, pageSize: Int) {
        // page and rows are sent as strings. Page 1 is the first page, since the handler below
        // clears posterList only for it.
        apiStores.getManagerBaPingPage(getRequest(ManagerBaPingRequest().also {
            it.page = pageIndex.toString()
            it.rows = pageSize.toString()
            if (StringUtls.isNotEmpty(startTime)){
                it.startDate = DateUtils.getStartTime(startTime)
            }
            // With only startTime set, both bounds come from it: the start from
            // getStartTime(startTime) and the end from getEndTime(startTime). With both dates
            // empty, no date bound is sent.
            if (StringUtls.isNotEmpty(endTime)) {
                it.endDate = DateUtils.getEndTime(endTime)
            } else if (StringUtls.isNotEmpty(startTime)) {
                it.endDate = DateUtils.getEndTime(startTime)
            }
            if (buildingId != null){
                it.buildingId = buildingId
            } else {
                it.orgId = companyId
            }
            when(sortType) {
                "0" -> {
                    it.sidx = null
                    it.myshelfQuote = null
                }
                "1" -> {
                    it.sidx = "quoteCount"
                    it.myshelfQuote = null
                }
                "2" -> {
                    it.sidx = "scanCount"
                    it.myshelfQuote = null
                }
                "3" -> {
                    it.sidx = null
                    it.myshelfQuote = "1"
                }
            }
        })).let { api ->
            httpRequest(api, { result: ArticleListResult? ->
                if (result != null) {
                    // Page 1 replaces the rows; later pages append. Loading ends once the server
                    // total is held.
                    if (pageIndex == 1) {
                        posterList.clear()
                    }
                    result.list?.let { posterList.addAll(it) }
                    // True once the held rows reach the total, e.g. pages of 20 with total "45"
                    // hold 20, 40, then 45 rows, so loading stops after the third page.
                    mIPage?.loadStatus = StringUtls.stringToInt(result.total) <= posterList.size
                    onFinishLoad(true)
                } else {
                    // A null body or a failed request reports an unsuccessful load and leaves
                    // posterList as it was.
                    onFinishLoad(false)
                }
            }, {
                onFinishLoad(false)
            }, {
            }, ArticleListResult::class.java)
        }
    }

}
