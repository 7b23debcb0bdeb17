/*
 * Pages through a building's posters and builds a shareable image for one of them. The list side
 * sends the sort chosen by sortType with each page request and gathers the rows in posterList. The
 * share side is a chain of callbacks. Poster details lead to the task-leader data, then a promote
 * record whose SN fetches a mini-program code. loadShareCardData then lays a share card over the
 * activity's decor view. Finally showCardDialog captures that card and offers it in a share
 * dialog. The two share steps pass data through the view and shareImageBase64 fields, so the card
 * must be loaded before the dialog runs.
 */
package com.renbevo.modulecoreestate.model.viewmodel.buildingposter

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import com.google.gson.Gson
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.model.enum_.SnContentTypeEnum
import com.lorlatra.commonlibrary.model.request.WxMiniCodeRequest
import com.lorlatra.commonlibrary.model.viewmodel.PromoteReportModel
import com.lorlatra.commonlibrary.view.dialog.ShareImageDialog
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.utils.image.PictureUtil
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.bapinginterface.BaPingAndPosterInterface
import com.renbevo.modulecoreestate.model.request.GetByArticleRequest
import com.renbevo.modulecoreestate.model.request.ManagerBaPingRequest
import com.renbevo.modulecoreestate.model.request.TaskLeaderRequest
import com.renbevo.modulecoreestate.model.result.article.BuildingPosterBean
import com.renbevo.modulecoreestate.model.result.article.BuildingPosterDetailsResult
import com.renbevo.modulecoreestate.model.result.article.BuildingPosterListResult
import com.renbevo.modulecoreestate.model.result.manager.TaskLeaderResult
import kotlinx.android.synthetic.main.clib_building_poster_share.view.*

@SuppressLint("SetTextI18n")
class CaseBuildingPositionViewModel : BaseObservableViewModel() {
    // inflate with attachToRoot set to true returns the parent, so this holds the activity's decor
    // view, not the card itself. The synthetic lookups on it search inside that parent.
    var view: View? = null
    // Set from the mini-program code callback, then decoded into whichever QR image view the
    // template shows.
    private var shareImageBase64: String? = null
    // The card added by the last share, removed before a new one is inflated so repeated shares do
    // not stack cards in the decor view.
    private var shareCard: View? = null
    // Filled from personal info in setBundle and sent with each list page and each promote record,
    // while the task-leader lookup uses the poster's own buildingId.
    var buildingId: String? = null
    // Rows from every page loaded so far; page 1 replaces the contents and later pages append.
    var posterList = arrayListOf<BaPingAndPosterInterface>()

    var promoteReportModel = PromoteReportModel(this)

