/*
 * Pages a building's poster list from the server in a chosen sort order, and turns one poster into
 * a shareable image. For sharing, getArticleDetails fetches the poster details and then a
 * promotion sn. loadShareCardData then fetches a mini-program code, inflates a share layout over
 * the activity window and fills it once the background image loads. Last, either captureBitmap
 * hands back a snapshot or postShowCardDialog shows a share dialog. These steps share the view,
 * posterView, miniCode and user fields, so initInfo should run first to fill buildingId and the
 * user's name, phone and avatar.
 */
package com.renbevo.modulecoreestate.model.viewmodel.buildingposter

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
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.enum_.SnContentTypeEnum
import com.lorlatra.commonlibrary.model.request.WxMiniCodeRequest
import com.lorlatra.commonlibrary.model.viewmodel.PromoteReportModel
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.view.CircleImageBorderView
import com.lorlatra.commonlibrary.view.dialog.ShareImageDialog
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.utils.image.PictureUtil
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.bapinginterface.BaPingAndPosterInterface
import com.renbevo.modulecoreestate.model.request.GetByArticleRequest
import com.renbevo.modulecoreestate.model.request.ManagerBaPingRequest
import com.renbevo.modulecoreestate.model.result.article.BuildingPosterBean
import com.renbevo.modulecoreestate.model.result.article.BuildingPosterDetailsResult
import com.renbevo.modulecoreestate.model.result.article.BuildingPosterListResult
import java.lang.ref.WeakReference

/**
 * The optional CoreViewModel is held only through a weak reference, so this object does not keep
 * it alive.
 */
class BuildingPositionViewModel(viewModel: CoreViewModel<*>? = null) : BaseObservableViewModel() {
    var viewModelRef: WeakReference<CoreViewModel<*>>

    var buildingId: String? = null
    var userName: String? = null
    var phone: String? = null
    var avatarUrl: String? = null
    var miniCode: String? = null
    /**
     * Holds every page loaded so far. fetchPosterPage clears it when page 1 arrives and appends
     * later pages.
     */
    var posterList = ArrayList<BaPingAndPosterInterface>()
    var promoteReportModel = PromoteReportModel(this)

    /**
     * After loadShareCardData this is the decor view that the share layout was attached to.
     * captureBitmap and postShowCardDialog look up rlBuildingPosterBG through it, so they do
     * nothing until loadShareCardData has run.
     */
    var view: View? = null
    /**
     * Remembers the share layout added last, so the next inflation can detach it first.
     */
    private var posterView: View? = null
    /**
     * Read by fetchPosterPage for every request. Any other value matches no branch, so neither
     * sidx nor myshelfQuote is assigned.
     */
    var sortType = "0" //0:默认 1:使用最多 2:扫码量排序 3:只看我的

    init {
        viewModelRef = WeakReference(viewModel)
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // Called with no arguments, so buildingId comes from the personal info rather than from a
        // house id.
        initInfo()
    }

    fun initInfo(houseId: String? = null, activity: WeakReference<Context>? = null) {
        setActivity(activity)
        getPersonalInfo(this) {
            // An explicit houseId wins over the profile's buildingId. For example, initInfo("12")
            // requests posters of building 12 whatever the profile holds.
            buildingId = if (houseId != null) houseId else it?.buildingId
            userName = it?.userName
            phone = it?.phone
            avatarUrl = it?.avatarUrl
        }
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        fetchPosterPage(pageIndex, pageSize)
    }

    fun fetchPosterPage(pageIndex: Int, pageSize: Int) {
        httpRequest(getApiStores().getBuildingPoster(getRequest(ManagerBaPingRequest().apply {
                page = pageIndex.toString()
                rows = pageSize.toString()
                this.buildingId = this@BuildingPositionViewModel.buildingId
                // Default and "only mine" send no sort field, and "only mine" sets myshelfQuote to
                // "1" instead. "1" sorts by quoteCount and "2" sorts by scanCount.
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
            })), {
            // Page 1 replaces the list, so a refresh or a sort change starts over instead of
            // mixing results.
            if (pageIndex == 1) {
                posterList.clear()
            }
            posterList.addAll(it?.list ?: listOf())
            // Loading counts as finished once the list holds at least total items. For example,
            // with total "25", 10 rows per page and three pages appended, the size is 25 and
            // loadStatus becomes true.
            mIPage?.loadStatus = StringUtls.stringToInt(it?.total) <= posterList.size
            onFinishLoad(true)
        },
            {
                // On failure the list keeps what it had; only the load is reported as failed.
                onFinishLoad(false)
            },
            {
            }, BuildingPosterListResult::class.java
        )
    }

