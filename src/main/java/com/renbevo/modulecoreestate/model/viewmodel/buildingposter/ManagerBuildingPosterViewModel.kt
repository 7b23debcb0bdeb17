/*
 * Backs a manager's paged list of building posters and the share card for one poster. setBundle
 * and initInfo set the filters (company, building, dates, sort), getManagerBaPingPage turns them
 * into a request, and the page loader fills posterList from the results. Opening a poster runs a
 * chain of callbacks: getBuildingPosterById, getTaskLeader, createPromoteRecord, getProgramCode
 * and then loadShareCardData, with each step starting only inside the previous step's callback.
 * The last step inflates a card into the activity's decor view and stores that view in view, then
 * either returns a screenshot or shows a ShareImageDialog. Both filter loaders replace the shared
 * buildingList.
 */
package com.renbevo.modulecoreestate.model.viewmodel.buildingposter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.enum_.SnContentTypeEnum
import com.lorlatra.commonlibrary.model.request.WxMiniCodeRequest
import com.lorlatra.commonlibrary.model.viewmodel.PromoteReportModel
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.view.CircleImageBorderView
import com.lorlatra.commonlibrary.view.dialog.ShareImageDialog
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.utils.image.PictureUtil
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
import com.renbevo.modulecoreestate.model.result.article.BuildingPosterBean
import com.renbevo.modulecoreestate.model.result.article.BuildingPosterDetailsResult
import com.renbevo.modulecoreestate.model.result.article.BuildingPosterListResult
import com.renbevo.modulecoreestate.model.result.manager.TaskLeaderResult
import java.lang.ref.WeakReference

