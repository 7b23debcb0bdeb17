/*
 * Loads a paged list of sweepstakes for one building and shares a chosen one to WeChat as a mini
 * program card. onPageLoader sends the building id with page and row counts and merges each
 * response into sweepstakesList. Sharing runs in two steps: showShareDialog asks promoteReport for
 * a promote record and builds shareData from the returned sn, then setShareMinApp checks for
 * WeChat, reports the share method and starts the share. buildingId, read in setBundle, feeds both
 * the list request and the promote record.
 */
package com.renbevo.modulecoreestate.model.viewmodel.sweepstakes

import android.app.Activity
import android.os.Bundle
import com.renbevo.commonlibrary.R
import com.lorlatra.commonlibrary.model.constant.MIN_SHARE_PRIZE_PATH
import com.lorlatra.commonlibrary.model.constant.WX_MINI_CODE_VERSION
import com.lorlatra.commonlibrary.model.constant.getH5Url
import com.lorlatra.commonlibrary.model.enum_.SnContentTypeEnum
import com.lorlatra.commonlibrary.model.result.ShareH5Result
import com.lorlatra.commonlibrary.model.viewmodel.PromoteReportModel
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecoreestate.model.request.SweepstakesRequest
import com.renbevo.modulecoreestate.model.result.SweepstakesPageListResult
import com.renbevo.modulecoreestate.model.result.SweepstakesResult
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.umeng.socialize.Config
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.shareboard.SnsPlatform

class SweepstakesListModel : BaseObservableViewModel() {

    /**
     * Supplies the sn that the share path, the URL and the share-method report all use.
     */
    var promoteReport: PromoteReportModel = PromoteReportModel(this)

    var buildingId: String? = null

    var sweepstakesList = ArrayList<SweepstakesResult>()

    override fun isPage(): Boolean {
        return true
    }

    /**
     * buildingId stays unchanged when the bundle is null or lacks the key, so on a fresh model it
     * stays null.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        if (bundle != null && bundle.containsKey("buildingId")) {
            buildingId = bundle.getString("buildingId")
        }
    }

    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        getSweepstakesList(pageIndex, pageSize)
    }

    // ======== 请求接口 start ======== //
    private fun getSweepstakesList(page: Int, rows: Int) {
        val request = SweepstakesRequest()
        request.page = page
        request.rows = rows
        request.housesId = buildingId
        // On success, page 1 clears the list before adding rows, so the old rows stay visible
        // until the response arrives. loadStatus turns true once the total reaches the list size:
        // with a total of 25 and 10 rows per page, page 3 brings the list to 25. On error only
        // onFinishLoad(false) runs, and the list is left as it was.
        httpRequest(
            getApiStores().getList(getRequest(request)),
            next = {
                if (page == 1) {
                    sweepstakesList.clear()
                }
                it?.list?.let { it1 -> sweepstakesList.addAll(it1) }
                getMIPage()?.loadStatus = (StringUtls.stringToInt(it?.total) <= sweepstakesList.size)
                onFinishLoad(true)
            },
            error = { onFinishLoad(false) },
            completed = {},
            cls = SweepstakesPageListResult::class.java,
            isShow = isLoadingFirst()
        )
    }
    // ======== 请求接口 end ======== //


    var shareData: ShareH5Result? = null
    fun showShareDialog(sweepstakes: SweepstakesResult?) {
        // The share data is built inside the callback because the path and the URL both embed the
        // sn of the new record; a null sweepstakes passes a null acId.
        promoteReport.createPromoteRecord(
            buildingId,
            sweepstakes?.acId,
            SnContentTypeEnum.PRIZE.value
        ) { sn ->
            shareData = ShareH5Result()
            shareData?.shareImg = sweepstakes?.topStyle
            shareData?.imageType = "1"
            shareData?.path = String.format(MIN_SHARE_PRIZE_PATH, sn)
            // The formatted path serves the mini program page, and getH5Url turns it into the web
            // URL given to UMMin.
            shareData?.url = getH5Url(String.format(MIN_SHARE_PRIZE_PATH, sn))
            shareData?.title = "${sweepstakes?.housesName}邀请您参与【${sweepstakes?.titleTag}】"
            shareData?.sn = sn
            // An empty path or title stops with a toast before setShareMinApp, so no share method
            // is reported.
            if (StringUtls.isEmpty(shareData?.path) || StringUtls.isEmpty(shareData?.title)) {
                toast("分享文章信息不足")
                return@createPromoteRecord
            }
            setShareMinApp(shareData)
        }
    }

    private fun setShareMinApp(result: ShareH5Result?) {
        // When WeChat is not installed, only a toast is shown and no share-method update is sent.
        if (UMShareAPI.get(getActivity()?.get())
                .isInstall(getActivity()?.get() as Activity?, SHARE_MEDIA.WEIXIN)
        ) {
            promoteReport.updatePromoteMethod(result?.sn, 1) {}
            val umMin = UMMin(result?.url)
            if (StringUtls.isNotEmpty(result?.shareImg)) {
                // The query asks for a padded resize to height 500 with a white fill; without
                // shareImg, the bundled default prize image is used.
                umMin.setThumb(UMImage(getActivity()?.get(), "${result?.shareImg}?x-oss-process=image/resize,m_pad,h_500,color_FFFFFF"))
            } else {
                umMin.setThumb(UMImage(getActivity()?.get(), R.mipmap.clib_default_prize))
            }
            umMin.title = result?.title
            umMin.description = result?.shareContent
            umMin.setPath(result?.path)
            umMin.setUserName("YOUR_WX_MINI_PROGRAM_USER_NAME")
            // Share the trial build of the mini program
            if (WX_MINI_CODE_VERSION == "trial") {
                Config.setMiniPreView()
            }
            ShareAction(if (getActivity()?.get() == null) null else getActivity()?.get() as Activity?)
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setShareboardclickCallback { snsPlatform: SnsPlatform?, share_media: SHARE_MEDIA? ->
                    LogUtil.e("BBB", "setShareboardclickCallback")
                }
                .setCallback(ShareListener())
                .share()
        } else {
            toast("请先安装微信")
        }
    }

}
