/*
 * Builds a shareable business card for the current user and lets them share it as a WeChat
 * mini-program message or as an image through a dialog. setBundle fills userId and buildingId,
 * which every request here sends. fetchUserCardDetail stores userCard, rebuilds tags and calls
 * bindShareCard. bindShareCard fetches the mini-program code, then inflates the card into the
 * activity's decorView and fills it. shareMinapp and showShareDialog screenshot that card, so they
 * do nothing until view has been set.
 */
package com.renbevo.modulecoremine.model.viewmodel

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.request.WxMiniCodeRequest
import com.lorlatra.commonlibrary.model.result.ShareH5Result
import com.lorlatra.commonlibrary.model.result.TagBean
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.lorlatra.commonlibrary.view.dialog.SharedCardImgDialog
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SpannableStringUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.utils.image.PictureUtil
import com.renbevo.modulecoremine.R
import com.renbevo.modulecoremine.model.request.ShareCardRequest
import com.renbevo.modulecoremine.model.request.UserCardRequest
import com.renbevo.modulecoremine.model.result.UserCardResult
import com.renbevo.modulecoremine.model.viewmodel.base.CardBaseViewModel
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin

class BusinessCardModel : CardBaseViewModel() {

    /**
     * Base64 image text from getProgramCode. It is decoded into ivMiniDisplayCode when the card is
     * bound.
     */
    var miniCode: String? = null
    var shareH5Result: ShareH5Result? = null
    var userId: String? = null
    var buildingId: String? = null
    /**
     * The inflated card attached to the activity's decorView. It stays null until bindShareCard's
     * code request succeeds, and while it is null both share methods post nothing.
     */
    var view: View? = null
    var userCard: UserCardResult? = null
    /**
     * Bedroom tags for the first building. They are cleared and rebuilt on each card detail fetch.
     */
    var tags: java.util.ArrayList<TagInterface> = arrayListOf()

    /**
     * Requests the code with userId, buildingId and the type "1". The error and completion
     * handlers are empty, so a failed request never calls next.
     */
    fun getProgramCode(next: (String) -> Unit) {
        httpRequest<String>(
            apiStores.getwxCodeUserCard(
                getRequest(
                    WxMiniCodeRequest(
                        userId, buildingId, "1"
                    )
                )
            ), {
                // miniCode is assigned before the null check, so a null result clears any earlier
                // code. next runs only for a non-null result.
                miniCode = it; it?.let { next(it) }
            }, {}, {}, String::class.java
        )
    }

    /**
     * Loads the card detail into userCard, then starts binding the card and rebuilds tags before
     * calling next.
     */
    fun fetchUserCardDetail(next: () -> Unit) {
        httpRequest<UserCardResult>(
            apiStores.getUserCardDetail(
                getRequest(
                    UserCardRequest(
                        userId, buildingId
                    )
                )
            ), {
                // The card is filled inside getProgramCode's success callback, not before next()
                // below. Callers of next should not assume the card view exists yet.
                userCard = it;bindShareCard(activity?.get() as Activity);
                LogUtil.e("BBB", "userName1${userCard?.userName}")
                // Clearing first keeps repeated fetches from piling up duplicate tags. For
                // example, bedrooms [1, 3, 5] give the tags "一室" and "三室". The value 5 matches no
                // branch and adds nothing.
                tags.clear()
                // bedroom counts of the first building become tags
                it?.buildingInfos?.firstOrNull()?.bedrooms?.forEach { bedroom ->
                    when (bedroom) {
                        1 -> tags.add(
                            TagBean(
                                "一室", com.renbevo.commonlibrary.R.color.clib_color_5973B3, com.renbevo.commonlibrary.R.drawable.clib_shape_rec_fill_eeeff1_r4
                            )
                        )

                        2 -> tags.add(
                            TagBean(
                                "二室", com.renbevo.commonlibrary.R.color.clib_color_5973B3, com.renbevo.commonlibrary.R.drawable.clib_shape_rec_fill_eeeff1_r4
                            )
                        )

                        3 -> tags.add(
                            TagBean(
                                "三室", com.renbevo.commonlibrary.R.color.clib_color_5973B3, com.renbevo.commonlibrary.R.drawable.clib_shape_rec_fill_eeeff1_r4
                            )
                        )

                        4 -> tags.add(
                            TagBean(
                                "四室", com.renbevo.commonlibrary.R.color.clib_color_5973B3, com.renbevo.commonlibrary.R.drawable.clib_shape_rec_fill_eeeff1_r4
                            )
                        )
                    }
                }
                // Runs after userCard and tags are updated, whether or not the response had
                // building info.
                next()
            }, {}, {}, UserCardResult::class.java
        )
    }