@SuppressLint("SetTextI18n")
class ManagerBuildingPosterViewModel(viewModel: CoreViewModel<*>? = null) :
    BaseObservableViewModel() {
    /**
     * Holds the activity's decor view once loadShareCardData has run. getBitmap and showCardDialog
     * look up rlBuildingPosterBG in it, and because they call view?.postDelayed, they do nothing
     * while it is null.
     */
    var view: View? = null
    /**
     * The card inflated by the last load. It is kept so the next load can detach it before adding
     * a new one, which leaves this model at most one card in the window.
     */
    private var shareCard: View? = null
    /**
     * Base64 mini program code written by getProgramCode. It is null when the task leader has no
     * user info, and the card then decodes null.
     */
    var shareBase64: String? = null
    /**
     * When non-null, getManagerBaPingPage filters by building; otherwise it sends companyId as
     * orgId.
     */
    var buildingId: String? = null
    var orgName: String? = null

    //选择日期类型
    var selectDateType: String? = null

    //排序方式
    var sortType: String? = null
    /**
     * Used as the id of the first filter entry, as companyId or divisionId in the filter requests,
     * and as orgId when paging.
     */
    var companyId: String? = null
    /**
     * Weak reference, so this model does not keep the passed view model reachable.
     */
    var viewModelRef: WeakReference<CoreViewModel<*>?> = WeakReference(viewModel)

    /**
     * 用户id
     */
    var userId: String = ""

    /**
     * 开始
     */
    var startTime: String? = ""

    /**
     * 结束
     */
    var endTime: String? = ""


    /**
     * 传播
     */
    var promoteReportModel = PromoteReportModel(this)

    /**
     * 筛选楼盘
     */
    var buildingList = ArrayList<BaPingBuildingInterface>()

    /**
     * Accumulates pages. It is cleared only when a page-1 request succeeds.
     */
    var posterList = ArrayList<BaPingAndPosterInterface>()

    /**
     * Sets activity from the argument; setBundle passes nothing, so there it becomes null. The
     * personal-info callback then assigns userId, companyId and orgName, so whether these or the
     * bundle values from setBundle remain depends on when that callback runs.
     */
    fun initInfo(
        id: String? = null,
        reference: WeakReference<Context>? = null
    ) {
        activity = reference
        getPersonalInfo(this) { result ->
            buildingId = id ?: result?.buildingId
            userId = result?.userId ?: ""
            // buildingId is cleared straight after the assignment above, so after this callback
            // paging uses orgId = companyId.
            buildingId = null
            companyId = result?.organizationId
            orgName = result?.organizationName
        }
    }

    /**
     * 筛选楼盘列表
     */
    fun managerGetBuildingList(next: () -> Unit) {
        // On success buildingList is rebuilt: first one entry for the own organization, then the
        // server list. With orgName "A", companyId "7" and a null result, the list becomes just
        // [A/7].
        apiStores.getBuildingPosterBuildingSort(FormatUtils.toFieldMap(BaPingBuildingListRequest().apply {
            companyId = this@ManagerBuildingPosterViewModel.companyId
        })).httpRequest({ resultList: ArrayList<BaPingBuildingListResult>? ->
            buildingList.clear()
            buildingList.add(BaPingBuildingListResult().apply {
                buildingName = this@ManagerBuildingPosterViewModel.orgName
                id = this@ManagerBuildingPosterViewModel.companyId
            })
            // next is called on success, with or without a list, and on failure.
            if (resultList != null) {
                buildingList.addAll(resultList)
            }
            // On failure buildingList is left exactly as it was.
            next()
        }, { next() }, {}, object : TypeToken<ArrayList<BaPingBuildingListResult>>() {})
    }

    /**
     * 筛选公司列表
     */
    fun managerGetCompanyList(next: () -> Unit) {
        // Works like managerGetBuildingList, but sends companyId as divisionId and builds company
        // entries named by orgName. Both loaders write into the same buildingList, so whichever
        // finishes last decides its contents.
        apiStores.getBuildingPosterOrgCompany(FormatUtils.toFieldMap(BaPingBuildingListRequest().apply {
            divisionId = this@ManagerBuildingPosterViewModel.companyId
        })).httpRequest({ resultList: ArrayList<BaPingCompanyListResult>? ->
            buildingList.clear()
            buildingList.add(BaPingCompanyListResult().apply {
                orgName = this@ManagerBuildingPosterViewModel.orgName
                id = this@ManagerBuildingPosterViewModel.companyId
            })
            if (resultList != null) {
                buildingList.addAll(resultList)
            }
            next()
        }, { next() }, {}, object : TypeToken<ArrayList<BaPingCompanyListResult>>() {})
    }

    /**
     * 市场海报详情
     */
    fun getArticleDetails(
        activity: Activity?,
        bean: BuildingPosterBean?,
        onBitmap: ((Bitmap) -> Unit)? = null,
        onDone: (() -> Unit)? = null
    ) {
        // If the poster request fails or yields null, or the task leader request fails, the chain
        // stops and neither onBitmap nor onDone is called.
        getBuildingPosterById(bean?.id) {
            getTaskLeader(it?.buildingId) { taskLeader ->
                promoteReportModel.createPromoteRecord(it?.buildingId, bean?.id, SnContentTypeEnum.BUILDING_POSTER.value) { promoteId ->
                    loadShareCardData(activity, it, taskLeader, promoteId) {
                        LogUtil.e("fff","taskLeader?.taskLeaderUserResp=${taskLeader?.taskLeaderUserResp}")
                        // When a bitmap consumer is given, only a screenshot is taken: no dialog
                        // is shown and onDone is never called.
                        if (onBitmap != null) {
                            getBitmap { bitmap -> onBitmap(bitmap) }
                        } else {
                            // The tip is shown only when task leader user info exists, which is
                            // the same condition under which getProgramCode fetches the mini
                            // program code.
                            if (taskLeader != null && taskLeader.taskLeaderUserResp != null) {
                                showCardDialog(promoteId, true, it) { onDone?.invoke() }
                            } else {
                                showCardDialog(promoteId, false, it) { onDone?.invoke() }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Waits 200 ms, then captures rlBuildingPosterBG from view. The delay gives the card's new
     * layout params a pass before capture. An empty capture shows a toast and next is not called.
     */
    fun getBitmap(next: (bitmap: Bitmap) -> Unit) {
        view?.postDelayed({
            Utils.viewShotBitmap(view?.findViewById(R.id.rlBuildingPosterBG)) {
                if (StringUtls.isEmpty(it)) {
                    toast("分享图片信息不足")
                } else {
                    next(it)
                }

            }
        }, 200)
    }

    /**
     * Captures the card the same way as getBitmap and builds the dialog from it. activity must
     * still hold a Context, because activity?.get()!! throws otherwise.
     */
    private fun showCardDialog(
        promoteId: String?,
        showTip: Boolean,
        result: BuildingPosterDetailsResult?,
        onDone: () -> Unit
    ) {
        view?.postDelayed({
            Utils.viewShotBitmap(view?.findViewById(R.id.rlBuildingPosterBG)) { bitmap ->
                if (StringUtls.isEmpty(bitmap)) {
                    toast("分享图片信息不足")
                } else {
                    val dialog = ShareImageDialog(activity?.get()!!, true, bitmap, showTip, result?.wxContent)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    // Dialog types map to promote methods: "wx" to 1, "friend" to 2 and "download"
                    // to 3. Download also saves the bitmap to the gallery. Any other type only
                    // dismisses the dialog.
                    dialog.setOnCallback { type ->
                        when (type) {
                            "wx" -> promoteReportModel.updatePromoteMethod(promoteId, 1) {}
                            "friend" -> promoteReportModel.updatePromoteMethod(promoteId, 2) {}
                            "download" -> {
                                promoteReportModel.updatePromoteMethod(promoteId, 3) {} // 下载
                                Utils.saveToGallery(activity?.get()!!, bitmap)
                            }
                        }
                        dialog.dismiss()
                    }
                    // onDone runs once the dialog is built, before it is shown.
                    onDone.invoke()
                    dialog.show()
                }

            }
        }, 200)
    }

    /**
     * Builds the share card. It first fetches the mini program code, then inflates the card and
     * fills it in. onDone runs only after the background image has loaded.
     */
    private fun loadShareCardData(
        activity: Activity?,
        result: BuildingPosterDetailsResult?,
        taskLeader: TaskLeaderResult?,
        promoteId: String?,
        onDone: () -> Unit
    ) {
        val wxRequest = WxMiniCodeRequest()
        // The request carries pageType "1", the promote id in s, and the page path to open.
        wxRequest.pageType = "1"
        wxRequest.s = promoteId
        wxRequest.jumpUrl = "pages_com/building/detail"
        getProgramCode(wxRequest, taskLeader) {
            // The card is added to the decor view and view holds the decor view itself, so view and
            // shareView.width refer to the whole window, not only the inflated card.
            val viewGroup = (activity?.window?.decorView as ViewGroup)
            (shareCard?.parent as? ViewGroup)?.removeView(shareCard)
            shareCard = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.clib_building_poster_share, viewGroup, false)
            viewGroup.addView(shareCard)
            view = viewGroup
            // With templateType "1", the card shows the user block (avatar, name, phone, location
            // and the mini code in ivBuildingPosterMiniDisplayCode). Any other value hides that
            // block and places ivBuildingPosterQrCode by coordinates. When result is null, the
            // else branch does nothing and onDone is never called.
            if (result?.templateType == "1") {
                view?.findViewById<LinearLayout>(R.id.llBuildingPosterShareUserInfo)?.visibility = View.VISIBLE
                view?.findViewById<CircleImageBorderView>(R.id.ivBuildingPosterQrCode)?.visibility = View.GONE
                view?.let { shareView ->
                    shareView.findViewById<RelativeLayout>(R.id.rlBuildingPosterBG).layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    GlideUtils.loadImgToBackground(
                        activity,
                        result.previewAppUrl,
                        shareView.findViewById<RelativeLayout>(R.id.rlBuildingPosterBG)
                    ) {
                        // Scales the preview's aspect ratio to the window width. With
                        // floating-point sizes, a preview 750 wide and 1334 high on a 1080-wide
                        // window gives 1334 / 750 * 1080 ≈ 1920.8, which becomes 1920 after toInt.
                        val height = result.previewHeight / result.previewWidth * shareView.width
                        shareView.findViewById<RelativeLayout>(R.id.rlBuildingPosterBG)?.layoutParams?.height =
                            height.toInt()

                        GlideUtils.loadCycleUser(
                            taskLeader?.taskLeaderUserResp?.avatarUrl,
                            shareView.findViewById<ImageView>(R.id.ivBuildingPosterPortraintIcon)
                        )
                        shareView.findViewById<TextView>(R.id.tvBuildingPosterShareUserName)?.apply {
                            text = StringUtls.getFitString(
                                taskLeader?.taskLeaderUserResp?.userName
                            )
                        }
                        shareView.findViewById<TextView>(R.id.tvBuildingPosterPhone)?.apply {
                            text = StringUtls.getFitString(
                                taskLeader?.taskLeaderUserResp?.phone
                            )
                        }
                        shareView.findViewById<TextView>(R.id.tvBuildingPosterLocation)?.apply {
                            // Shows housesName in 【】, followed by detailedAddress when it is not
                            // empty, or by nothing otherwise.
                            this.text = "【${result.housesName}】${if (StringUtls.isNotEmpty(result.detailedAddress)) result.detailedAddress else ""}"
                        }
                        shareView.findViewById<CircleImageBorderView>(R.id.ivBuildingPosterMiniDisplayCode)
                            ?.setImageBitmap(PictureUtil.base64ToBitmap(shareBase64))
                        onDone.invoke()
                    }
                }
            } else {
                view?.findViewById<LinearLayout>(R.id.llBuildingPosterShareUserInfo)?.visibility = View.GONE
                view?.findViewById<CircleImageBorderView>(R.id.ivBuildingPosterQrCode)?.visibility = View.VISIBLE
                view?.let { shareView ->
                    if (result != null) {
                        GlideUtils.loadImgToBackground(
                            activity,
                            result.previewAppUrl,
                            shareView.findViewById<RelativeLayout>(R.id.rlBuildingPosterBG)
                        ) {
                            val height = result.previewHeight / result.previewWidth * shareView.width
                            shareView.findViewById<RelativeLayout>(R.id.rlBuildingPosterBG)?.layoutParams?.height =
                                height.toInt()
                            // qrCode is a JSON string. Its size and position are in preview units:
                            // each is doubled, then scaled by window width / preview width
                            // horizontally and by card height / preview height vertically. For
                            // example, coordinateX 300 with a 750 preview on a 1080 window gives
                            // 300 * 2 * 1.44 = 864 px.
                            val qrCodeResult = Gson().fromJson(result.qrCode, BuildingPosterDetailsResult.QRCodeResult::class.java)
                            val afterWidth = qrCodeResult.width * 2 * (shareView.width / result.previewWidth)
                            val afterHeight = qrCodeResult.height * 2 * (height / result.previewHeight)
                            val translationX = qrCodeResult.coordinateX * 2 * (shareView.width / result.previewWidth)
                            val translationY = qrCodeResult.coordinateY * 2 * (height / result.previewHeight)

                            // The new params replace the QR view's own and place it from the
                            // card's top-left corner through the margins.
                            val params = RelativeLayout.LayoutParams(afterWidth.toInt(), afterHeight.toInt())
                            params.setMargins(translationX.toInt(), translationY.toInt(), 0, 0)
                            shareView.findViewById<CircleImageBorderView>(R.id.ivBuildingPosterQrCode).layoutParams = params
                            shareView.findViewById<CircleImageBorderView>(R.id.ivBuildingPosterQrCode)
                                ?.setImageBitmap(
                                    PictureUtil.base64ToBitmap(shareBase64)
                                )
                            onDone.invoke()
                        }
                    }
                }
            }
        }
    }

    private fun getProgramCode(
        request: WxMiniCodeRequest,
        taskLeader: TaskLeaderResult?,
        onDone: () -> Unit
    ) {
        // The mini program code is fetched only when there is task leader user info; otherwise
        // shareBase64 is cleared.
        if (taskLeader?.taskLeaderUserResp != null) {
            // shareBase64 is stored before onDone, so loadShareCardData reads the fresh code.
            promoteReportModel.getProgramCode(request) {
                shareBase64 = it
                onDone.invoke()
            }
        } else {
            shareBase64 = null
            onDone.invoke()
        }
    }

    /**
     * A success with a null body still calls onResult(null), which later leads to showTip false. A
     * failure calls nothing.
     */
    private fun getTaskLeader(buildingId: String?, onResult: (result: TaskLeaderResult?) -> Unit) {
        apiStores.getTaskLeader(getRequest(TaskLeaderRequest().apply {
            this.buildingId = buildingId
        })).httpRequest({ result: TaskLeaderResult? ->
            onResult.invoke(result)
        }, {}, {}, TaskLeaderResult::class.java)
    }

    /**
     * Only non-null details continue the chain; a null result or a failure ends it.
     */
    private fun getBuildingPosterById(
        posterId: String?,
        onResult: (result: BuildingPosterDetailsResult?) -> Unit
    ) {
        apiStores.getBuildingPosterById(FormatUtils.toFieldMap(GetByArticleRequest().apply {
            this.posterId = posterId
        })).httpRequest({ result: BuildingPosterDetailsResult? ->
            result?.let { onResult(it) }
        }, {}, {}, BuildingPosterDetailsResult::class.java)
    }


    /**
     * Dates are converted only when they are not empty. sortType "1" sorts by quoteCount and "2"
     * by scanCount. "3" sets myshelfQuote to "1" with no sidx. "0" clears both. A null or any
     * other sortType leaves both unset.
     */
    fun getManagerBaPingPage(page: Int, rows: Int) {
        apiStores.getBuildingPoster(getRequest(ManagerBaPingRequest().apply {
            this.page = page.toString()
            this.rows = rows.toString()
            if (StringUtls.isNotEmpty(startTime)) {
                this.startDate = DateUtils.getStartTime(startTime)
            }
            if (StringUtls.isNotEmpty(endTime)) {
                this.endDate = DateUtils.getEndTime(endTime)
            }
            if (this@ManagerBuildingPosterViewModel.buildingId != null) {
                this.buildingId = this@ManagerBuildingPosterViewModel.buildingId
            } else {
                this.orgId = this@ManagerBuildingPosterViewModel.companyId
            }
            when (sortType) {
                "0" -> {
                    sidx = null
                    myshelfQuote = null
                }
                "1" -> {
                    sidx = "quoteCount"
                    myshelfQuote = null
                }
                "2" -> {
                    sidx = "scanCount"
                    myshelfQuote = null
                }
                "3" -> {
                    sidx = null
                    myshelfQuote = "1"
                }
            }
        })).httpRequest({ result: BuildingPosterListResult? ->
            if (page == 1) posterList.clear()
            if (result?.list != null) {
                // Pages are appended, so posterList grows until a page-1 load clears it.
                posterList.addAll(result.list!!)
            }
            // Loading is reported as finished once the server total is at most the number of items
            // held; for example, a total of "25" with 25 items gives true.
            mIPage?.setLoadStatus(StringUtls.stringToInt(result?.total) <= posterList.size)
            onFinishLoad(true)
        }, {
            // On failure posterList is kept and the load is reported as failed.
            onFinishLoad(false)
        }, {}, BuildingPosterListResult::class.java)
    }


    /**
     * The page index and size go straight through as page and rows.
     */
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        //拉取数据
        getManagerBaPingPage(pageIndex,pageSize)
    }

    /**
     * Returns true so the base class uses paged loading with onPageLoader.
     */
    override fun isPage(): Boolean {
        return true
    }

    /**
     * Calls initInfo first with no arguments, then lets bundle keys override companyId, orgName
     * and the dates, even when a key maps to null. select_date_type and sort_type are applied only
     * when their values are non-null.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        initInfo()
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
            bundle.getString("select_date_type")?.let {
                selectDateType = it
            }
        }
        if (bundle != null && bundle.containsKey("sort_type")) {
            bundle.getString("sort_type")?.let {
                sortType = it
            }
        }
    }
}
