/*
 * Pages a list of building BaPing articles and builds a shareable card image for one article.
 * onPageLoader drives getManagerBaPingPage, which scopes the request by date range, buildingId or
 * orgId, and sortType, then fills baPingList. Sharing is a chain of callbacks: getArticleDetails
 * fetches the article, then the task leader for its building, then loadShareCardData, which may
 * fetch a mini program code, then showCardDialog. showCardDialog captures a layout found under
 * `view` and shows ShareImageDialog, whose callback records a send and a share. `view` must be set
 * before sharing, because nothing is captured while it is null.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.Window

import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_INIT_TODO_TASK
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.ArticleSendRecord
import com.lorlatra.commonlibrary.model.request.WxMiniCodeRequest
import com.lorlatra.commonlibrary.model.viewmodel.PromoteReportModel
import com.lorlatra.commonlibrary.utils.FormatUtils.toFieldMap
import com.lorlatra.commonlibrary.view.dialog.ShareImageDialog
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.bapinginterface.BaPingAndPosterInterface
import com.renbevo.modulecoreestate.model.request.GetByArticleRequest
import com.renbevo.modulecoreestate.model.request.ManagerBaPingRequest
import com.renbevo.modulecoreestate.model.request.TaskLeaderRequest
import com.renbevo.modulecoreestate.model.result.article.ArticleBean
import com.renbevo.modulecoreestate.model.result.article.ArticleDetailsResult
import com.renbevo.modulecoreestate.model.result.article.ArticleListResult
import com.renbevo.modulecoreestate.model.result.manager.TaskLeaderResult

/**
 *  楼盘吧啪Vm
 */
@SuppressLint("SetTextI18n")
class BuildingBaPingArtifactViewModel : BaseObservableViewModel() {

    /**
     * Set only in getProgramCode, and only when a task leader exists, to the code returned by
     * promoteReportModel.
     */
    var programCode: String? = null

    /**
     * Filled from personal info in setBundle. When it is non-null, the list request is scoped by
     * building; otherwise it is scoped by orgId.
     */
    var buildingId: String? = null
    var orgId: String? = null

    /**
     * Stays empty until the personal info callback in setBundle runs, and is sent with each
     * article send record.
     */
    var userId = ""
    /**
     * startDate and endDate go through DateUtils start and end time conversion when the list
     * request is built.
     */
    var startDate: String? = ""
    var endDate: String? = ""

    var promoteReportModel = PromoteReportModel(this)

    /**
     * 排序方式
     * 0: 综合
     * 1: 热度
     * 2:浏览
     * 3：货单
     */
    var sortType = "0"

    /**
     * Collects every loaded page. It is cleared only when page 1 arrives.
     */
    var baPingList: ArrayList<BaPingAndPosterInterface> = arrayListOf()

    /**
     * Builds a mini code request with page type "1", the building detail jump path and userColor
     * as `s`. reportShare runs after the code is fetched, or at once when the leader has no
     * taskLeaderUserResp.
     */
    fun loadShareCardData(context: Activity, articleDetails: ArticleDetailsResult?, code: TaskLeaderResult?, userColor: String?, reportShare: (() -> Unit)?) {
        val request = WxMiniCodeRequest()
        request.pageType = "1"
        request.s = userColor
        request.jumpUrl = "pages_com/building/detail"
        getProgramCode(request, code) {
            reportShare?.invoke()
        }
    }


