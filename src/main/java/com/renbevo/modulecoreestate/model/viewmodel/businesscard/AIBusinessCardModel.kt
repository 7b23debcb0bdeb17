/*
 * Holds the AI business card list for a building and drives sharing one card as an image. Sharing
 * runs as a chain of callbacks. A promote record yields an sn code, and the sn code yields a mini
 * program code in Base64. The share layout is then inflated into the activity's decor view, with
 * the card image as its background and the code bitmap on top. After a short delay that layout is
 * captured to a bitmap and offered in a share dialog. The fields view and cardBase64 carry state
 * between these steps, and buildingId, set in setBundle, feeds both the list request and every
 * share log.
 */
package com.renbevo.modulecoreestate.model.viewmodel.businesscard

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.google.gson.reflect.TypeToken
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.enum_.AICardActionTypeEnum
import com.lorlatra.commonlibrary.model.enum_.SnContentTypeEnum
import com.lorlatra.commonlibrary.model.request.AICardActionLogRequest
import com.lorlatra.commonlibrary.model.request.Content
import com.lorlatra.commonlibrary.model.request.WxMiniCodeRequest
import com.lorlatra.commonlibrary.model.viewmodel.CommonViewModel
import com.lorlatra.commonlibrary.model.viewmodel.PromoteReportModel
import com.lorlatra.commonlibrary.view.CircleImageBorderView
import com.lorlatra.commonlibrary.view.dialog.ShareImageDialog
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.utils.image.PictureUtil
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.request.BusinessCardRequest
import com.renbevo.modulecoreestate.model.result.businesscard.BusinessCardPhotoResult

class AIBusinessCardModel : BaseObservableViewModel() {

    //获取userId
    var userId: String? = null

    //获取楼盘Id
    var buildingId: String? = null

    //创建view导出图片使用
    var view: View? = null

    //小程序码图片
    var cardBase64: String? = null

    //AI卡片管理页面点击图片的position
    var aiCardIndex: Int = 0

    //是否是AI卡片设置默认的创建
    var aiCardCreate: Boolean = false

    //创建推广记录
    var promoteReportModel = PromoteReportModel(this)

    //创建记录
    var commonViewModel = CommonViewModel(this)

    //名片列表
    var cardList = arrayListOf<BusinessCardPhotoResult>()

    //获取名片列表
    fun getAICardList(next: () -> Unit) {
        // The request body is built from buildingId, so setBundle must have run for the list to be
        // scoped to a building.
        httpRequest(
            apiStores.getAICard(getRequest(BusinessCardRequest().apply {
                housesId = buildingId
            })),
            {
                //加载
                it?.let {
                    // Clearing and refilling keeps the same list instance, so anything holding
                    // cardList sees the new items; a null result leaves the old items in place.
                    cardList.clear()
                    cardList.addAll(it)
                }
                // next runs after every success callback, even when the result was null; the other
                // two callbacks are empty, so next does not run for them.
                next()
            },
            {},
            {},
            object : TypeToken<ArrayList<BusinessCardPhotoResult>>() {},
            true
        )
    }

    /**
     * 加载分享名片数据
     * 1、生成小程序码
     * 2、加载名片图片
     *
     * @param activity 为了获取附着的图层
     * @param result 分享的名片
     * @param qrcodeSn 推广记录的sn码
     */
    private fun loadShareCardData(
        activity: Activity?,
        result: BusinessCardPhotoResult?,
        qrcodeSn: String?,
        next: () -> Unit
    ) {
        //生成跳转小程序码
        promoteReportModel.getProgramCode(WxMiniCodeRequest().apply {
            // s carries the sn code of the promote record, which ties the generated mini program
            // code to that record.
            pageType = "1"
            s = qrcodeSn
        }) {
            // Stored in the field so the image callback below reads this Base64 value once the
            // card image has loaded.
            cardBase64 = it
            // The layout is inflated unattached and then added to the decor view, replacing any
            // share layout added earlier, so `view` is the share layout itself.
            val contentView = activity?.window?.decorView as ViewGroup
            (view?.parent as? ViewGroup)?.removeView(view)
            view = LayoutInflater.from(contentView.context)
                .inflate(R.layout.es_layout_share_ai_business_card, contentView, false)
            contentView.addView(view)
            // The mini code bitmap is set, and next fires, only inside the load callback, so the
            // capture that follows sees both the background and the code.
            GlideUtils.loadImgToBackground(activity, result?.cardUrl, view?.findViewById(R.id.llShareRoot)) {
                view?.findViewById<CircleImageBorderView>(R.id.ivMiniDisplayCode)?.setImageBitmap(PictureUtil.base64ToBitmap(cardBase64))
                next.invoke()
            }
        }
    }

