/*
 * Shows a ranking list for one marketing type (霸屏神器, 文章分享 or 海报分享) at the scope given by the view
 * model's rankingType, and lets a row open its content. initInfo sets the header, the scope
 * labels, the organization filter and the default year and month, then calls loadFirst. The view
 * model's pageNext callback then shows either the empty state or a newly built adapter. Tapping a
 * 霸屏神器 row fetches article details and inflates a share card onto the decor view. The card is
 * filled, captured into a bitmap after a short delay, and shown in a share dialog. The field view
 * holds that card between loadShareCardData, showCardDelayed and shotAndShowCard, so they must run
 * in that order for the same article.
 */
package com.renbevo.modulecoreestate.ui.activity.ranking

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.adapter.MarketingListAdapter
import com.lorlatra.commonlibrary.model.constant.ARTICLE_RANKING
import com.lorlatra.commonlibrary.model.constant.H5_MANAGER_ANALYSIS_DETAIL
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.constant.getMarketH5Url
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.enum_.MarketingTypeEnum
import com.lorlatra.commonlibrary.model.photo.PhotoInterListenerEntity
import com.lorlatra.commonlibrary.model.result.ArticleDetailsResult
import com.lorlatra.commonlibrary.model.result.ranking.ArticleRankingResultItem
import com.lorlatra.commonlibrary.model.result.ranking.BaPingRankingResultItem
import com.lorlatra.commonlibrary.model.result.ranking.PosterRankingResultItem
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.lorlatra.commonlibrary.utils.StringColorUtil
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.dialog.ShareImageDialog
import com.lorlatra.commonlibrary.view.ranking.MarketingListDate
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulecoreestate.model.viewmodel.ranking.MarketingRankingViewModel
import com.renbevo.modulecoreestate.R

import java.util.Calendar

/**
 * 营销排名
 */
@Route(path = "/moduleCoreEstate/ui/activity/ranking/MarketingRankingActivity")
class MarketingRankingActivity : RefreshBaseActivity<MarketingRankingViewModel>() {
    /**
     * Replaced by initAdapter on every page result, so it always wraps the view model's current
     * rankingList.
     */
    var adapter: MarketingListAdapter? = null
    /**
     * Configured in initInfo with crop off and compression on, and used only to preview a poster
     * row's originalUrl.
     */
    var photoEntity: PhotoInterListenerEntity? = null
    /**
     * The share card currently attached to the decor view. Each loadShareCardData call detaches
     * the previous card and stores the new one here, and showCardDelayed and shotAndShowCard read
     * the card from this field.
     */
    var view: View? = null
    /**
     * Set in initInfo from personalInfoResult, and passed with orgLevel as the last two arguments
     * of the article analysis URL.
     */
    var orgId: String? = null
    /**
     * Stays null when permissionType is "3" and the organization level is not "1", "2" or "3".
     */
    var orgLevel: String? = null
    override fun getLayoutRes(): Int {
        return R.layout.activity_marketing_ranking
    }