    /**
     * Each page request from the base class is passed to getManagerBaPingPage with the same index
     * and size.
     */
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        getManagerBaPingPage(pageIndex, pageSize)
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // If the callback gets null, userId falls back to "" and buildingId becomes null, which
        // makes list requests use orgId.
        getPersonalInfo(this) {
            userId = it?.userId ?: ""
            buildingId = it?.buildingId
        }
    }

    /**
     * Root view that holds the share card layouts. showCardDialog searches it by id.
     */
    var view: View? = null

    override fun isPage(): Boolean {
        return true
    }

    /**
     * 延迟截取分享卡片并弹出分享框
     */
    private fun showCardDialog(articleDetails: ArticleDetailsResult?, shareKey: String?, isShowMiniCode: Boolean, widthImg: Int?, heightImg: Int?) {
        // Capture runs 200 ms after posting. If view is null, no dialog appears.
        view?.postDelayed({
            // Picks the card layout. For example, null templateId with templateName "2" gives
            // llShareRootTwo; null templateId with any other name, or null, gives
            // llShareRootThree; any non-null templateId gives llShareRootNew.
            val layout = when {
                articleDetails?.templateId == null -> when {
                    articleDetails?.templateName == "1" -> view?.findViewById<View>(R.id.llShareRoot)
                    articleDetails?.templateName == "2" -> view?.findViewById<View>(R.id.llShareRootTwo)
                    else -> view?.findViewById<View>(R.id.llShareRootThree)
                }
                else -> view?.findViewById<View>(R.id.llShareRootNew)
            }
            // An empty bitmap stops here with a toast, so no dialog is shown.
            Utils.viewShotBitmap(layout) { bm ->
                if (StringUtls.isEmpty(bm)) {
                    toast("分享图片信息不足")
                    return@viewShotBitmap
                }

                // The activity reference must still hold an activity when the capture finishes,
                // because of the !!.
                val shareDialog = ShareImageDialog(activity?.get()!!, true, bm, isShowMiniCode, articleDetails?.wxContent)
                shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // For each chosen send type, logs a send record with the article's buildingId and
                // then records a share for the same article id.
                shareDialog.setOnCallback { sendType ->
                    articleLog(shareKey, articleDetails?.buildingId, sendType) {}
                    articleShare(shareKey)
                }
                shareDialog.show()
            }
        }, 200)
    }

    /**
     * 文章发送记录
     */
    fun articleLog(articleId: String?, buildingId: String?, sendType: String?, success: () -> Unit) {
        // Only the second callback given to httpRequest invokes success. The other outcomes do
        // nothing.
        val request = ArticleSendRecord()
        request.buildingId = buildingId
        request.userId = userId
        request.sendType = sendType
        request.articleId = articleId
        httpRequest(getApiStores().articleSendRecord(getRequest(request)), {
        }, {
            success.invoke()
        }, {
        }, cls = String::class.java)
    }

    /**
     * 文章分享记录
     */
    fun articleShare(id: String?) {
        val request = GetByArticleRequest()
        request.id = id
        httpRequest(getApiStores().share(toFieldMap(request)), {
            // Posts EventBusMsg(EVENT_BUS_INIT_TODO_TASK) only after the share call returns through this callback.
            EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_INIT_TODO_TASK))
        }, {
        }, {
        }, cls = String::class.java)
    }

    /**
     * 获取文章详情
     */
    private fun getByIdArticleDetails(articleId: String?, success: ((result: ArticleDetailsResult?) -> Unit)?) {
        // Only the first callback forwards the parsed details. On any other outcome the caller's
        // chain goes no further.
        val request = GetByArticleRequest()
        request.id = articleId
        httpRequest(getApiStores().getByIdArticleDetails(toFieldMap(request)), {
            success?.invoke(it)
        }, {
        }, {
        }, cls = ArticleDetailsResult::class.java)
    }

    /**
     * Same pattern as the details fetch: the task leader is forwarded only through the first
     * callback.
     */
    private fun getTaskLeader(buildingId: String?, success: ((taskLeader: TaskLeaderResult?) -> Unit)?) {
        val request = TaskLeaderRequest()
        request.buildingId = buildingId

        httpRequest(getApiStores().getTaskLeader(getRequest(request)), {
            success?.invoke(it)
        }, {
        }, {
        }, cls = TaskLeaderResult::class.java)
    }

    /**
     * 有任务负责人时先获取小程序码，再继续后续流程
     */
    private fun getProgramCode(request: WxMiniCodeRequest, myTaskLeader: TaskLeaderResult?, onComplete: () -> Unit) {
        // A mini program code is fetched only when a task leader response exists. In both branches
        // onComplete runs, so sharing continues either way.
        if (myTaskLeader?.taskLeaderUserResp != null) {
            promoteReportModel.getProgramCode(request) {
                programCode = it
                onComplete.invoke()
            }
        } else {
            onComplete.invoke()
        }
    }

    /**
     * Runs details, then task leader, then the share card data, strictly in that order. Each step
     * starts inside the previous step's callback. activity must be non-null because of the !!.
     */
    fun getArticleDetails(activity: Activity?, articleBean: ArticleBean?) {

        getByIdArticleDetails(articleBean?.id) {
            val articleDetails = it
            getTaskLeader(articleDetails?.buildingId) {
                val myTaskLeader = it
                // The article id is passed in the userColor position, so it becomes the mini code
                // request's `s`.
                loadShareCardData(activity!!, articleDetails, myTaskLeader, articleBean?.id) {
                    val shareKey = articleBean?.id
                    LogUtil.e("fff", "taskLeader?.taskLeaderUserResp=" + myTaskLeader?.taskLeaderUserResp)
                    // The mini code is shown only when a task leader response exists. The preview
                    // sizes are converted with toInt in both branches.
                    when {
                        myTaskLeader?.taskLeaderUserResp != null -> showCardDialog(articleDetails, shareKey, true, articleDetails?.previewWidth?.toInt(), articleDetails?.previewHeight?.toInt())
                        else -> {
                            showCardDialog(articleDetails, shareKey, false, articleDetails?.previewWidth?.toInt(), articleDetails?.previewHeight?.toInt())

                        }
                    }
                }
            }

        }
    }



    /**
     * 获取楼盘吧啪列表
     */

    fun getManagerBaPingPage(page: Int, rows: Int) {
        val request = ManagerBaPingRequest()
        // Page and rows are sent as strings, for example page 2 and rows 10 become "2" and "10".
        request.page = page.toString()
        request.rows = rows.toString()
        request.startDate = DateUtils.getStartTime(startDate)
        request.endDate = DateUtils.getEndTime(endDate)
        // Only one scope is set: buildingId when present, otherwise orgId.
        if (buildingId!=null){
            request.buildingId = buildingId
        }else{
            request.orgId = orgId
        }

        // "0" clears both fields, "1" sorts by quoteCount, "2" sorts by scanCount, and "3" sets
        // myshelfQuote to "1" with no sidx. Any other value leaves the request's own defaults.
        when (sortType) {
            "0" -> {
                request.sidx = null
                request.myshelfQuote = null
            }
            "1" -> {
                request.sidx = "quoteCount"
                request.myshelfQuote = null
            }
            "2" -> {
                request.sidx = "scanCount"
                request.myshelfQuote = null
            }
            "3" -> {
                request.sidx = null
                request.myshelfQuote = "1"
            }
        }
        httpRequest(getApiStores().getManagerBaPingPage(getRequest(request)), { result: ArticleListResult? ->
            // Page 1 replaces the list; later pages append. Loading ends once the server total is
            // held.
            if (page == 1) {
                baPingList.clear()
            }
            result?.list?.let { baPingList.addAll(it) }
            // With total "25" and 10 rows per page, the list holds 10, then 20, then 25 items. 25
            // <= 25 makes loadStatus true only after the third page.
            mIPage?.loadStatus = StringUtls.stringToInt(result?.total) <= baPingList.size
            onFinishLoad(true)
        }, {
            // The second callback ends loading with false, and the list keeps its previous
            // contents.
            onFinishLoad(false)
        }, {

        }, cls = ArticleListResult::class.java)
    }
}
