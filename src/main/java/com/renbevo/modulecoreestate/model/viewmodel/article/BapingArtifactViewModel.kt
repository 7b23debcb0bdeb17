/*
 * Pages short articles into baPingList for a list screen and builds a shareable card image for one
 * article. Paging enters through onPageLoader, which calls getShortArticlePage with the current
 * sortType and buildingId; page 1 replaces the list and later pages append to it. Sharing starts
 * at getArticleDetails and runs as a chain of callbacks: article details, a share code from
 * promoteReport, a program code and a filled-in card inflated onto the activity's decor view by
 * loadShareCardData, then task labels, and finally either a captured Bitmap for the caller or a
 * ShareImageDialog. The card views, the user's contact fields and qrCode are shared mutable state
 * that the earlier steps fill before the capture reads them.
 */
package com.renbevo.modulecoreestate.model.viewmodel.article

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_INIT_TODO_TASK
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.enum_.SnContentTypeEnum
import com.lorlatra.commonlibrary.model.request.ArticleSendRecord
import com.lorlatra.commonlibrary.model.request.TaskListRequest
import com.lorlatra.commonlibrary.model.request.WxMiniCodeRequest
import com.lorlatra.commonlibrary.model.result.HomeTaskLabelResult
import com.lorlatra.commonlibrary.model.viewmodel.PromoteReportModel
import com.lorlatra.commonlibrary.utils.StringColorUtil
import com.lorlatra.commonlibrary.utils.FormatUtils.toFieldMap
import com.lorlatra.commonlibrary.view.CircleImageBorderView
import com.lorlatra.commonlibrary.view.dialog.ShareImageDialog
import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.module_base_component.utils.image.PictureUtil
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.base.BaseObservableViewModel
import com.renbevo.modulecoreestate.model.bapinginterface.BaPingAndPosterInterface
import com.renbevo.modulecoreestate.model.request.GetByArticleRequest
import com.renbevo.modulecoreestate.model.request.ManagerBaPingRequest
import com.renbevo.modulecoreestate.model.result.article.ArticleBean
import com.renbevo.modulecoreestate.model.result.article.ArticleDetailsResult
import com.renbevo.modulecoreestate.model.result.article.ArticleListResult
import java.lang.ref.WeakReference