    /**
     * If next is given, the chain ends with a bitmap passed to it and shareFinish is never called.
     * Otherwise the share dialog is shown and shareFinish is used.
     */
    fun getArticleDetails(activity: Activity?, itemBean: BuildingPosterBean?, next: ((bitmap: Bitmap) -> Unit)? = null, shareFinish: (() -> Unit)? = null) {
        fetchPosterDetails(itemBean?.id) { detailsBean ->
            //请求sn条码 > 绘制分享图 > 绘制带sn的二维码 > 保存到本地 > 分享给朋友
            promoteReportModel.createPromoteRecord(buildingId, itemBean?.id, SnContentTypeEnum.BUILDING_POSTER.value) { sn ->
                if (StringUtls.isNotEmpty(sn)) {
                    loadShareCardData(activity, detailsBean, sn) {
                        if (next != null) {
                            captureBitmap {
                                next.invoke(it)
                            }
                        } else {
                            postShowCardDialog(detailsBean, sn) {
                                shareFinish?.invoke()
                            }
                        }
                    }
                } else {
                    // An empty sn stops the chain here, before anything is inflated.
                    toast("sn码获取失败")
                }
            }
        }
    }

    fun captureBitmap(next: (bitmap: Bitmap) -> Unit) {
        // The snapshot runs 200 ms later on the view's message queue, after the height and margin
        // changes made in the image callbacks. If view is null, nothing runs and next is never
        // called.
        view?.postDelayed({
            Utils.viewShotBitmap(view?.findViewById(R.id.rlBuildingPosterBG)) {
                // An empty snapshot only shows a toast, and next is not invoked.
                if (StringUtls.isEmpty(it)) {
                    toast("分享图片信息不足")
                } else {
                    next.invoke(it!!)
                }
            }
        }, 200)
    }

    /**
     * 初始化分享的View，异步加载图片数据
     */
    fun loadShareCardData(activity: Activity?, detailsBean: BuildingPosterDetailsResult?, sn: String?, next: () -> Unit) {
        //微信小程序的二维码
        promoteReportModel.getProgramCode(WxMiniCodeRequest().apply {
            // The sn is put into the code request, so each scanned code can be traced to this
            // promotion record.
            pageType = "1"
            s = sn
            jumpUrl = "pages_com/building/detail"
        }) {
            miniCode = it
            // Needs a live activity. The layout is attached to its decor view, above the window's
            // content.
            val decorView = activity?.window?.decorView as ViewGroup
            // Detaches the previous share layout, so repeated shares do not stack layouts on the
            // window.
            posterView?.let { (it.parent as? ViewGroup)?.removeView(it) }
            // Because the layout is attached to the root, inflate returns decorView itself. So
            // view is the decor view, and later findViewById calls search the whole window.
            view = LayoutInflater.from(decorView.context)
                .inflate(R.layout.clib_building_poster_share, decorView, true)
            // The layout just attached is the decor view's last child.
            posterView = decorView.getChildAt(decorView.childCount - 1)
            val llUser: LinearLayout?
            val qrCode: ImageView?
            if (detailsBean?.templateType == "1") {
                llUser = view?.findViewById(R.id.llBuildingPosterShareUserInfo)
                llUser?.visibility = View.VISIBLE
                qrCode = view?.findViewById<CircleImageBorderView>(R.id.ivBuildingPosterQrCode)
                qrCode?.visibility = View.GONE
                view?.let { view ->
                    GlideUtils.loadImgToBackground(activity, detailsBean.previewAppUrl, view.findViewById(R.id.rlBuildingPosterBG)) {
                        // Scales the background to the preview's aspect ratio across the decor
                        // view's width. For example, a 800×1600 preview on a 1080-wide view gives
                        // 2 × 1080 = 2160 px.
                        val imgHeight = (detailsBean.previewHeight / detailsBean.previewWidth) * view.width
                        view.findViewById<RelativeLayout>(R.id.rlBuildingPosterBG)?.layoutParams?.height = imgHeight.toInt()

                        GlideUtils.loadCycleUser(avatarUrl, view.findViewById(R.id.ivBuildingPosterPortraintIcon))
                        view.findViewById<TextView>(R.id.tvBuildingPosterShareUserName)?.text = StringUtls.getFitString(userName)
                        view.findViewById<TextView>(R.id.tvBuildingPosterPhone)?.text = StringUtls.getFitString(phone)
                        view.findViewById<TextView>(R.id.tvBuildingPosterLocation)?.text = "【" + detailsBean.housesName + "】" + (if (StringUtls.isNotEmpty(detailsBean.detailedAddress)) detailsBean.detailedAddress else "")
                        view.findViewById<CircleImageBorderView>(R.id.ivBuildingPosterMiniDisplayCode)?.setImageBitmap(PictureUtil.base64ToBitmap(miniCode))
                        // next fires only after the background image callback, so the snapshot
                        // includes the loaded image.
                        next.invoke()
                    }
                }

            } else {
                llUser = view?.findViewById(R.id.llBuildingPosterShareUserInfo)
                llUser?.visibility = View.GONE
                qrCode = view?.findViewById<CircleImageBorderView>(R.id.ivBuildingPosterQrCode)
                qrCode?.visibility = View.VISIBLE
                view?.let { view ->
                    if (detailsBean != null) {
                        GlideUtils.loadImgToBackground(activity, detailsBean.previewAppUrl, view.findViewById(R.id.rlBuildingPosterBG)) {
                            val imgHeight = (detailsBean.previewHeight / detailsBean.previewWidth) * view.width
                            view.findViewById<RelativeLayout>(R.id.rlBuildingPosterBG)?.layoutParams?.height = imgHeight.toInt()

                            val qrResult = Gson().fromJson(detailsBean.qrCode, BuildingPosterDetailsResult.QRCodeResult::class.java)
                            //二维码的尺寸和坐标按预览图比例换算后乘以2
                            val qrCodeWidth = qrResult.width * 2 * (view.width / detailsBean.previewWidth)
                            val qrCodeHeight = qrResult.height * 2 * (imgHeight / detailsBean.previewHeight)
                            val coordinateX = qrResult.coordinateX * 2 * (view.width / detailsBean.previewWidth)
                            val coordinateY = qrResult.coordinateY * 2 * (imgHeight / detailsBean.previewHeight)
                            // New params replace any from the XML, so only size and the top and
                            // left margins place the code inside the RelativeLayout.
                            val rqCodeParams = RelativeLayout.LayoutParams(qrCodeWidth.toInt(), qrCodeHeight.toInt())
                            rqCodeParams.setMargins(coordinateX.toInt(), coordinateY.toInt(), 0, 0)
                            view.findViewById<CircleImageBorderView>(R.id.ivBuildingPosterQrCode).layoutParams = rqCodeParams
                            view.findViewById<CircleImageBorderView>(R.id.ivBuildingPosterQrCode)?.setImageBitmap(PictureUtil.base64ToBitmap(miniCode))
                            next.invoke()
                        }
                    }
                }
            }
        }
    }