    /**
     * The decorView casts use as, not as?, so a null activity or window fails there.
     */
    fun bindShareCard(activity: Activity?) {
        getProgramCode {
            // With attachToRoot false, inflate returns the card itself. Any earlier card is removed
            // before the new one is added to the window's decorView, and later findViewById calls
            // search only this card.
            (view?.parent as? ViewGroup)?.removeView(view)
            view = LayoutInflater.from((activity?.window?.decorView as ViewGroup).context).inflate(
                R.layout.mine_layout_share_business_card,
                (activity?.window?.decorView as ViewGroup), false
            )
            (activity?.window?.decorView as ViewGroup).addView(view)
            // The view lookups below search only the freshly inflated card, and each null-safe
            // call skips a view the layout lacks.
            val ivPortraintIcon = view?.findViewById<ImageView>(R.id.ivPortraintIcon)
            GlideUtils.loadCycleUser(userCard?.avatarUrl, ivPortraintIcon)
            view?.findViewById<TextView>(R.id.tvShareUserName)?.text =
                StringUtls.getFitString(userCard?.userName)
            LogUtil.e("BBB", "userName2${userCard?.userName}")

            view?.findViewById<TextView>(R.id.tvSharePhone)?.text = StringUtls.getFitString(userCard?.phone)
            view?.findViewById<TextView>(R.id.tvShareWeChat)?.text = StringUtls.getFitString(userCard?.wechat)
            userCard?.buildingInfos?.firstOrNull()?.let {
                view?.findViewById<TextView>(R.id.tvCardBuildingName)?.text =
                    StringUtls.getFitString(it.buildingAlias)
                // The address has the form area-street detail. For example, areaName "A",
                // streetName "B" and detailAddress "C" show as "A-B C".
                view?.findViewById<TextView>(R.id.tvCardBuildingAdress)?.text = StringUtls.getFitString(
                    it.areaName
                ) + "-" + StringUtls.getFitString(it.streetName) + " " + StringUtls.getFitString(it.detailAddress)
            }
            // Shows the served-people count in bold black at size 80, followed by "人" in gray at
            // size 40. A servedPeopleNum of "12" shows as 12人.
            view?.findViewById<TextView>(R.id.tvShareCardServiceNumber)?.text =
                SpannableStringUtils.Builder(StringUtls.stringToInt(userCard?.servedPeopleNum).toString())
                    .setForegroundColor(ContextCompat.getColor(activity, R.color.clib_color_000000))
                    .setFontSize(80, false).setBold().append("人").setForegroundColor(
                        ContextCompat.getColor(
                            activity, R.color.clib_color_666666
                        )
                    ).setFontSize(40, false).create()
            // The score is the fixed text "5" with "分", not a value from userCard.
            view?.findViewById<TextView>(R.id.tvShareCardScore)?.text =
                SpannableStringUtils.Builder("5")
                    .setForegroundColor(ContextCompat.getColor(activity, R.color.clib_color_000000))
                    .setFontSize(80, false).setBold().append("分").setForegroundColor(
                        ContextCompat.getColor(
                            activity, R.color.clib_color_666666
                        )
                    ).setFontSize(40, false).create()
            // The working-years text is a single bold span with no suffix.
            view?.findViewById<TextView>(R.id.tvShareCardWorkingYears)?.text =
                SpannableStringUtils.Builder(userCard?.workExperienceDesc).setForegroundColor(
                    ContextCompat.getColor(activity, R.color.clib_color_4c3612)
                ).setFontSize(80, false).setBold().create()
            // This runs only when getProgramCode passed a non-null code, so miniCode is set here.
            view?.findViewById<ImageView>(R.id.ivMiniDisplayCode)
                ?.setImageBitmap(PictureUtil.base64ToBitmap(miniCode))
        }
    }

    /**
     * Reports a share of the given type for the current building and user. All three response
     * handlers are empty, so the result is ignored.
     */
    fun shareCard(shareType: String) {
        httpRequest<String>(
            apiStores.shareCard(
                getRequest(
                    ShareCardRequest(
                        buildingId, shareType, userId
                    )
                )
            ), {}, {}, {}, String::class.java
        )
    }