    /**
     * 延时0.2秒显示分享卡片的弹框
     *
     * @param result 加载的名片
     * @param qrcodeSn 推广记录的sn码
     * @param next 弹框显示前调用
     */
    private fun showCardDialog(result: BusinessCardPhotoResult?, qrcodeSn: String?, next: () -> Unit) {
        // The capture waits 200 ms on the view's message queue; if view is null nothing is posted,
        // so neither the dialog nor next happens.
        view?.postDelayed({
            Utils.viewShotBitmap(view?.findViewById(R.id.llShareRoot)) {
                // An empty capture result shows a toast and stops the chain without a dialog and
                // without calling next.
                if (StringUtls.isEmpty(it)) {
                    toast("分享图片信息不足")
                } else {
                    val shareDialog = ShareImageDialog(true, activity?.get() as Context, it)
                    shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    // Each dialog action maps to a promote method and a log shareType: wx gives 1
                    // and 2, friend gives 2 and 3, download gives 3 and 4; any other type only
                    // dismisses the dialog.
                    shareDialog.setOnCallback { type ->
                        if ("wx" == type) {
                            promoteReportModel.updatePromoteMethod(qrcodeSn, 1) {
                            }
                            // The shared card id is saved under the same key for every action, so
                            // the last shared card overwrites the previous one.
                            SharedPreferenceUtil.setValue(activity?.get(), "ai_card_share_card_id", result?.cardId)
                            //发送行为记录
                            val request = AICardActionLogRequest()
                            request.housesId = buildingId
                            request.actionType = AICardActionTypeEnum.AICardShare.type
                            val content = Content()
                            content.shareType = 2
                            content.cardId = result?.cardId
                            request.content = content
                            commonViewModel.createAICardActionLog(request)
                        } else if ("friend" == type) {
                            promoteReportModel.updatePromoteMethod(qrcodeSn, 2) {
                            }
                            SharedPreferenceUtil.setValue(activity?.get(), "ai_card_share_card_id", result?.cardId)
                            //发送行为记录
                            val request = AICardActionLogRequest()
                            request.housesId = buildingId
                            request.actionType = AICardActionTypeEnum.AICardShare.type
                            val content = Content()
                            content.shareType = 3
                            content.cardId = result?.cardId
                            request.content = content
                            commonViewModel.createAICardActionLog(request)
                        } else if ("download" == type) {
                            promoteReportModel.updatePromoteMethod(qrcodeSn, 3) {
                            }
                            SharedPreferenceUtil.setValue(activity?.get(), "ai_card_share_card_id", result?.cardId)
                            //发送行为记录
                            val request = AICardActionLogRequest()
                            request.housesId = buildingId
                            request.actionType = AICardActionTypeEnum.AICardShare.type
                            val content = Content()
                            content.shareType = 4
                            content.cardId = result?.cardId
                            request.content = content
                            commonViewModel.createAICardActionLog(request)
                            //保存到本地
                            Utils.saveToGallery(activity?.get() as Context, it)
                        }
                        // Dismissal happens for every callback type, including ones matched by no
                        // branch above.
                        shareDialog.dismiss()
                    }
                    // next runs before show, so the caller's code executes while the dialog is not
                    // yet visible.
                    next.invoke()
                    shareDialog.show()
                }
            }
        }, 200)
    }

    //分享AI名片
    fun shareAIBusinessCard(activity: Activity?, result: BusinessCardPhotoResult?, next: (() -> Unit)? = null) {
        // loadShareCardData and then showCardDialog run only when the returned sn code is
        // non-empty; the optional next is forwarded so it runs just before the dialog appears.
        promoteReportModel.createPromoteRecord(buildingId, "${result?.cardId}", SnContentTypeEnum.AI_CARD.value) { qrcodeSn ->
            if (StringUtls.isNotEmpty(qrcodeSn)) {
                loadShareCardData(activity, result, qrcodeSn) {
                    showCardDialog(result, qrcodeSn) {
                        next?.invoke()
                    }
                }
            } else {
                // An empty sn code ends the flow here, so no layout is inflated and next is never
                // called.
                toast("sn码获取失败")
            }
        }
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        // userId and buildingId come from the personal info callback, not from the bundle.
        getPersonalInfo {
            userId = it?.userId
            buildingId = it?.buildingId
        }
        // Each bundle key overrides its field only when present, so missing keys leave aiCardIndex
        // at 0 and aiCardCreate at false.
        bundle?.let {
            if (it.containsKey("ai_card_index")) {
                aiCardIndex = it.getInt("ai_card_index")
            }
            if (it.containsKey("is_ai_card_create")) {
                aiCardCreate = it.getBoolean("is_ai_card_create")
            }
        }
    }
}