    /**
     * next runs only for a non-null success result. Failures and null results are dropped
     * silently, which ends getArticleDetails' chain without a message.
     */
    fun fetchPosterDetails(posterId: String?, next: (detailsBean: BuildingPosterDetailsResult?) -> Unit) {
        httpRequest(getApiStores().getBuildingPosterById(
                FormatUtils.toFieldMap(
                    GetByArticleRequest().apply {
                        this.posterId = posterId
                    }
                )
            ), {
            it?.let(next)
        },
            {
            },
            {
            }, BuildingPosterDetailsResult::class.java
        )
    }

    //显示海报分享的弹窗
    private fun postShowCardDialog(detailsBean: BuildingPosterDetailsResult?, sn: String?, shareFinish: () -> Unit) {
        view?.postDelayed({
            Utils.viewShotBitmap(view?.findViewById(R.id.rlBuildingPosterBG)) {
                if (StringUtls.isEmpty(it)) {
                    toast("分享图片信息不足")
                } else {
                    // The activity passed earlier to setActivity must still be alive, since the
                    // dialog and the gallery save both use it.
                    val shareImageDialog = ShareImageDialog(activity?.get()!!, it!!, false, detailsBean?.wxContent)
                    shareImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    // The buttons record promotion method 1, 2 or 3, and "download" also saves the
                    // snapshot to the gallery. Every callback closes the dialog, including unknown
                    // button codes.
                    shareImageDialog.setOnCallback { button ->
                        when (button) {
                            "wx" -> promoteReportModel.updatePromoteMethod(sn, 1) {}
                            "friend" -> promoteReportModel.updatePromoteMethod(sn, 2) {}
                            "download" -> {
                                promoteReportModel.updatePromoteMethod(sn, 3) {}
                                Utils.saveToGallery(activity?.get()!!, it)
                            }
                        }
                        shareImageDialog.dismiss()
                    }
                    // shareFinish is called as soon as the dialog is built, before the user picks
                    // any button.
                    shareFinish.invoke()
                    shareImageDialog.show()
                }
            }
        }, 200)
    }

    override fun isPage(): Boolean {
        return true
    }
}
