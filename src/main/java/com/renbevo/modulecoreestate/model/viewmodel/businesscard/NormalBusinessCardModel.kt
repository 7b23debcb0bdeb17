/*
 * Drives the sharing of a user's business card: it loads the user's card and building data, builds
 * a card layout on top of the activity's window, screenshots it and then shares it as a WeChat
 * mini-program card or offers it in a share dialog. setBundle fills userId and buildingId, which
 * every request reads, so it must run before loadUserCardDetail. loadUserCardDetail must finish
 * before shareUserCardPicture or shareUserCardMinApp, because the card text comes from userCard
 * and buildingInfo. The card is kept in view and replaced on each share. Each share step is
 * reported through promote records, shareCard and AI card action logs.
 */
package com.renbevo.modulecoreestate.model.viewmodel.businesscard

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorlatra.commonlibrary.model.constant.WX_MINI_CODE_VERSION
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.enum_.AICardActionTypeEnum
import com.lorlatra.commonlibrary.model.enum_.SnContentTypeEnum
import com.lorlatra.commonlibrary.model.request.AICardActionLogRequest
import com.lorlatra.commonlibrary.model.request.BuildingInfoRequest
import com.lorlatra.commonlibrary.model.request.Content
import com.lorlatra.commonlibrary.model.request.WxMiniCodeRequest
import com.lorlatra.commonlibrary.model.result.EsBuildingInfoResult
import com.lorlatra.commonlibrary.model.result.ShareH5Result
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.PromoteReportModel
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.lorlatra.commonlibrary.view.dialog.ShareCardDialog
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.utils.image.PictureUtil
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.BusinessUpDataRequest
import com.renbevo.modulecoreestate.model.request.ShareCardRequest
import com.renbevo.modulecoreestate.model.request.UserCardRequest
import com.renbevo.modulecoreestate.model.result.UserCardResult
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import com.umeng.socialize.Config
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.shareboard.SnsPlatform
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 普通版本/AI名片
 */