    override fun createViewModel(): MarketingRankingViewModel {
        return MarketingRankingViewModel().apply {
            // Runs after each page load. An empty list shows the no-data layout and hides the
            // list. Otherwise the count label reads "/25个" for 25 items and the adapter is
            // rebuilt. A null list takes the else branch, because isEmpty() == true is false for
            // null.
            pageNext = {
                //无数据
                if (viewModel?.rankingList?.isEmpty() == true) {
                    findViewById<LinearLayout>(R.id.llNoDataRoot).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rvOrgMarketList).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.llNoDataRoot).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rvOrgMarketList).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvMarketingRankingNum).text =
                        "/${rankingList?.size}个"
                    initAdapter()
                }
            }
        }
    }

    override fun initInfo() {
        super.initInfo()
        // The watermark text is the user name and the user id, separated by two spaces.
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.userId}")
        photoEntity = PhotoInterListenerEntity().initCrop(false).initCompression(true)
        // The header image and the date picker's refreshData flag follow the marketing type. 霸屏神器
        // passes false and the two share types pass true. Any other type leaves both unchanged.
        if (viewModel?.marketingListCheckType == MarketingTypeEnum.霸屏神器.type) {
            GlideUtils.load(
                null, findViewById<ImageView>(R.id.clOrgDivisionTitle),
                R.mipmap.ranking_baping
            )
            findViewById<MarketingListDate>(R.id.mldOrgMarketingListDate).refreshData(false)
        } else if (viewModel?.marketingListCheckType == MarketingTypeEnum.文章分享.type) {
            GlideUtils.load(
                null, findViewById<ImageView>(R.id.clOrgDivisionTitle),
                R.mipmap.ranking_article
            )
            findViewById<MarketingListDate>(R.id.mldOrgMarketingListDate).refreshData(true)
        } else if (viewModel?.marketingListCheckType == MarketingTypeEnum.海报分享.type) {
            GlideUtils.load(
                null, findViewById<ImageView>(R.id.clOrgDivisionTitle),
                R.mipmap.rankging_poster
            )
            findViewById<MarketingListDate>(R.id.mldOrgMarketingListDate).refreshData(true)
        }
        // The scope label and the switch button follow rankingType. "posterShare" hides the
        // button, "country" offers the company ranking and "company" offers the 案场 ranking. Other
        // values change neither.
        when (viewModel?.rankingType) {
            "posterShare" -> {
                findViewById<TextView>(R.id.tvGoToCompany).visibility = View.GONE
                findViewById<TextView>(R.id.tvOrgMarketListType).text = "案场排名"
            }
            "country" -> {
                findViewById<TextView>(R.id.tvGoToCompany).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvGoToCompany).text = "查看本公司排名"
                findViewById<TextView>(R.id.tvOrgMarketListType).text = "全国排名"
            }
            "company" -> {
                findViewById<TextView>(R.id.tvGoToCompany).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvGoToCompany).text = "查看本案场排名"
                findViewById<TextView>(R.id.tvOrgMarketListType).text = "分公司排名"
            }
        }
        //设置分类值
        if (permissionType == "3") {
            orgId = personalInfoResult?.organizationId
            when (personalInfoResult?.organizationLevel) {
                "1" -> { // 中心
                    orgLevel = "DIVISION"
                }
                "2" -> { // 公司
                    orgLevel = "COMPANY"
                }
                "3" -> { // 案场
                    orgLevel = "OFFICE"
                }
            }
        } else {  // 其他按案场处理
            orgId = personalInfoResult?.buildingId
            orgLevel = "BUILDING"
        }
        // The year and month must be set before loadFirst so that the first request already uses
        // them.
        initDefaultDate()
        viewModel?.loadFirst()
    }

    override fun initListener() {
        // Below, the date picker's callback stores the year as text, turns a month of "0" into
        // null and reloads from the first page.
        super.initListener()
        //点击查看排名/查看本案排名
        findViewById<TextView>(R.id.tvGoToCompany).setOnClickListener {
            // Opens the same marketing type one scope narrower: "country" leads to "company", and
            // any other rankingType leads to "posterShare". Nothing happens while
            // marketingListCheckType is null.
            viewModel?.marketingListCheckType?.let { type ->
                RoutePaths.openMarketingRankingByType(
                    type,
                    if (viewModel?.rankingType == "country") "company" else "posterShare"
                )
            }
        }
        //年月点击
        findViewById<MarketingListDate>(R.id.mldOrgMarketingListDate).setDataSelect = { month, year ->
            viewModel?.year = year.toString()
            viewModel?.month = if (month == "0") null else month
            viewModel?.loadFirst()
        }
    }

    /**
     * 初始化列表
     */
    fun initAdapter() {
        // Each click is routed by the row type, and the item must also be the matching result
        // class, or the click is ignored. A 霸屏神器 row fetches the article details, builds the share
        // card, and only then schedules the capture.
        adapter = MarketingListAdapter(this, viewModel?.rankingList) { type, data ->
            when (type) {
                MarketingTypeEnum.霸屏神器.type -> {//霸屏神器
                    if (data is BaPingRankingResultItem) {
                        viewModel?.loadArticleDetails(data.articleId) {
                            loadShareCardData(it) {
                                showCardDelayed(it)
                            }
                        }
                    }
                }
                // Opens the analysis page. The twelve format arguments fill
                // H5_MANAGER_ANALYSIS_DETAIL in this order: article id, start time, end time,
                // stored role id, stored role type, user id, stored role auth id, stored
                // permission type, current permissionType, ARTICLE_RANKING, orgId and orgLevel.
                MarketingTypeEnum.文章分享.type -> { //文章分享
                    if (data is ArticleRankingResultItem) {
                        WebLinkActivity.launchWithTitle(
                            mActivity,
                            "发文章", getMarketH5Url(String.format(H5_MANAGER_ANALYSIS_DETAIL, *arrayOf(
                                data.articleId,
                                viewModel?.startTime,
                                viewModel?.endTime,
                                SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString(),
                                SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_type", ""),
                                viewModel?.userId,
                                SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_auth_id", ""),
                                SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "permission_type", ""),
                                permissionType,
                                ARTICLE_RANKING, orgId, orgLevel
                            )))
                        )
                    }
                }
                // Poster rows preview the image at originalUrl through photoEntity.
                MarketingTypeEnum.海报分享.type -> { //海报分享
                    if (data is PosterRankingResultItem) {
                        photoEntity?.showWechatReview(this, data.originalUrl)
                    }
                }
            }
        }
        // The marketing type and rankingType are copied onto the adapter after it is built, before
        // it is attached to the list.
        adapter?.type = viewModel?.marketingListCheckType
        adapter?.filterKey = viewModel?.rankingType
        findViewById<RecyclerView>(R.id.rvOrgMarketList).adapter = adapter
        // Each rebuild also assigns a new vertical LinearLayoutManager.
        findViewById<RecyclerView>(R.id.rvOrgMarketList).layoutManager = LinearLayoutManager(this)
            .apply {
                orientation = RecyclerView.VERTICAL
            }
    }

    /**
     * 加载分享卡片数据
     */
    fun loadShareCardData(result: ArticleDetailsResult?, next: () -> Unit) {
        // With no templateId, templateName "1", "2" or "3" picks one of three fixed layouts. Any
        // other name builds nothing and never calls next, so no card is captured. With a
        // templateId set, the preview-based layout is used instead.
        if (result?.templateId == null) {
            when (result?.templateName) {
                "1" -> {
                    // The card is inflated unattached and then added to the decor view, so view
                    // holds only this card and the lookups below search only it.
                    window?.decorView.let {
                        (view?.parent as? ViewGroup)?.removeView(view)
                        // The card from an earlier tap was removed just above, so repeated taps
                        // leave only one card on the decor view. Passing the decor view as parent
                        // gives the new card matching layout params.
                        view =
                            LayoutInflater.from((it as ViewGroup).context).inflate(
                                R.layout.es_layout_share_article_card,
                                it, false
                            )
                        it.addView(view)
                    }
                    // The portrait icon is set at once, while the text fields and next wait until
                    // the template background has loaded.
                    GlideUtils.load(
                        null, view?.findViewById<ImageView>(R.id.ivPortraintIcon),
                        R.mipmap.system_home_card_head
                    )
                    GlideUtils.loadImgToBackground(
                        this,
                        result?.templateImage,
                        view?.findViewById(R.id.llShareRoot)
                    ) {
                        // Placeholder values are written inside the background callback and next
                        // runs last, so the capture it schedules comes after the background is in
                        // place.
                        view?.findViewById<TextView>(R.id.tvShareUserName)?.text =
                            StringUtls.getFitString("示例用户")
                        view?.findViewById<TextView>(R.id.tvSharePhone)?.text =
                            "手机：13888888888"
                        view?.findViewById<TextView>(R.id.tvShareWeChat)?.text =
                            "微信：demo_wechat"
                        view?.findViewById<TextView>(R.id.tvItemHomeUserPosition)?.text =
                            "示例小区"
                        GlideUtils.load(
                            null, view?.findViewById<ImageView>(R.id.ivMiniDisplayCode),
                            com.renbevo.commonlibrary.R.mipmap.clib_applet_icon
                        )
                        next.invoke()
                    }
                }
                "2" -> {
                    // Same steps as template "1", using the "Two" layout and view ids.
                    window?.decorView.let {
                        (view?.parent as? ViewGroup)?.removeView(view)
                        view =
                            LayoutInflater.from((it as ViewGroup).context).inflate(
                                R.layout.es_layout_share_article_card_two,
                                it, false
                            )
                        it.addView(view)
                    }
                    GlideUtils.load(
                        null, view?.findViewById<ImageView>(R.id.ivPortraintIconTwo),
                        R.mipmap.system_home_card_head
                    )
                    GlideUtils.loadImgToBackground(
                        this,
                        result?.templateImage,
                        view?.findViewById(R.id.llShareRootTwo)
                    ) {
                        view?.findViewById<TextView>(R.id.tvShareUserNameTwo)?.text =
                            StringUtls.getFitString("示例用户")
                        view?.findViewById<TextView>(R.id.tvSharePhoneTwo)?.text =
                            "手机：13888888888"
                        view?.findViewById<TextView>(R.id.tvShareWeChatTwo)?.text =
                            "微信：demo_wechat"
                        view?.findViewById<TextView>(R.id.tvItemHomeUserPositionTwo)?.text =
                            "示例小区"
                        GlideUtils.load(
                            null, view?.findViewById<ImageView>(R.id.ivMiniDisplayCodeTwo),
                            com.renbevo.commonlibrary.R.mipmap.clib_applet_icon
                        )
                        next.invoke()
                    }
                }
                "3" -> {
                    // Same inflate-and-attach steps, using the "Three" layout.
                    window?.decorView.let {
                        (view?.parent as? ViewGroup)?.removeView(view)
                        view =
                            LayoutInflater.from((it as ViewGroup).context).inflate(
                                R.layout.es_layout_share_article_card_three,
                                it, false
                            )
                        it.addView(view)
                    }
                    val llShareLocationThree =
                        view?.findViewById<LinearLayout>(R.id.llShareLocationThree)
                    val tvShareLocationThree =
                        view?.findViewById<TextView>(R.id.tvShareLocationThree)
                    // The location row is shown, with its text, only when detailedAddress is
                    // non-null.
                    if (result?.detailedAddress == null) {
                        llShareLocationThree?.visibility = View.GONE
                    } else {
                        tvShareLocationThree?.text = result?.detailedAddress
                        llShareLocationThree?.visibility = View.VISIBLE
                    }
                    GlideUtils.load(
                        null, view?.findViewById<ImageView>(R.id.ivPortraintIconThree),
                        R.mipmap.system_home_card_head
                    )
                    GlideUtils.loadImgToBackground(
                        this,
                        result?.templateImage,
                        view?.findViewById(R.id.llShareRootThree)
                    ) {
                        view?.findViewById<TextView>(R.id.tvShareUserNameThree)?.text =
                            StringUtls.getFitString("示例用户")
                        // Unlike templates "1" and "2", this one shows the phone number without
                        // the "手机：" prefix and fills no WeChat or position field.
                        view?.findViewById<TextView>(R.id.tvSharePhoneThree)?.text =
                            "13888888888"
                        GlideUtils.load(
                            null, view?.findViewById<ImageView>(R.id.ivMiniDisplayCodeThree),
                            com.renbevo.commonlibrary.R.mipmap.clib_applet_icon
                        )
                        next.invoke()
                    }
                }
            }

        } else {
            // The templateId layout takes its background from previewAppUrl rather than
            // templateImage.
            window?.decorView.let {
                (view?.parent as? ViewGroup)?.removeView(view)
                view = LayoutInflater.from((it as ViewGroup).context).inflate(
                    R.layout.es_layout_share_article_card_new, it, false
                )
                it.addView(view)
            }
            GlideUtils.loadImgToBackground(
                this,
                result?.previewAppUrl,
                view?.findViewById(R.id.llShareRootNew)
            ) {
                view?.apply {
                    // Both preview sizes are needed; the card height becomes previewHeight /
                    // previewWidth times the width of the decor view.
                    if (result?.previewHeight != null && result.previewWidth != null) {
                        // For example, previewHeight 1600 and previewWidth 800 on a decor view
                        // 1080 wide give 1600 / 800 × 1080 = 2160 as the card height.
                        findViewById<RelativeLayout>(R.id.llShareRootNew).layoutParams?.height =
                            (result.previewHeight!! / result.previewWidth!!
                                    * window.decorView.width).toInt()
                    }
                }
                // Both colors are parsed before either is applied, so a failed parse skips all
                // tinting and only logs. The text, visibility and next below still run.
                try {
                    val colorValues: Int = StringColorUtil.parseColor(result?.iconColor)
                    val fontColor: Int = StringColorUtil.parseColor(result?.headTailFontColor)
                    // SRC_ATOP paints iconColor over the icon's drawn pixels and keeps its
                    // transparent areas.
                    view?.findViewById<ImageView>(R.id.ivBaPingBuildingIcon)?.drawable
                        ?.setColorFilter(colorValues, PorterDuff.Mode.SRC_ATOP)
                    view?.findViewById<TextView>(R.id.tvBuildingNameNew)
                        ?.setTextColor(fontColor)
                    view?.findViewById<TextView>(R.id.tvShareUserNameNew)
                        ?.setTextColor(fontColor)
                    view?.findViewById<TextView>(R.id.tvSharePhoneNew)?.setTextColor(fontColor)
                    view?.findViewById<TextView>(R.id.tvShareLocationNew)
                        ?.setTextColor(fontColor)
                    view?.findViewById<TextView>(R.id.tvQRCodeHint)?.setTextColor(fontColor)
                } catch (ex: Exception) {
                    LogUtil.e("fff", "message=" + ex.message)
                }
                GlideUtils.load(
                    null, view?.findViewById<ImageView>(R.id.ivPortraintIconNew),
                    R.mipmap.system_home_card_head
                )
                // The building name and address come from the result. The user name and phone are
                // fixed values, and the three user rows are forced visible.
                view?.findViewById<TextView>(R.id.tvBuildingNameNew)?.text =
                    result?.housesName
                view?.findViewById<TextView>(R.id.tvShareUserNameNew)?.text = "示例用户"
                view?.findViewById<TextView>(R.id.tvSharePhoneNew)?.text = "13888888888"
                view?.findViewById<TextView>(R.id.tvShareLocationNew)?.text =
                    result?.detailedAddress
                view?.findViewById<TextView>(R.id.tvShareUserNameNew)?.visibility =
                    View.VISIBLE
                view?.findViewById<TextView>(R.id.tvSharePhoneNew)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tvShareLocationNew)?.visibility =
                    View.VISIBLE
                GlideUtils.load(
                    null, view?.findViewById<ImageView>(R.id.ivMiniDisplayCodeNew),
                    com.renbevo.commonlibrary.R.mipmap.clib_applet_icon
                )
                next.invoke()
            }
        }
    }

    /**
     * start截取屏幕并且显示在弹窗
     */
    private fun shotAndShowCard(result: ArticleDetailsResult?, activity: MarketingRankingActivity) {
        // Picks the root of the layout that loadShareCardData built, using the same templateId and
        // templateName choice, with "3" reached through else. Names other than "1" to "3" never
        // reach here, because loadShareCardData does not call next for them.
        val viewShotBitmap: View? =
            if (result?.templateId == null) {
                when (result?.templateName) {
                    "1" -> {
                        view?.findViewById(R.id.llShareRoot)
                    }
                    "2" -> {
                        view?.findViewById(R.id.llShareRootTwo)
                    }
                    else -> {
                        view?.findViewById(R.id.llShareRootThree)
                    }
                }
            } else {
                view?.findViewById(R.id.llShareRootNew)
            }
        // The captured bitmap goes into a ShareImageDialog. The no-title feature is requested
        // before show, as Dialog requires.
        Utils.viewShotBitmap(viewShotBitmap) { bm ->
            val shareDialog = ShareImageDialog(false, activity, bm)
            shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            shareDialog.show()
        }
    }

    /**
     * 延时截取分享卡片并显示在弹窗
     */
    fun showCardDelayed(result: ArticleDetailsResult?) {
        // If no card is attached, nothing is scheduled. Otherwise the capture is posted on the
        // card view and runs 200 ms later, after the text and height changes from the background
        // callback have had a chance to lay out.
        view?.apply {
            // Taken here because inside apply, this refers to the card view, not the activity.
            val activity = this@MarketingRankingActivity
            postDelayed({
                shotAndShowCard(result, activity)
            }, 200L)
        }
    }

    fun initDefaultDate() {
        // The current year is read from the device calendar, and the earlier year is derived from
        // it.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        //设置年第一次默认值
        if (viewModel?.month != null) {
            if (viewModel?.month == findViewById<MarketingListDate>(R.id.mldOrgMarketingListDate).LAST_YEAR.toString()) {
                findViewById<MarketingListDate>(R.id.mldOrgMarketingListDate).setMonthSelect(
                    viewModel?.month
                )
                viewModel?.year = (year - 1).toString()
                viewModel?.month = "12"
            } else {
                findViewById<MarketingListDate>(R.id.mldOrgMarketingListDate).setMonthSelect(
                    viewModel?.month
                )
                viewModel?.year = year.toString()
            }
        } else {
            // Without a preset month, the picker's current selection decides the same way:
            // LAST_YEAR gives month "12" in Y-1, and anything else gives that month name as text
            // in year Y.
            viewModel?.month = if (findViewById<MarketingListDate>(R.id.mldOrgMarketingListDate).selectMonthName == findViewById<MarketingListDate>(
                    R.id.mldOrgMarketingListDate
                ).LAST_YEAR
            ) "12" else findViewById<MarketingListDate>(R.id.mldOrgMarketingListDate).selectMonthName.toString()
            viewModel?.year = if (findViewById<MarketingListDate>(R.id.mldOrgMarketingListDate).selectMonthName == findViewById<MarketingListDate>(
                    R.id.mldOrgMarketingListDate
                ).LAST_YEAR
            ) (year - 1).toString() else year.toString()
        }

    }
}