    // Only "0" to "3" are mapped in getBuildingPosterPage; any other value leaves the request's
    // sort fields untouched.
    var sortType = "0"

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // If no personal info comes back, buildingId is left null.
        getPersonalInfo { buildingId = it?.buildingId }
    }

    override fun isPage(): Boolean = true

    // The paging base calls this once isPage returns true, with the index and size used for the
    // request.
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        getBuildingPosterPage(pageIndex, pageSize)
    }

    /**
     * 获取分销海报详情
     */
    fun getArticleDetails(activity: Activity?, bean: BuildingPosterBean?) {
        // Each step starts only from the previous step's callback. A null details result or an
        // empty SN stops the chain before any card is built.
        getBuildingPosterById(bean?.id) { posterDetails ->
            //获取大V数据
            getTaskLeader(bean?.buildingId) { taskLeader ->
                //创建分销的推广记录
                promoteReportModel.createPromoteRecord(buildingId, bean?.id, SnContentTypeEnum.BUILDING_POSTER.value) { s->
                    if (StringUtls.isNotEmpty(s)) {
                        //二维码SN
                        //开始加载二维码数据
                        loadShareCardData(activity, posterDetails, taskLeader, s) {
                            // The only difference between the two calls is the flag that tells the
                            // dialog whether task-leader user data exists.
                            when (taskLeader?.taskLeaderUserResp) {
                                null -> showCardDialog(posterDetails, s, false, posterDetails?.previewWidth?.toInt(),
                                    posterDetails?.previewHeight?.toInt())
                                else -> showCardDialog(posterDetails, s, true, posterDetails?.previewWidth?.toInt(),
                                    posterDetails?.previewHeight?.toInt())
                            }
                        }
                    } else {
                        // Without an SN there is no code to fetch, so no card or dialog is made.
                        toast("sn码获取失败")
                    }
                }
            }

        }
    }

    private fun getBuildingPosterPage(page: Int, rows: Int) {
        val request = ManagerBaPingRequest()
        request.page = page.toString()
        request.rows = rows.toString()
        request.buildingId = buildingId
        // "1" sorts by quoteCount, "2" by scanCount, "3" filters to myshelfQuote "1", and "0"
        // sends neither field.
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
        apiStores.getBuildingPoster(request.let { getRequest(it) }).httpRequest({
            // Clearing inside the result callback keeps the old rows on screen until page 1 has
            // arrived.
            if (page == 1) {
                posterList.clear()
            }
            it?.let {
                it.list?.let {
                    posterList.addAll(it)
                }
            }
            // Marks loading as finished once the collected rows reach the server total; for
            // example, a total of "25" with 25 rows held gives true.
            mIPage?.setLoadStatus(StringUtls.stringToInt(it?.total) <= posterList.size)
            onFinishLoad(true)
        }, {
            onFinishLoad(false)
        }, {}, BuildingPosterListResult::class.java)
    }

    /**
     * 获取大V详情数据
     */
    private fun getTaskLeader(buildingId: String?, next: (TaskLeaderResult?) -> Unit) {
        val request = TaskLeaderRequest()
        request.buildingId = buildingId
        apiStores.getTaskLeader(request.let { getRequest(it) }).httpRequest({
            next(it)
        }, {}, {}, TaskLeaderResult::class.java, isLoadingFirst)
    }

    //请求海报详情数据
    private fun getBuildingPosterById(posterId: String?, next: (bpdr: BuildingPosterDetailsResult) -> Unit) {
        val getByArticleRequest = GetByArticleRequest()
        getByArticleRequest.posterId = posterId
        apiStores.getBuildingPosterById(FormatUtils.toFieldMap(getByArticleRequest)).httpRequest ({
            // A null result skips next, so the share chain ends here.
            it?.let {
                next(it)
            }
        }, {}, {}, BuildingPosterDetailsResult::class.java)
    }

    /**
     *  加载二维码样式并获取二维码id图片
     */
    private fun loadShareCardData(activity: Activity?,
                                  bpdr: BuildingPosterDetailsResult?,
                                  taskLeader: TaskLeaderResult?,
                                  sn: String?,
                                  next: () -> Unit) {
        val request = WxMiniCodeRequest()
        // The SN goes into the code request together with the target page path, tying the code to
        // the promote record.
        request.pageType = "1"
        request.s = sn
        request.jumpUrl = "pages_com/building/detail"
        promoteReportModel.getProgramCode(request) {
            shareImageBase64 = it
            val viewGroup = activity?.window?.decorView as ViewGroup
            (shareCard?.parent as? ViewGroup)?.removeView(shareCard)
            view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.clib_building_poster_share, viewGroup, true)
            // The newly attached card is the parent's last child.
            shareCard = viewGroup.getChildAt(viewGroup.childCount - 1)
            // Template "1" shows the task leader's user info with a mini code; any other template
            // places the QR image at the position given in the poster's qrCode JSON.
            if (bpdr?.templateType == "1") {
                view?.llBuildingPosterShareUserInfo?.visibility = View.VISIBLE
                view?.ivBuildingPosterQrCode?.visibility = View.GONE
                view?.let { layoutView ->
                    layoutView.rlBuildingPosterBG.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    GlideUtils.loadImgToBackground(activity, bpdr.previewAppUrl, layoutView.rlBuildingPosterBG) {
                        // The height keeps the preview's aspect ratio against the decor view's
                        // width. For example, a 750×1500 preview on a 1080-pixel-wide view gives
                        // 1500/750*1080 = 2160.
                        val height = bpdr.previewHeight / bpdr.previewWidth * layoutView.width
                        layoutView.rlBuildingPosterBG?.layoutParams?.height = height.toInt()
                        GlideUtils.loadCycleUser(taskLeader?.taskLeaderUserResp?.avatarUrl, layoutView.ivBuildingPosterPortraintIcon)
                        layoutView.tvBuildingPosterShareUserName?.text = StringUtls.getFitString(taskLeader?.taskLeaderUserResp?.userName)
                        layoutView.tvBuildingPosterPhone?.text = StringUtls.getFitString(taskLeader?.taskLeaderUserResp?.phone)
                        // The address is appended only when it is not empty; the building name
                        // always shows in brackets.
                        layoutView.tvBuildingPosterLocation?.text = "【${bpdr.housesName}】"+ if (StringUtls.isNotEmpty(bpdr.detailedAddress)) bpdr.detailedAddress else ""
                        layoutView.ivBuildingPosterMiniDisplayCode?.setImageBitmap(PictureUtil.base64ToBitmap(shareImageBase64))
                        // next runs only after the background image has loaded, so the dialog's
                        // capture includes it.
                        next()
                    }
                }
            } else {
                view?.llBuildingPosterShareUserInfo?.visibility = View.GONE
                view?.ivBuildingPosterQrCode?.visibility = View.VISIBLE
                view?.let { layoutView ->
                    if (bpdr != null) {
                        // The fixed preview size is set before the load and again in its callback.
                        layoutView.rlBuildingPosterBG?.layoutParams?.width = bpdr.previewWidth.toInt()
                        layoutView.rlBuildingPosterBG?.layoutParams?.height = bpdr.previewHeight.toInt()
                        GlideUtils.loadImgToBackground(activity, bpdr.previewAppUrl, layoutView.rlBuildingPosterBG) {
                            layoutView.rlBuildingPosterBG?.layoutParams?.width = bpdr.previewWidth.toInt()
                            layoutView.rlBuildingPosterBG?.layoutParams?.height = bpdr.previewHeight.toInt()
                            val qrCodeResult = Gson().fromJson(
                                bpdr.qrCode,
                                BuildingPosterDetailsResult.QRCodeResult::class.java
                            )
                            // Every QR value from the JSON is doubled; for example, width 100 and
                            // coordinateX 30 become a 200-pixel image with a 60-pixel left margin.
                            val qrCodeWidth = qrCodeResult.width.times(2).toInt()
                            val qrCodeHeight = qrCodeResult.height.times(2).toInt()
                            val qrCodeCoordinateX = qrCodeResult.coordinateX.times(2).toInt()
                            val qrCodeCoordinateY = qrCodeResult.coordinateY.times(2).toInt()
                            val lq = RelativeLayout.LayoutParams(qrCodeWidth, qrCodeHeight)
                            // The margins from the top-left of the background place the QR image
                            // within the poster.
                            lq.setMargins(qrCodeCoordinateX, qrCodeCoordinateY, 0, 0)
                            layoutView.ivBuildingPosterQrCode.layoutParams = lq
                            layoutView.ivBuildingPosterQrCode?.setImageBitmap(PictureUtil.base64ToBitmap(shareImageBase64))
                            next()
                        }
                    }
                }
            }
        }
    }

    /**
     *显示分享卡片
     */
    private fun showCardDialog(bpdr: BuildingPosterDetailsResult?, promoteId: String?, isBPV: Boolean, previewWidth: Int?, previewHeight: Int?) {
        // The 200 ms delay lets the size changes just made be laid out before rlBuildingPosterBG
        // is captured.
        view?.postDelayed({
            // The captured result is a string; an empty one means nothing was captured, so no
            // dialog is shown.
            Utils.viewShotBitmap(view?.rlBuildingPosterBG) {
                if(StringUtls.isEmpty(it)){
                    toast("分享图片信息不足")
                }else{
                    // Skipped if the activity reference is gone when the capture returns.
                    val act = activity?.get() ?: return@viewShotBitmap
                    val shareDialog = ShareImageDialog(act, true, it, isBPV,bpdr?.wxContent)
                    shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    // The share method is recorded as 1 for "wx", 2 for "friend" and 3 for
                    // "download". Any other value only closes the dialog.
                    shareDialog.setOnCallback { which ->
                        when (which) {
                            "wx" -> {
                                //做推广记录
                                promoteReportModel.updatePromoteMethod(promoteId, 1) {}
                            }
                            "friend" -> {
                                //做推广记录
                                promoteReportModel.updatePromoteMethod(promoteId, 2) {}
                            }
                            "download" -> {
                                //做推广记录
                                promoteReportModel.updatePromoteMethod(promoteId, 3) {}
                                //保存图片下载
                                Utils.saveToGallery(activity?.get()!!, it)
                            }
                        }
                        // Every callback value, known or not, closes the dialog after its action.
                        shareDialog.dismiss()
                    }
                    shareDialog.show()
                }
            }
        }, 200)
    }


}