class NormalBusinessCardModel : BaseObservableViewModel() {
    /**
     * Set by fetchUserInfo and read when filling the card text and the mini-program share title.
     */
    var userCard: UserCardResult? = null
    var buildingInfo: EsBuildingInfoResult? = null
    var commonViewModel: CommonViewModel = CommonViewModel(this)
    var businessCardModel: PromoteReportModel = PromoteReportModel(this)
    var shareData: ShareH5Result? = null
    /**
     * The card layout currently attached to the decor view. When it is null,
     * shareCardImageWithDelay and prepareCardShot post nothing, so no capture or share follows.
     */
    var view: View? = null
    /**
     * Base64 image returned by getProgramCode, decoded into the card's code image.
     */
    var miniCode: String? = null


    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // The ids are written only inside this callback; every later request reads them from these
        // fields.
        getPersonalInfo(this) {
            userId = it?.userId
            buildingId = it?.buildingId
        }
    }

    fun fetchUserInfo(next: () -> Unit) {

        val map = getRequest(UserCardRequest(userId, buildingId))

        // Only the success branch stores the result and calls next, so next does not run when the
        // request fails.
        httpRequest(apiStores.getUserInfo(map), {
            userCard = it
            next()
        }, {

        }, {

        }, UserCardResult::class.java)
    }

    fun fetchBuildingInfo(next: () -> Unit, error: () -> Unit) {
        // With an empty buildingId only a toast is shown and neither next nor error runs.
        if (StringUtls.isNotEmpty(buildingId)) {
            val map = FormatUtils.toFieldMap(BuildingInfoRequest(buildingId))
            httpRequest(apiStores.getBuHousesInfo(map), {
                // A null result keeps any earlier buildingInfo, but next still runs.
                if (it != null) buildingInfo = it
                next()
            }, {
                error()
            }, {

            }, EsBuildingInfoResult::class.java)
        } else {
            toast("楼盘id为空，请退出重试")
        }
    }

    var buildingId: String? = null
    var userId: String? = null

    /**
     * User info is loaded first, then building info. next runs whether the building request
     * succeeds or fails, so a card can be built with buildingInfo still null; in that case the
     * building fields keep their layout defaults.
     */
    fun loadUserCardDetail(next: () -> Unit) {
        fetchUserInfo {
            fetchBuildingInfo({
                next()
            }, { next() })
        }
    }

    /**
     * 用户分享后，上报数据
     */
    fun shareCard(type: String) {
        // Reports a finished share for this building and user; the only caller in this class
        // passes "1".
        val map = getRequest(ShareCardRequest(buildingId, type, userId))
        httpRequest(apiStores.shareCard(map), {
        }, {

        }, {

        }, String::class.java)
    }

    /**
     * A non-empty string from the server means a card image already exists, and next runs. An
     * empty string runs needUpData instead. On failure neither callback runs.
     */
    fun checkCardImage(next: () -> Unit, needUpData: () -> Unit) {
        val map = FormatUtils.toFieldMap(BusinessUpDataRequest().apply {
            userId = this@NormalBusinessCardModel.userId
        })


        httpRequest(apiStores.getCardImgByUserId(map), {

            if (StringUtls.isNotEmpty(it)) {
                next()

            } else {
                needUpData()


            }
        }, {

        }, {

        }, String::class.java, isShow = false)
    }

    /**
     * Sends the local screenshot path as cardImgUrl. next runs only when the request succeeds.
     */
    fun uploadCardImage(url: String, next: () -> Unit) {

        val map = FormatUtils.toFieldMap(BusinessUpDataRequest().apply {
            userId = this@NormalBusinessCardModel.userId
            cardImgUrl = url
        })

        httpRequest(apiStores.upDateInsertCardImg(map), {
            next()
        }, {

        }, {

        }, Boolean::class.java, isShow = false)
    }


    /**
     * Fetches the code for sn with pageType "1" first, so the card is built only after miniCode is
     * known. next runs after every field has been filled.
     */
    private fun loadShareCardData(activity: Activity?, sn: String?, next: () -> Unit) {
        val request = WxMiniCodeRequest().apply {
            this.s = sn
            this.pageType = "1"
        }


        // The card is inflated against the decor view and added to it, replacing any card added
        // before. The findViewById lookups below therefore search only this card.
        businessCardModel.getProgramCode(request, next = {
            miniCode = it
            val vg = activity?.window?.decorView as ViewGroup
            (view?.parent as? ViewGroup)?.removeView(view)
            view = LayoutInflater.from(vg.context).inflate(R.layout.es_layout_share_business_card, vg, false).also { vg.addView(it) }

            GlideUtils.loadCycleUser(userCard?.avatarUrl, view?.findViewById<ImageView>(R.id.ivPortraintIcon))
            view?.findViewById<TextView>(R.id.tvShareUserName)?.let {
                // The also block below is chained on the let result, so the log runs even when the
                // view is not found.
                it.text = StringUtls.getFitString(userCard?.userName)
            }.also {
              LogUtil.e("BBB","userName2${userCard?.userName}")
            }

            view?.findViewById<TextView>(R.id.tvSharePhone)?.let {
                it.text = StringUtls.getFitString(userCard?.phone)
            }
            view?.findViewById<TextView>(R.id.tvShareWeChat)?.let {
                it.text = StringUtls.getFitString(userCard?.wechat)
            }
            buildingInfo?.let { buildingInfo ->
                view?.findViewById<TextView>(R.id.tvCardBuildingName)?.let {
                    it.text = StringUtls.getFitString(buildingInfo.housesName)
                }
                // The address row is shown only when detailedAddress is non-empty. With area "A",
                // street "B" and detail "No.1" it reads "A-B No.1".
                if (StringUtls.isNotEmpty(buildingInfo.detailedAddress)) {
                    view?.findViewById<TextView>(R.id.tvCardBuildingAdress)?.let {
                        it.text = "${StringUtls.getFitString(buildingInfo.areaName)}-${StringUtls.getFitString(buildingInfo.streetName)} ${buildingInfo.detailedAddress}"
                    }
                    view?.findViewById<TextView>(R.id.tvCardBuildingAdress)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<TextView>(R.id.tvCardBuildingAdress)?.visibility = View.GONE
                }

            }
            view?.findViewById<CircleImageView>(R.id.ivMiniDisplayCode)?.let {
                // Turns the Base64 miniCode from getProgramCode into the bitmap shown on the card.
                it.setImageBitmap(PictureUtil.base64ToBitmap(miniCode))
            }
            next()
        })


    }


    /**
     * Same flow as loadShareCardData, but it uses the mini-program layout and its MinApp view ids,
     * and it fills no building fields.
     */
    private fun loadShareCardDataMinApp(activity: Activity?, sn: String?, next: () -> Unit) {

        val request = WxMiniCodeRequest().apply {
            this.s = sn
            this.pageType = "1"
        }

        businessCardModel.getProgramCode(request, next = {
            miniCode = it
            val vg = activity?.window?.decorView as ViewGroup
            (view?.parent as? ViewGroup)?.removeView(view)
            view = LayoutInflater.from(vg.context).inflate(R.layout.es_layout_share_business_card_minapp, vg, false).also { vg.addView(it) }

            GlideUtils.loadCycleUser(userCard?.avatarUrl, view?.findViewById<ImageView>(R.id.ivPortraintIconMinApp))
            view?.findViewById<TextView>(R.id.tvShareUserNameMinApp)?.let {
                it.text = StringUtls.getFitString(userCard?.userName)
            }.also {
                LogUtil.e("BBB","userName2_minapp${userCard?.userName}")
            }

            view?.findViewById<TextView>(R.id.tvSharePhoneMinApp)?.let {
                it.text = StringUtls.getFitString(userCard?.phone)
            }
            view?.findViewById<TextView>(R.id.tvShareWeChatMinApp)?.let {
                it.text = StringUtls.getFitString(userCard?.wechat)
            }
            view?.findViewById<CircleImageView>(R.id.ivMiniDisplayCodeMinApp)?.let {
                it.setImageBitmap(PictureUtil.base64ToBitmap(miniCode))
            }
            next()
        })
    }

    /**
     * The screenshot file at cardImg is decoded twice: once for the image and once for its
     * thumbnail. Both paths carry sn, so the opened card can be matched to its promote record.
     */
    fun shareMinApp(shareMedia: SHARE_MEDIA, sn: String?, cardImg: String) {
        val umImage = UMImage(UMSLEnvelopeBuild.mContext, BitmapFactory.decodeFile(cardImg))
        umImage.setThumb(UMImage(UMSLEnvelopeBuild.mContext, BitmapFactory.decodeFile(cardImg)))

        val path = "/#/adviserCard?sn=" + StringUtls.getFitString(sn)

        val umMin = UMMin(path)
        umMin.setThumb(umImage)
        umMin.setTitle("置业顾问【" + StringUtls.getFitString(userCard?.userName) + "】")
        umMin.description = "shareContent"//分享内容

        umMin.path = "/pagesHouse/adviserCard/index?sn=" + StringUtls.getFitString(sn)
        umMin.setUserName("YOUR_WX_MINI_PROGRAM_ID")//小程序原始id
        // When WX_MINI_CODE_VERSION is "trial", the share opens the preview edition of the mini
        // program.
        if (WX_MINI_CODE_VERSION == "trial")
            Config.setMiniPreView()

        // Requires the activity reference to still hold an Activity; the cast fails otherwise.
        val shareAction = ShareAction(activity?.get() as Activity).withMedia(umMin)
                .setPlatform(shareMedia)

        shareAction.setShareboardclickCallback { snsPlatform, share_media -> onShareboardClick(snsPlatform, share_media) }
                .setCallback(object : UMShareListener {
                    override fun onStart(share_media: SHARE_MEDIA) {

                        // Promote method 1 is reported when the share starts, before the outcome
                        // of the share is known.
                        businessCardModel.updatePromoteMethod(sn, 1) {

                        }
                    }

                    //分享成功的回调
                    override fun onResult(share_media: SHARE_MEDIA) {
                        LogUtil.e("BBB","分享成功")
                    }

                    override fun onCancel(share_media: SHARE_MEDIA) {
                        LogUtil.e("BBB","error3")
                    }

                    override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                        LogUtil.e("BBB","error")
                    }

                }).share()
    }

    /**
     * Creates a promote record to get sn, builds the mini-program card, then takes the delayed
     * shot. Whichever callback checkCardImage picks, the shot runs with save = true, so the image
     * is uploaded before every share.
     */
    fun shareUserCardMinApp() {
        businessCardModel.createPromoteRecord(buildingId, userId, SnContentTypeEnum.CARD.value) { sn: String? ->
            loadShareCardDataMinApp(this@NormalBusinessCardModel.activity?.get() as Activity, sn) {
                checkCardImage({
                    shareCardImageWithDelay(SHARE_MEDIA.WEIXIN, sn, true)
                }, {
                    shareCardImageWithDelay(SHARE_MEDIA.WEIXIN, sn, true)
                })

            }
        }
    }

    /**
     * Creates a promote record for sn, builds the picture card, then hands over to
     * prepareCardShot, which opens the share dialog.
     */
    fun shareUserCardPicture() {

        businessCardModel.createPromoteRecord(buildingId, userId, SnContentTypeEnum.CARD.value) { sn: String? ->
            loadShareCardData(this@NormalBusinessCardModel.activity?.get() as Activity, sn) {
                prepareCardShot(sn)
            }
        }
    }

    fun shareCardImageWithDelay(shareMedia: SHARE_MEDIA, sn: String?, save: Boolean = false) {
        // The capture runs 200 ms after posting, on the view added in the load step, rather than
        // in the same pass that attached it.
        view?.postDelayed({
            shotMinAppCard(save, shareMedia, sn)
        }, 200)
    }

    private fun shotMinAppCard(save: Boolean, shareMedia: SHARE_MEDIA, sn: String?) {
        // Captures the mini-program card root into temp.jpg. With save true, shareMinApp runs only
        // after uploadCardImage succeeds; with save false it runs at once.
        Utils.viewShot(view?.findViewById<LinearLayout>(R.id.llBusinessCardRootMinApp), Utils.getFilePath("temp.jpg")) { bitmap, path ->
            if (save) {
                uploadCardImage(path, next = {
                    shareMinApp(shareMedia, sn, path)
                })
            } else {
                shareMinApp(shareMedia, sn, path)
            }


        }
    }

    fun prepareCardShot(sn: String?) {
        // A new ShareH5Result is created on every call, so no fields from an earlier share carry
        // over.
        shareData = ShareH5Result()

        view?.postDelayed({
            showCardDialog(this@NormalBusinessCardModel, sn)
        }, 200)
    }

    private fun showCardDialog(model: NormalBusinessCardModel, sn: String?) {
        // Captures the picture card root into temp.jpg; the callback gets both the bitmap and the
        // file path.
        Utils.viewShot(model.view?.findViewById<LinearLayout>(R.id.llBusinessCardRoot), Utils.getFilePath("temp.jpg")) { bm, path ->
            model.shareData?.shareImg = path
            model.shareData?.imageType = "3"
            model.shareData?.path = path
            model.shareData?.title = "分享1"
            // path and title have just been assigned, so this stops the flow only when the
            // captured path is empty.
            if (StringUtls.isEmpty(model.shareData?.path) || StringUtls.isEmpty(model.shareData?.title)) {
                toast("分享名片信息不足")
                return@viewShot
            }
            // The dialog is given the captured bitmap, which the download branch later saves.
            val b1 = ShareCardDialog(model.activity?.get()!!, model.shareData, true, bm)
            b1.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Mapping of dialog choices: "wx" reports promote method 1 and shareType 2, "friend"
            // reports method 2 and shareType 3, and "download" reports method 3 and shareType 4.
            // Any other type only dismisses the dialog.
            b1.setCallback { type: String? ->
                if ("wx" == type) {//微信
                    model.businessCardModel.updatePromoteMethod(sn, 1) {

                    }
                    // Both share branches report share type "1" to shareCard, in addition to their
                    // promote method.
                    model.shareCard("1")

                    model.commonViewModel.createAICardActionLog(AICardActionLogRequest().apply {
                        housesId = model.buildingId
                        actionType = AICardActionTypeEnum.NormalCardShare.type
                        content = Content().apply {
                            shareType = 2


                        }
                    })
                } else if ("friend" == type) { //朋友圈

                    model.businessCardModel.updatePromoteMethod(sn, 2) {

                    }

                    model.shareCard("1")

                    model.commonViewModel.createAICardActionLog(AICardActionLogRequest().apply {
                        housesId = model.buildingId
                        actionType = AICardActionTypeEnum.NormalCardShare.type
                        content = Content().apply {
                            shareType = 3
                        }
                    })

                } else if ("download" == type) { //下载

                    model.businessCardModel.updatePromoteMethod(sn, 3) {

                    }


                    // Download saves the captured bitmap with a 24f corner radius. It does not
                    // call shareCard.
                    Utils.saveRoundedImg(model.activity?.get()!!, bm, 24f)

                    model.commonViewModel.createAICardActionLog(AICardActionLogRequest().apply {
                        housesId = model.buildingId
                        actionType = AICardActionTypeEnum.NormalCardShare.type
                        content = Content().apply {
                            shareType = 4
                        }
                    })
                }
                // Runs after every choice, including unknown types.
                b1.dismiss()
            }
            b1.show()
            return@viewShot
        }
    }


    /**
     * 分享面板点击监听
     * @param snsPlatform
     * @param share_media
     */
    private fun onShareboardClick(snsPlatform: SnsPlatform?, share_media: SHARE_MEDIA) {
        // Only logs; the share-board click is not acted on further.
        LogUtil.e("BBB", "error4")
    }

}