    //小程序分享
    fun shareMinapp(share_media: SHARE_MEDIA) {
        // The screenshot runs 200 ms after posting, on the card view's queue. If view is null,
        // nothing is posted and nothing is shared.
        view?.postDelayed({
            val llBusinessCardRoot = view?.findViewById<LinearLayout>(R.id.llBusinessCardRoot)
            // The card root is written to temp.jpg, and the bitmap passed to the callback goes
            // unused here. The file is decoded twice, once for the image and once for its
            // thumbnail.
            Utils.viewShot(llBusinessCardRoot, Utils.getFilePath("temp.jpg")) { bitmap: Bitmap, path: String ->
                val image: UMImage =
                    UMImage(UMSLEnvelopeBuild.mContext, BitmapFactory.decodeFile(path))
                image.setThumb(UMImage(UMSLEnvelopeBuild.mContext, BitmapFactory.decodeFile(path)))
                val umMin = UMMin(
                    "/#/adviserCard?userId=" + StringUtls.getFitString(userCard?.userId)
                ) //低版本微信打开的页面
                umMin.setThumb(image) //小程序消息封面图片
                // The title wraps the user name in 【】, built from userCard at the time of sharing.
                umMin.setTitle("置业顾问【${StringUtls.getFitString(userCard?.userName)}】") //分享标题
                umMin.setDescription("shareContent") //分享内容
                umMin.setPath(
                    "/pagesHouse/adviserCard/index?userId=" + StringUtls.getFitString(
                        userCard?.userId
                    )
                ) //跳转小程序路劲
                umMin.setUserName("YOUR_MINI_PROGRAM_ID") //目标小程序ID
                // Shares through the current activity on the platform passed in. Every listener
                // callback only logs, so success, cancel and error all look the same to the
                // caller.
                ShareAction(activity?.get() as Activity).withMedia(umMin)
                    .setPlatform(share_media).setShareboardclickCallback { _, _ ->
                        LogUtil.e("BBB", "error4")
                    }.setCallback(object : UMShareListener {
                        override fun onResult(share_media: SHARE_MEDIA) {
                            LogUtil.e("BBB", "error2")
                        }

                        override fun onCancel(share_media: SHARE_MEDIA) {
                            LogUtil.e("BBB", "error3")
                        }

                        override fun onStart(share_media: SHARE_MEDIA) {
                            LogUtil.e("BBB", "error1")
                        }

                        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                            LogUtil.e("BBB", "error")
                        }
                    }).share()
            }
        }, 200)
    }

    /**
     * Calls super first, then takes userId and buildingId from the stored personal info. These
     * must be set before any request here, or the requests carry nulls.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        getPersonalInfo {
            userId = it?.userId
            buildingId = it?.buildingId
        }
    }

    /**
     * A new ShareH5Result is built on each call. It uses the same temp.jpg path as shareMinapp, so
     * each screenshot overwrites the last.
     */
    fun showShareDialog() {
        shareH5Result = ShareH5Result()
        view?.postDelayed({
            val llBusinessCardRoot = view?.findViewById<LinearLayout>(R.id.llBusinessCardRoot)
            Utils.viewShot(llBusinessCardRoot, Utils.getFilePath("temp.jpg")) { bitmap, path ->
                shareH5Result?.shareImg = path
                shareH5Result?.imageType = "3"
                shareH5Result?.path = path
                shareH5Result?.title = "分享1"
                // title was just set to a non-empty value, so in practice this check fails only
                // when viewShot gives an empty path.
                if (StringUtls.isEmpty(shareH5Result?.path) || StringUtls.isEmpty(shareH5Result?.title)) {
                    // activity?.get()!! throws if the activity reference is gone. The same
                    // applies to the dialog and the gallery save below.
                    Utils.ToastMessage(activity?.get()!!, "分享名片信息不足")
                    return@viewShot
                }
                val dialog = SharedCardImgDialog(
                    activity?.get()!!, shareH5Result, true, bitmap
                )
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                // "wx" and "friend" both report share type "1", and "download" saves the
                // screenshot bitmap to the gallery. The dialog is dismissed for any value,
                // including ones that match no branch.
                dialog.shareCallback = {
                    if ("wx" == it) {
                        shareCard("1")
                    } else if ("friend" == it) {
                        shareCard("1")
                    } else if ("download" == it) {
                        Utils.saveToGallery(activity?.get()!!, bitmap)
                    }
                    dialog.dismiss()
                }
                // The dialog is shown from inside the screenshot callback, so it appears only once
                // the capture has produced a path.
                dialog.show()
            }
        }, 200)
    }

}