class BapingArtifactViewModel(viewModel: CoreViewModel<*>? = null) :
        BaseObservableViewModel() {
    var viewModelRef: WeakReference<CoreViewModel<*>?> = WeakReference(viewModel)

    //文章列表数据
    var baPingList: ArrayList<BaPingAndPosterInterface> = ArrayList()

    /**
     * Empty until the personal-info callback in initInfo runs; getTaskLabel and articleLog send
     * whatever value it holds at the moment of the request.
     */
    var userId = ""

    //任务类型
    var taskTypes: ArrayList<Int> = ArrayList()

    /**
     * Supplies the share code (createPromoteRecord), the program code (getProgramCode) and the
     * per-channel share reporting (updatePromoteMethod) used along the share chain.
     */
    var promoteReport: PromoteReportModel = PromoteReportModel(this)

    //排序类型
    var sortType = "0"

    /**
     * Set by initInfo from its argument or, failing that, from personal info. getTaskLabel sends
     * no request while it is empty, which stops getArticleDetails before any card is shown or
     * captured.
     */
    var buildingId: String? = null

    var buildingAlias: String? = null


    /**
     * userName, phone, wechat and avatarUrl are copied from personal info in initInfo and drawn
     * onto the share card; a card built before that callback fills them receives null for each.
     */
    var userName: String? = null

    //手机号
    var phone: String? = null

    //微信号
    var wechat: String? = null

    //头像
    var avatarUrl: String? = null

    var permissionType: String? = null

    /**
     * After loadShareCardData this holds what attachCard returns, which is the decor view itself,
     * not the card, so every later findViewById searches the whole window tree. showCardDelayed
     * and captureBitmap do nothing while it is null.
     */
    var view: View? = null

    //小程序码（base64）
    var qrCode: String? = null

    // The card last added to a decor view, removed before the next one is added.
    private var cardView: View? = null

    /**
     * Keeps at most one card in the parent: the previous card is detached first, so lookups by id
     * find the new card's views rather than an older copy with the same ids. inflate with
     * attachToRoot true returns parent, not the inflated layout, so the card is read back as the
     * parent's last child, where addView appends it.
     */
    private fun attachCard(parent: ViewGroup, layoutId: Int): View {
        // The safe cast skips a card that has no parent, so a card already removed elsewhere does
        // not cause an error here.
        cardView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        val root = LayoutInflater.from(parent.context).inflate(layoutId, parent, true)
        cardView = parent.getChildAt(parent.childCount - 1)
        return root
    }

    override fun isPage(): Boolean {
        return true
    }

    /**
     * Stores activity unconditionally, so a call without it clears any earlier value; setBundle
     * calls it that way. showCardDialog and the download path dereference activity, so a caller
     * that opens the dialog must call initInfo with an activity after setBundle. The fields are
     * filled only inside the getPersonalInfo callbacks, whenever those run.
     */
    fun initInfo(buildingId: String? = null, activity: WeakReference<Context>? = null) {
        this.activity = activity
        getPersonalInfo { personalInfo ->
            if (buildingId != null) {
                this.buildingId = buildingId
            } else {
                this.buildingId = personalInfo?.buildingId
            }

            // userId falls back to an empty string when the info is null, while the other contact
            // fields become null.
            getPersonalInfo { info ->
                userId = info?.userId ?: ""
                this.buildingAlias = info?.buildingAlias
                this.userName = info?.userName
                this.phone = info?.phone
                this.wechat = info?.wechat
                this.avatarUrl = info?.avatarUrl
            }
        }
    }

    /**
     * Every page request reaches the server through getShortArticlePage, after the call to super.
     */
    override fun onPageLoader(pageIndex: Int, pageSize: Int) {
        super.onPageLoader(pageIndex, pageSize)
        getShortArticlePage(pageIndex, pageSize)
    }

    /**
     * Always reinitialises with no building override and no activity.
     */
    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)
        permissionType = bundle?.getString("permissionType")
        initInfo()
    }

    /**
     * 获取短文章列表
     */
    fun getShortArticlePage(pageIndex: Int, pageSize: Int) {
        // Page, rows and building are read from the arguments and fields at call time, so a change
        // to sortType or buildingId takes effect on the next load.
        httpRequest(apiStores.getManagerBaPingPage(ManagerBaPingRequest().apply {
            page = pageIndex.toString()
            rows = pageSize.toString()
            buildingId = this@BapingArtifactViewModel.buildingId
            // sortType picks the server ordering: "0" clears both options, "1" sorts by
            // quoteCount, "2" by scanCount, "3" sets myshelfQuote to "1" with no sort field. Any
            // other value leaves sidx and myshelfQuote as ManagerBaPingRequest starts them.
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
        }.let { getRequest(it) }), { result: ArticleListResult? ->
            if (pageIndex == 1) {
                // Page 1 replaces the list, so reloading from the first page does not duplicate
                // rows; other pages append.
                baPingList.clear()
            }
            result?.list?.let {
                baPingList.addAll(it)
            }
            // The flag is true once the accumulated list reaches the reported total: with total
            // "25" and 20 rows after page 1 it is false, and after page 2 adds 5 rows it is true.
            // A null result leaves the list unchanged and still finishes the load with true.
            mIPage?.setLoadStatus(StringUtls.stringToInt(result?.total) <= baPingList.size)
            onFinishLoad(true)
        }, { onFinishLoad(false) }, {}, ArticleListResult::class.java)
    }

    /**
     * 获取任务标签
     */
    fun getTaskLabel(arrayOf: Array<Int>, next: (HomeTaskLabelResult?) -> Unit) {
        // With an empty buildingId no request is made and next is never called, so callers waiting
        // on it, such as getArticleDetails, stop without any message.
        if (StringUtls.isNotEmpty(buildingId)) {
            httpRequest(apiStores.getTaskLabel(TaskListRequest().apply {
                buildingId = this@BapingArtifactViewModel.buildingId
                // Copies the Int array into the nullable element type the request field uses.
                taskType = arrayOf<Int?>(*arrayOf)
                userId = this@BapingArtifactViewModel.userId
            }.let { getRequest(it) }), { result: HomeTaskLabelResult? ->
                next(result)
            }, {}, {}, HomeTaskLabelResult::class.java)
        }
    }

    /**
     * next is invoked only from the result callback and only for a non-null result; the other
     * callbacks are empty, so any other outcome ends getArticleDetails with nothing shown.
     */
    fun getByIdArticleDetails(id: String?, next: (ArticleDetailsResult?) -> Unit) {
        httpRequest(apiStores.getByIdArticleDetails(GetByArticleRequest().apply {
            this.id = id
        }.let { toFieldMap(it) }), { result: ArticleDetailsResult? ->
            result?.let(next)
        }, {}, {}, ArticleDetailsResult::class.java)
    }

    /**
     * Each step starts only inside the previous step's callback, so the order is fixed: details,
     * share code, card inflated and filled, task labels, then output. When shareUrl is given the
     * card is captured and handed back as a Bitmap and no dialog opens; otherwise the dialog
     * opens, flagged true when the daily share count parses above zero. Apart from a missing share
     * code, which shows a toast, a step that never calls back ends the chain silently.
     */
    fun getArticleDetails(
            activity: Activity?,
            articleBean: ArticleBean?,
            shareUrl: ((Bitmap) -> Unit)? = null,
            dismiss: (() -> Unit)? = null,
    ) {
        getByIdArticleDetails(articleBean?.id) { articleDetailsResult ->
            promoteReport.createPromoteRecord(buildingId, articleBean?.id, SnContentTypeEnum.BA_PING.value) { shareCode ->
                if (StringUtls.isNotEmpty(shareCode)) {
                    loadShareCardData(activity, articleDetailsResult, shareCode) {
                        // Task labels use taskTypes as they are at this moment.
                        getTaskLabel(taskTypes.toTypedArray()) { taskLabelResult ->
                            if (shareUrl != null) {
                                // hasTemplateId mirrors the templateId test in loadShareCardData,
                                // so the capture looks for the same root the card was filled into.
                                captureBitmap(articleDetailsResult?.templateName,
                                        articleDetailsResult?.templateId != null) {
                                    shareUrl(it)
                                }
                            } else if (StringUtls.stringToInt(taskLabelResult?.dailyShareCount) > 0) {
                                //今日已分享过
                                showCardDelayed(articleDetailsResult, shareCode, true) {
                                    // dismiss runs when showCardDialog calls next, which happens
                                    // just before show(), so it fires as the dialog opens rather
                                    // than when it closes.
                                    dismiss?.invoke()
                                }
                            } else {
                                // Same path as above with the flag false, for a count that does
                                // not parse above zero.
                                showCardDelayed(articleDetailsResult, shareCode, false) {
                                    dismiss?.invoke()
                                }
                            }
                        }
                    }
                } else {
                    // An empty share code ends the chain here; no card is attached.
                    toast("sn码获取失败")
                }
            }
        }
    }

    /**
     * Posts to the queue of view with a 200 ms delay; when view is null nothing is posted and
     * neither the dialog nor next ever runs. loadShareCardData has already filled the card by the
     * time this is called, so the capture inside showCardDialog reads filled views.
     */
    fun showCardDelayed(
            articleDetailsResult: ArticleDetailsResult?,
            shareCode: String?,
            nodev: Boolean,
            next: () -> Unit,
    ) {
        view?.postDelayed({
            showCardDialog(articleDetailsResult, this, nodev, next, shareCode)
        }, 200)
    }

    /**
     * Same 200 ms post as showCardDelayed, but the captured Bitmap is passed straight to next and
     * no dialog is created.
     */
    fun captureBitmap(
            templateName: String?,
            hasTemplateId: Boolean,
            next: (Bitmap) -> Unit,
    ) {
        view?.postDelayed({
            captureBitmapNow(hasTemplateId, templateName, this, next)
        }, 200)
    }

    /**
     * Root choice mirrors showCardDialog: with no template id, "1" and "2" pick their own roots
     * and any other name falls to llShareRootThree; with an id, llShareRootNew is used. A lookup
     * that finds nothing passes null to viewShotBitmap.
     */
    private fun captureBitmapNow(
            hasTemplateId: Boolean,
            templateName: String?,
            baPingArtifactViewModel: BapingArtifactViewModel,
            next: (Bitmap) -> Unit,
    ) {
        val llShareRoot: View? = if (!hasTemplateId) {
            when (templateName) {
                "1" -> {
                    baPingArtifactViewModel.view?.findViewById<View>(R.id.llShareRoot)
                }
                "2" -> {
                    baPingArtifactViewModel.view?.findViewById<View>(R.id.llShareRootTwo)
                }
                else -> {
                    baPingArtifactViewModel.view?.findViewById<View>(R.id.llShareRootThree)
                }
            }
        } else {
            baPingArtifactViewModel.view?.findViewById<View>(R.id.llShareRootNew)
        }
        Utils.viewShotBitmap(llShareRoot) {
            next(it)
        }
    }

    /**
     * Captures the card, then opens ShareImageDialog with the bitmap, es and the article's
     * wxContent. Each button reports its channel to promoteReport (1 for "wx", 2 for "friend", 3
     * for "download") and, when both article id and building id are non-empty, logs it through
     * articleLog with sendType "2", "1" and "3" respectively, so the two numberings differ for the
     * first two channels.
     */
    private fun showCardDialog(
            articleDetailsResult: ArticleDetailsResult?,
            baPingArtifactViewModel: BapingArtifactViewModel,
            es: Boolean,
            next: () -> Unit,
            shareCode: String?
    ) {
        // Here the templateId test is made on the details directly, where captureBitmapNow
        // receives it as a Boolean.
        val llShareRoot: View? = if (articleDetailsResult?.templateId == null) {
            when (articleDetailsResult?.templateName) {
                "1" -> {
                    baPingArtifactViewModel.view?.findViewById<View>(R.id.llShareRoot)
                }
                "2" -> {
                    baPingArtifactViewModel.view?.findViewById<View>(R.id.llShareRootTwo)
                }
                else -> {
                    baPingArtifactViewModel.view?.findViewById<View>(R.id.llShareRootThree)
                }
            }
        } else {
            baPingArtifactViewModel.view?.findViewById<View>(R.id.llShareRootNew)
        }

        Utils.viewShotBitmap(llShareRoot) { bm ->
            if (StringUtls.isEmpty(bm)) {
                toast("分享图片信息不足")
            } else {
                // activity is the weak reference stored by initInfo and must still hold the
                // activity at this point.
                ShareImageDialog(activity?.get()!!, bm, es, articleDetailsResult?.wxContent).apply {
                    requestWindowFeature(Window.FEATURE_NO_TITLE)
                    // Every callback type, recognised or not, ends by dismissing the dialog.
                    setOnCallback { type ->
                        if ("wx" == type) {
                            //微信好友点击分享
                            promoteReport.updatePromoteMethod(shareCode, 1) {}
                            if (StringUtls.isNotEmpty(articleDetailsResult?.id)) {
                                if (StringUtls.isNotEmpty(articleDetailsResult?.buildingId)) {
                                    articleLog(articleDetailsResult?.id,
                                            articleDetailsResult?.buildingId,
                                            "2") {}
                                }
                            }
                            // Only the two send channels call articleShare; the download channel
                            // saves the bitmap instead.
                            articleShare(articleDetailsResult?.id)
                        } else if ("friend" == type) {
                            //朋友圈点击分享
                            promoteReport.updatePromoteMethod(shareCode, 2) {}
                            if (StringUtls.isNotEmpty(articleDetailsResult?.id)) {
                                if (StringUtls.isNotEmpty(articleDetailsResult?.buildingId)) {
                                    articleLog(articleDetailsResult?.id,
                                            articleDetailsResult?.buildingId,
                                            "1") {}
                                }
                            }
                            articleShare(articleDetailsResult?.id)
                        } else if ("download" == type) {
                            //下载图片
                            promoteReport.updatePromoteMethod(shareCode, 3) {}
                            if (StringUtls.isNotEmpty(articleDetailsResult?.id)) {
                                if (StringUtls.isNotEmpty(articleDetailsResult?.buildingId)) {
                                    articleLog(articleDetailsResult?.id,
                                            articleDetailsResult?.buildingId,
                                            "3") {}
                                }
                            }
                            // Saves the same bitmap that was captured for the dialog, not a new
                            // capture.
                            Utils.saveToGallery(activity?.get()!!, bm)
                        }
                        dismiss()
                    }
                    next()
                    show()
                }
            }
        }
    }

    /**
     * 文章日志
     */
    fun articleLog(
            articleId: String?,
            buildingId: String?,
            sendType: String?,
            next: () -> Unit,
    ) {
        // userId is read from the field at request time. next is passed in the third callback
        // slot, the one getShortArticlePage uses for onFinishLoad(false), and the result callback
        // ignores the body; every caller in this class passes an empty next.
        httpRequest(apiStores.articleSendRecord(ArticleSendRecord().apply {
            this.buildingId = buildingId
            userId = this@BapingArtifactViewModel.userId
            this.sendType = sendType
            this.articleId = articleId
        }.let { getRequest(it) }), { _: String? -> }, { next() }, {}, String::class.java)
    }

    /**
     * 分享文章
     */
    fun articleShare(
            articleId: String?,
    ) {
        // Nothing is sent for an empty id; EVENT_BUS_INIT_TODO_TASK is posted only from the result
        // callback.
        if (StringUtls.isNotEmpty(articleId)) {
            httpRequest(apiStores.share(GetByArticleRequest().apply {
                this.id = articleId
            }.let { toFieldMap(it) }), { _: String? ->
                EventBusUtils.getInstance().post(EventBusMsg(EVENT_BUS_INIT_TODO_TASK))
            }, {}, {}, String::class.java)
        }
    }

    /**
     * Requests the program code first and builds the card only in its callback, so qrCode is set
     * before any card reads it. With no templateId, templateName "1", "2" or "3" picks one of
     * three layouts and any other name attaches nothing and never calls next; with a templateId
     * the new layout is used. next fires from inside loadImgToBackground's callback, after texts
     * and the code image are set, and is the signal getArticleDetails waits for.
     */
    fun loadShareCardData(
            activity: Activity?,
            articleDetailsResult: ArticleDetailsResult?,
            shareCode: String?,
            next: () -> Unit,
    ) {
        promoteReport.getProgramCode(WxMiniCodeRequest().apply {
            this.pageType = "1"
            this.s = shareCode
            this.jumpUrl = "pages_com/building/detail"
        }, {
            qrCode = it
            when {
                articleDetailsResult?.templateId == null -> {
                    when (articleDetailsResult?.templateName) {
                        "1" -> {
                            val parent = activity?.window?.decorView as ViewGroup
                            view = attachCard(parent, R.layout.es_layout_share_article_card)
                            GlideUtils.loadCycleUser(avatarUrl,
                                    view?.findViewById(R.id.ivPortraintIcon))
                            GlideUtils.loadImgToBackground(activity,
                                    articleDetailsResult?.templateImage,
                                    view?.findViewById(R.id.llShareRoot)
                            ) {
                                // Text fields are filled only inside the background-image
                                // callback, so the card shows none of them until that callback
                                // runs.
                                view?.findViewById<TextView>(R.id.tvShareUserName)?.text =
                                        StringUtls.getFitString(userName)
                                view?.findViewById<TextView>(R.id.tvSharePhone)?.text =
                                        StringUtls.getFitString(phone)
                                view?.findViewById<TextView>(R.id.tvShareWeChat)?.text =
                                        StringUtls.getFitString(wechat)
                                view?.findViewById<TextView>(R.id.tvItemHomeUserPosition)?.text =
                                        StringUtls.getFitString(articleDetailsResult?.promotionName)
                                // qrCode holds the base64 string saved above; it is decoded again
                                // for each card built.
                                view?.findViewById<ImageView>(R.id.ivMiniDisplayCode)
                                    ?.setImageBitmap(PictureUtil.base64ToBitmap(qrCode))
                                next()
                            }
                        }
                        "2" -> {
                            val parent = activity?.window?.decorView as ViewGroup
                            view = attachCard(parent, R.layout.es_layout_share_article_card_two)
                            GlideUtils.loadCycleUser(avatarUrl,
                                    view?.findViewById(R.id.ivPortraintIconTwo))

                            GlideUtils.loadImgToBackground(activity,
                                    articleDetailsResult?.templateImage,
                                    view?.findViewById(R.id.llShareRootTwo)
                            ) {
                                view?.findViewById<TextView>(R.id.tvShareUserNameTwo)?.text =
                                        StringUtls.getFitString(userName)
                                // Unlike the first layout, this one prefixes the phone and wechat
                                // values with a label inside the same text.
                                view?.findViewById<TextView>(R.id.tvSharePhoneTwo)?.text =
                                        "手机：" + StringUtls.getFitString(phone)
                                view?.findViewById<TextView>(R.id.tvShareWeChatTwo)?.text =
                                        "微信：" + StringUtls.getFitString(wechat)
                                view?.findViewById<TextView>(R.id.tvItemHomeUserPositionTwo)?.text =
                                        StringUtls.getFitString(articleDetailsResult?.promotionName)
                                view?.findViewById<CircleImageBorderView>(R.id.ivMiniDisplayCodeTwo)
                                    ?.setImageBitmap(PictureUtil.base64ToBitmap(qrCode))
                                next()
                            }
                        }
                        "3" -> {
                            val parent = activity?.window?.decorView as ViewGroup
                            view = attachCard(parent, R.layout.es_layout_share_article_card_three)
                            GlideUtils.loadCycleUser(avatarUrl,
                                    view?.findViewById(R.id.ivPortraintIconThree))
                            GlideUtils.loadImgToBackground(activity,
                                    articleDetailsResult?.templateImage,
                                    view?.findViewById(R.id.llShareRootThree)
                            ) {
                                view?.findViewById<TextView>(R.id.tvShareUserNameThree)?.text =
                                        StringUtls.getFitString(userName)
                                view?.findViewById<TextView>(R.id.tvSharePhoneThree)?.text =
                                        StringUtls.getFitString(phone)
                                // A null address hides the whole location row; an empty string
                                // keeps the row visible with empty text.
                                if (articleDetailsResult?.detailedAddress == null) {
                                    view?.findViewById<LinearLayout>(R.id.llShareLocationThree)?.visibility =
                                            View.GONE
                                } else {
                                    view?.findViewById<TextView>(R.id.tvShareLocationThree)?.text =
                                            articleDetailsResult?.detailedAddress
                                    view?.findViewById<LinearLayout>(R.id.llShareLocationThree)?.visibility =
                                            View.VISIBLE
                                }
                                view?.findViewById<CircleImageBorderView>(R.id.ivMiniDisplayCodeThree)
                                    ?.setImageBitmap(PictureUtil.base64ToBitmap(qrCode))
                                next()
                            }
                        }
                    }
                }
                else -> {
                    val parent = activity?.window?.decorView as ViewGroup
                    view = attachCard(parent, R.layout.es_layout_share_article_card_new)
                    GlideUtils.loadCycleUser(avatarUrl, view?.findViewById(R.id.ivPortraintIconNew))

                    // This layout uses previewAppUrl as its background instead of templateImage.
                    GlideUtils.loadImgToBackground(activity,
                            articleDetailsResult?.previewAppUrl,
                            view?.findViewById(R.id.llShareRootNew)
                    ) {
                        // it is the decor view returned by attachCard, so the scale uses the
                        // window's width: an 800 by 1600 preview on a 720-pixel-wide window gives
                        // 1600 / 800 * 720 = 1440. Only the layout params of llShareRootNew are
                        // changed, and nothing happens when either preview size is null.
                        view?.let {
                            val previewHeight = articleDetailsResult?.previewHeight
                            val previewWidth = articleDetailsResult?.previewWidth
                            if (previewHeight != null && previewWidth != null) {
                                //按预览图宽高比调整卡片高度
                                val height =
                                        (previewHeight / previewWidth * it.width).toInt()
                                val layoutParams =
                                        it.findViewById<RelativeLayout>(R.id.llShareRootNew).layoutParams
                                layoutParams?.height = height
                            }
                        }
                        // If either colour fails to parse, the exception skips every tint and text
                        // colour in this block, but the text and visibility settings after the
                        // catch still run.
                        try {
                            val colorInt = StringColorUtil.parseColor(articleDetailsResult?.iconColor)
                            val colorInt2 = StringColorUtil.parseColor(articleDetailsResult?.headTailFontColor)
                            view?.findViewById<ImageView>(R.id.ivBaPingBuildingIcon)?.drawable?.setColorFilter(colorInt,
                                    PorterDuff.Mode.SRC_ATOP)
                            view?.findViewById<ImageView>(R.id.ivDingwei)?.drawable?.setColorFilter(colorInt2,
                                    PorterDuff.Mode.SRC_ATOP)
                            view?.findViewById<ImageView>(R.id.ivPhone)?.drawable?.setColorFilter(colorInt2,
                                    PorterDuff.Mode.SRC_ATOP)
                            view?.findViewById<TextView>(R.id.tvBuildingNameNew)?.setTextColor(colorInt2)
                            view?.findViewById<TextView>(R.id.tvShareUserNameNew)
                                ?.setTextColor(colorInt2)
                            view?.findViewById<TextView>(R.id.tvSharePhoneNew)?.setTextColor(colorInt2)
                            view?.findViewById<TextView>(R.id.tvShareLocationNew)
                                ?.setTextColor(colorInt2)
                            view?.findViewById<TextView>(R.id.tvQRCodeHint)?.setTextColor(colorInt2)
                        } catch (e: Exception) {
                            LogUtil.e("fff", "message=" + e.message)
                        }
                        // Texts are set after the colours, so they are applied whether or not
                        // tinting succeeded. The address is set as it is, so a null address leaves
                        // that text empty while the row stays visible.
                        view?.findViewById<TextView>(R.id.tvBuildingNameNew)?.text =
                                StringUtls.getFitString(articleDetailsResult?.housesName)
                        view?.findViewById<TextView>(R.id.tvShareUserNameNew)?.text =
                                StringUtls.getFitString(userName)
                        view?.findViewById<TextView>(R.id.tvSharePhoneNew)?.text =
                                StringUtls.getFitString(phone)
                        view?.findViewById<TextView>(R.id.tvShareLocationNew)?.text =
                                articleDetailsResult?.detailedAddress
                        // These three rows are forced visible on every build, so this layout shows
                        // the name, phone and address rows even when their values are empty.
                        view?.findViewById<TextView>(R.id.tvShareUserNameNew)?.visibility =
                                View.VISIBLE
                        view?.findViewById<TextView>(R.id.tvSharePhoneNew)?.visibility = View.VISIBLE
                        view?.findViewById<TextView>(R.id.tvShareLocationNew)?.visibility =
                                View.VISIBLE
                        view?.findViewById<CircleImageBorderView>(R.id.ivMiniDisplayCodeNew)
                            ?.setImageBitmap(PictureUtil.base64ToBitmap(qrCode))
                        // next is the last step, called after the colours, texts and the code
                        // image are in place.
                        next()
                    }
                }
            }
        })
    }
}
