/*
 * Shows an organization's marketing ranking list for one of three ranking kinds, with a tab strip
 * to switch kind and a date view to pick month and year. initInfo reads the view model's check
 * type and ranking type, plus the stored personal info, to set up the header button, the selected
 * tab and the organization id and type used by article details; it then settles year and month and
 * calls loadFirst. The view model's pageNext callback switches between the empty placeholder and
 * the list and rebuilds the adapter each time it runs. Tapping an item opens an H5 detail page or
 * a poster preview, or builds a share card on the window's decor view, waits for its background
 * image and screenshots it into a share dialog 200 ms later. shareView holds the card currently
 * attached, and later steps look up its children by id.
 */
package com.renbevo.modulemanager.ui.activity.rank.marketing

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
import com.alibaba.android.arouter.facade.annotation.Route
import com.lzy.imagepicker.bean.ImageItem
import com.renbevo.modulemanager.R
import com.lorlatra.commonlibrary.adapter.MarketingListAdapter
import com.lorlatra.commonlibrary.model.constant.ARTICLE_RANKING
import com.lorlatra.commonlibrary.model.constant.H5_MANAGER_ANALYSIS_DETAIL
import com.lorlatra.commonlibrary.model.constant.getMarketH5Url
import com.lorlatra.commonlibrary.model.constant.permissionType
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
import com.lorlatra.commonlibrary.view.ranking.MarketingListTab
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulemanager.model.viewmodel.marketinglist.OrgDivisionMarketingViewModel
import kotlinx.android.synthetic.main.activity_org_division_marketing_list.*
import java.util.Calendar

/**
 * ARouter finds this screen by this path string, so any caller that navigates by the string must
 * use exactly this value.
 */
@Route(path = "/middleman/ui/activity/marketing/OrgDivisionMarketingListActivity")
class OrgDivisionMarketingListActivity:RefreshBaseActivity<OrgDivisionMarketingViewModel>() {

    /**
     * Replaced with a new instance on each pageNext; the tab listener's adapter?.type writes do
     * nothing until the first list has arrived.
     */
    var adapter: MarketingListAdapter? = null
    /**
     * Built in initInfo with cropping off and compression on, and used only for the poster
     * preview; before initInfo runs, poster clicks are skipped by the let.
     */
    var photoEntity: PhotoInterListenerEntity? = null
    /**
     * The card currently attached to the decor view; setView is its only writer, and loadShareCard
     * detaches the previous card before adding a new one.
     */
    var shareView : View? = null
        private set
    /**
     * Set in initInfo from the personal info: the organization id when permissionType is "3",
     * otherwise the building id; it is the eleventh argument of the H5 detail URL.
     */
    var organizationId: String? = null//文章排名详情页参数
    /**
     * "DIVISION", "COMPANY" or "OFFICE" for organization levels "1", "2" and "3", or "BUILDING"
     * outside permission type "3"; any other level leaves it null.
     */
    var organizationType: String? = null//文章排名详情页参数

    override fun getLayoutRes(): Int {
        return R.layout.activity_org_division_marketing_list
    }

    /**
     * The view model is created here and given the pageNext callback before it is returned, so the
     * callback is in place before any load.
     */
    override fun createViewModel(): OrgDivisionMarketingViewModel {
        val viewModel = OrgDivisionMarketingViewModel()
        // The list is read through the activity's viewModel property, not the local variable; only
        // a non-null empty list shows the placeholder.
        viewModel.pageNext = {
            val checkNulll = this@OrgDivisionMarketingListActivity.viewModel?.getRankingList()

            if (checkNulll != null && checkNulll.isEmpty()) {
                llNoDataRoot.visibility = View.VISIBLE
                rvOrgMarketList.visibility = View.GONE
            } else {
                // The count label is the list size after a slash, e.g. 25 rows give "/25个".
                tvOrgMarketingRankingNum.text = "/${viewModel.getRankingList()?.size}个"
                llNoDataRoot.visibility = View.GONE
                rvOrgMarketList.visibility = View.VISIBLE
                initAdapter()
            }

        }
        return viewModel
    }

    /**
     * Order matters here: the tab and date view are set first, then initDateSelect fixes year and
     * month, and loadFirst runs last so the first request uses those values.
     */
    override fun initInfo() {
        super.initInfo()
        // The watermark is the user name and work number joined by two spaces.
        WatermarkUtil.addWatermark(this, "${viewModel?.getUserName()}  ${viewModel?.getWorkNo()}")
        photoEntity = PhotoInterListenerEntity().initCrop(false)
            .initCompression(true)
        // For the "country" check type, the header button appears for organization levels "2" and
        // "3" with the same label, but they reopen the list with check type "company" and
        // "posterShare" respectively; any other check type only changes the list type title.
        if (viewModel?.getCheckType() == "country") {
            val organizationLevel = viewModel?.getOrganizationLevel()
            if (organizationLevel == "2") {
                tvGoToCompany.visibility = View.VISIBLE
                tvGoToCompany.text = "查看本公司排名"
                tvGoToCompany.setOnClickListener { v -> onCompanyRankClick(v) }
            } else if (organizationLevel == "3") {
                tvGoToCompany.visibility = View.VISIBLE
                tvGoToCompany.text = "查看本公司排名"
                tvGoToCompany.setOnClickListener { v -> onPosterShareRankClick(v) }
            }
        }else {
            tvOrgMarketListType.text = "分公司排名"
        }

        // The ranking type picks tab index 0, 1 or 2; the first kind refreshes the date view with
        // false and the other two with true; a type matching none of them leaves both untouched.
        when (viewModel?.getRankingType()) {
            MarketingTypeEnum.霸屏神器.type ->{
                mltOrgMarketingTab.selectChild = 0
                mldOrgMarketingListDate.refreshData(false)
            }

            MarketingTypeEnum.文章分享.type ->{
                mltOrgMarketingTab.selectChild = 1
                mldOrgMarketingListDate.refreshData(true)
            }


            MarketingTypeEnum.海报分享.type ->{
                mltOrgMarketingTab.selectChild = 2
                mldOrgMarketingListDate.refreshData(true)
            }
        }
        // permissionType and personalInfoResult are shared constants read at this point; the
        // values chosen here stay fixed for the life of the screen.
        if (permissionType == "3") {
            organizationId = personalInfoResult?.organizationId
            when (personalInfoResult?.organizationLevel) {
                "1" -> organizationType = "DIVISION"
                "2" -> organizationType = "COMPANY"
                "3" -> organizationType = "OFFICE"
            }
        } else {
            organizationId = personalInfoResult?.buildingId
            organizationType = "BUILDING"
        }
        initDateSelect()
        viewModel?.loadFirst()
    }

    override fun initListener() {
        super.initListener()
        // A tab change keeps the adapter, the view model and the date view on the same ranking
        // type and then reloads from the first page; loadFirst runs even if the value matches none
        // of the three types.
        mltOrgMarketingTab.childSelect = {

            when (it) {
                MarketingTypeEnum.霸屏神器.type -> {
                    adapter?.type = MarketingTypeEnum.霸屏神器.type
                    viewModel?.setRankingType(MarketingTypeEnum.霸屏神器.type)
                    mldOrgMarketingListDate.refreshData(false)
                }

                MarketingTypeEnum.文章分享.type -> {
                    adapter?.type = MarketingTypeEnum.文章分享.type
                    viewModel?.setRankingType(MarketingTypeEnum.文章分享.type)
                    mldOrgMarketingListDate.refreshData(true)
                }

                MarketingTypeEnum.海报分享.type -> {
                    adapter?.type = MarketingTypeEnum.海报分享.type
                    viewModel?.setRankingType(MarketingTypeEnum.海报分享.type)
                    mldOrgMarketingListDate.refreshData(true)
                }
            }
            viewModel?.loadFirst()
        }


        // A month of "0" is stored as null rather than as a month, and the year is stored as a
        // string; each pick reloads from the first page.
        mldOrgMarketingListDate.setDataSelect = { month, year ->
            viewModel?.setYear(year.toString())
            viewModel?.setMonth(if (month == "0")  null else month)
            viewModel?.loadFirst()
        }
    }

    /**
     * The click callback gets the ranking type and the row item; each branch checks the item's
     * class, so an item that does not match the type is ignored.
     */
    fun initAdapter() {
        adapter = MarketingListAdapter(this, viewModel?.getRankingList()) { tpye, item ->
            when (tpye) {
                MarketingTypeEnum.霸屏神器.type -> {
                    if (item is BaPingRankingResultItem) {
                        // Three steps chained through callbacks: details load, then the card is
                        // built and its background loaded, and only then is it shown.
                        viewModel?.loadArticleDetails(item.articleId) {
                            loadShareCard(it) {
                                showShareCard(it)
                            }
                        }
                    }
                }

                MarketingTypeEnum.文章分享.type -> {

                    if (item is ArticleRankingResultItem) {
                        // The URL template is filled in this fixed order: article id, office id,
                        // user id, then role_id, role_type, the work number, role_auth_id and
                        // permission_type from shared preferences, then the shared permissionType,
                        // ARTICLE_RANKING, organizationId and organizationType; the order must
                        // match the template's placeholders.
                        WebLinkActivity.launchWithTitle(
                            mActivity, "发文章", getMarketH5Url(
                                String.format(
                                    H5_MANAGER_ANALYSIS_DETAIL,
                                    item.articleId,
                                    viewModel?.getOfficeId(),
                                    viewModel?.getUserId(),
                                    SharedPreferenceUtil.getValue(
                                        BaseApplication.getInstance(), "role_id", ""
                                    ).toString(),
                                    SharedPreferenceUtil.getValue(
                                        BaseApplication.getInstance(),
                                        "role_type",
                                        ""
                                    ),
                                    viewModel?.getWorkNo(),
                                    SharedPreferenceUtil.getValue(
                                        BaseApplication.getInstance(),
                                        "role_auth_id",
                                        ""
                                    ),
                                    SharedPreferenceUtil.getValue(
                                        BaseApplication.getInstance(),
                                        "permission_type",
                                        ""
                                    ),
                                    permissionType, ARTICLE_RANKING,organizationId,organizationType
                                )
                            )
                        )

                    }
                }

                MarketingTypeEnum.海报分享.type -> {

                    if (item is PosterRankingResultItem) {
                        // Only the URL is set on the ImageItem passed to the preview.
                        photoEntity?.let { entity ->
                            entity.showWechatReview(this, ImageItem().apply {
                                this.url = item.originalUrl
                            })
                        }
                    }
                }

            }


        }.apply {
            // The new adapter starts on the view model's current ranking type; a "posterShare"
            // check type is given to the adapter as the "company" filter key, and other check
            // types pass through unchanged.
            type = viewModel?.getRankingType()
            filterKey = if (viewModel?.getCheckType() == "posterShare") "company" else viewModel?.getCheckType()
        }
        rvOrgMarketList.adapter = adapter
        // A fresh vertical LinearLayoutManager is attached together with each new adapter.
        rvOrgMarketList.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL

        }
    }


    /**
     * A month already held by the view model is shown in the date view, and the year is set to the
     * current year minus one if that month equals the view's LAST_YEAR marker, otherwise to the
     * current year. Without a month, the view's selection decides: LAST_YEAR becomes month "12" of
     * the previous year, and any other selection becomes that month of this year.
     */
    fun initDateSelect() {


        val year = Calendar.getInstance()[Calendar.YEAR]
        if (viewModel?.getMonth() != null) {
            if (viewModel?.getMonth() == mldOrgMarketingListDate.LAST_YEAR.toString()) {
                mldOrgMarketingListDate.setMonthSelect(viewModel?.getMonth())
                viewModel?.setYear((year - 1).toString())
            } else {
                mldOrgMarketingListDate.setMonthSelect(viewModel?.getMonth())
                viewModel?.setYear(year.toString())
            }
        } else {
            viewModel?.setMonth(
                if (mldOrgMarketingListDate.selectMonthName == mldOrgMarketingListDate.LAST_YEAR) {
                    "12"
                } else {
                    mldOrgMarketingListDate.selectMonthName.toString()
                })

            viewModel?.setYear(if (mldOrgMarketingListDate.selectMonthName == mldOrgMarketingListDate.LAST_YEAR) {
                (year - 1).toString()
            } else {
                year.toString()
            })
        }
    }

    /**
     * The only way shareView is assigned, since its setter is private.
     */
    fun setView(view: View?) {
        shareView = view
    }

    /**
     * Reopens the list with check type "company", the user's organization level and the current
     * month and year, so the next screen shows the same period.
     */
    private fun onCompanyRankClick(v: View) {
        val organizationLevel = personalInfoResult?.organizationLevel
        RoutePaths.openOrgDivisionMarketingListByCheck(
            organizationLevel,
            "company",
            viewModel?.getMonth(),
            viewModel?.getYear()
        )
    }

    /**
     * Like onCompanyRankClick but with check type "posterShare", which initAdapter turns into the
     * "company" filter key.
     */
    private fun onPosterShareRankClick(v: View) {
        val organizationLevel = personalInfoResult?.organizationLevel
        RoutePaths.openOrgDivisionMarketingListByCheck(
            organizationLevel,
            "posterShare",
            viewModel?.getMonth(),
            viewModel?.getYear()
        )
    }


    /**
     * Each card is inflated against the decor view with attachToRoot false and then added by hand.
     * next runs only inside the background-image callback, so the card is filled before it is
     * shown; a templateName other than "1" to "3" adds no card and never calls next.
     */
    fun loadShareCard(
        result: ArticleDetailsResult?,
        next: () -> Unit
    ) {
        val parent =
            window?.decorView as ViewGroup
        // The previous card is taken off the window before the next one is added.
        (shareView?.parent as? ViewGroup)?.removeView(shareView)
        // 没有模板id时按模板名称选择旧版卡片布局
        if (result?.templateId == null) {
                when (result?.templateName) {
                    "1" -> {


                        val inflate = LayoutInflater.from(parent.context)
                            .inflate(R.layout.clib_layout_baping_share_one, parent, false)
                        parent.addView(inflate)
                        setView(inflate)
                        // The avatar is loaded with a null source and the default head mipmap.
                        GlideUtils.load(
                            null, shareView?.findViewById(R.id.ivPortraintIcon), R.mipmap.system_home_card_head

                        )
                        // The name, phone, WeChat, promotion name and mini-program code are set
                        // only after the template background has loaded, and next follows them.
                        GlideUtils.loadImgToBackground(
                            this,
                            result?.templateImage,
                            shareView?.findViewById(R.id.llShareRoot),
                            {
                                // A local copy read once when the callback runs, so every line
                                // below fills the same card.
                                val shareView = shareView
                                shareView?.findViewById<TextView>(R.id.tvShareUserName)?.text =
                                    StringUtls.getFitString("示例用户")
                                shareView?.findViewById<TextView>(R.id.tvSharePhone)?.text =
                                    "手机：13000000000"
                                shareView?.findViewById<TextView>(R.id.tvShareWeChat)?.text =
                                    "微信：example"
                                shareView?.findViewById<TextView>(R.id.tvItemHomeUserPosition)?.text =
                                    result?.promotionName
                                GlideUtils.load(
                                    null, shareView?.findViewById(R.id.ivMiniDisplayCode), com.renbevo.commonlibrary.R.mipmap.clib_applet_icon

                                )
                                next()
                            }
                        )

                    }


                    "2" -> {
                        // Same steps as template "1", using the layout and view ids ending in Two.
                        val inflate = LayoutInflater.from(parent.context)
                            .inflate(R.layout.clib_layout_baping_share_two, parent, false)
                        parent.addView(inflate)
                        setView(inflate)
                        GlideUtils.load(
                            null, shareView?.findViewById(R.id.ivPortraintIconTwo), R.mipmap.system_home_card_head

                        )
                        GlideUtils.loadImgToBackground(
                            this,
                            result?.templateImage,
                            shareView?.findViewById(R.id.llShareRootTwo),
                            {
                                val shareView = shareView
                                shareView?.findViewById<TextView>(R.id.tvShareUserNameTwo)?.text =
                                    StringUtls.getFitString("示例用户")
                                shareView?.findViewById<TextView>(R.id.tvSharePhoneTwo)?.text =
                                    "手机：13000000000"
                                shareView?.findViewById<TextView>(R.id.tvShareWeChatTwo)?.text =
                                    "微信：example"
                                shareView?.findViewById<TextView>(R.id.tvItemHomeUserPositionTwo)?.text =
                                    result?.promotionName
                                GlideUtils.load(
                                    null,
                                    shareView?.findViewById(R.id.ivMiniDisplayCodeTwo),
                                    com.renbevo.commonlibrary.R.mipmap.clib_applet_icon

                                )
                                next()
                            }
                        )
                    }


                    "3" -> {
                        // Template three hides the address row when detailedAddress is null, shows
                        // the phone without a prefix and has no WeChat or position line.
                        val inflate = LayoutInflater.from(parent.context)
                            .inflate(R.layout.clib_layout_baping_share_three, parent, false)
                        parent.addView(inflate)
                        setView(inflate)
                        val llShareLocation = shareView?.findViewById<LinearLayout>(R.id.llShareLocationThree)
                        val tvShareLocation = shareView?.findViewById<TextView>(R.id.tvShareLocationThree)
                        if (result?.detailedAddress == null) {
                            llShareLocation?.visibility = View.GONE
                        } else {
                            tvShareLocation?.text = result?.detailedAddress
                            llShareLocation?.visibility = View.VISIBLE
                        }
                        GlideUtils.load(
                            null, shareView?.findViewById(R.id.ivPortraintIconThree), R.mipmap.system_home_card_head

                        )
                        GlideUtils.loadImgToBackground(
                            this,
                            result?.templateImage,
                            shareView?.findViewById(R.id.llShareRootThree),
                            {
                                val shareView = shareView
                                shareView?.findViewById<TextView>(R.id.tvShareUserNameThree)?.text =
                                    StringUtls.getFitString("示例用户")
                                shareView?.findViewById<TextView>(R.id.tvSharePhoneThree)?.text =
                                    "13000000000"

                                GlideUtils.load(
                                    null,
                                    shareView?.findViewById(R.id.ivMiniDisplayCodeThree),
                                    com.renbevo.commonlibrary.R.mipmap.clib_applet_icon

                                )
                                next()
                            }
                        )

                    }
                }

        } else {
                // With a template id, the card uses the newer layout, and its background comes
                // from previewAppUrl instead of templateImage.
                val inflate = LayoutInflater.from(parent.context)
                    .inflate(R.layout.clib_layout_share_article_card_new, parent, false)
                parent.addView(inflate)
                setView(inflate)

                GlideUtils.load(
                    null,
                    shareView?.findViewById(R.id.ivPortraintIconNew),
                    R.mipmap.system_home_card_head

                )
                GlideUtils.loadImgToBackground(
                    this,
                    result.previewAppUrl,
                    shareView?.findViewById(R.id.llShareRootNew),
                    {

                        shareView?.run {
                            // 按预览图宽高比调整卡片高度
                            if (result.previewHeight != null && result.previewWidth != null) {
                                // The card height follows the preview's aspect ratio against
                                // the window's width. For example, a 800x1600 preview on a
                                // 1080 px wide window gives 1600 / 800 * 1080 = 2160 px.
                                val height =
                                    (result.previewHeight!! / result.previewWidth!!) * parent.width.toFloat()
                                // The height is written into the existing layout params; null
                                // params leave the height unchanged.
                                findViewById<RelativeLayout>(R.id.llShareRootNew).apply {
                                    val params =  layoutParams
                                    params?.height = height.toInt()
                                }
                            }
                        }

                        // If a colour fails to parse, the error is logged and the colour changes
                        // left are skipped, but the texts below are still filled in.
                        try {
                            val iconColor = StringColorUtil.parseColor(result.iconColor)
                            //上下边文字颜色
                            val headTailFontColor = StringColorUtil.parseColor(result.headTailFontColor)
                            // The icon's drawable is tinted with SRC_ATOP, so its shape is kept
                            // and its pixels take iconColor.
                            shareView?.findViewById<ImageView>(R.id.ivBaPingBuildingIcon)?.apply {
                                val drawable = drawable
                                drawable?.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
                            }
                            shareView?.findViewById<TextView>(R.id.tvShareUserNameNew)?.apply {
                                setTextColor(headTailFontColor)
                            }
                            shareView?.findViewById<TextView>(R.id.tvSharePhoneNew)?.apply {
                                setTextColor(headTailFontColor)
                            }
                            shareView?.findViewById<TextView>(R.id.tvShareLocationNew)?.apply {
                                setTextColor(headTailFontColor)
                            }
                        }catch (e:Exception){
                            LogUtil.e("fff","message="+e.message)
                        }
                        // Texts are set after the colours, so a colour failure never leaves the
                        // card without a name, phone or address.
                        shareView?.findViewById<TextView>(R.id.ivBuildingName)?.text =
                            result.housesName
                        shareView?.findViewById<TextView>(R.id.tvShareUserNameNew)?.text = "示例用户"
                        shareView?.findViewById<TextView>(R.id.tvSharePhoneNew)?.text = "13000000000"
                        shareView?.findViewById<TextView>(R.id.tvShareLocationNew)?.text =
                            result.detailedAddress

                        GlideUtils.load(
                            null,
                            shareView?.findViewById(R.id.ivMiniDisplayCodeNew),
                            com.renbevo.commonlibrary.R.mipmap.clib_applet_icon

                        )
                        next()
                    }
                )
        }
    }

    /**
     * The capture is posted 200 ms later on the card itself; with no card attached, shareView is
     * null and nothing is shown.
     */
    fun showShareCard(result: ArticleDetailsResult?) {
        shareView?.postDelayed(
            { showShareCardDialog(result, this) },
            200L
        )
    }

    /**
     * The root to capture follows the same template rule as loadShareCard, except that every name
     * other than "1" and "2" picks the Three root.
     */
    private fun showShareCardDialog(result: ArticleDetailsResult?, activity: OrgDivisionMarketingListActivity) {

        val view = if (result?.templateId == null) {
            when (result?.templateName) {
                "1" -> {
                    shareView?.findViewById<RelativeLayout>(R.id.llShareRoot)
                }
                "2" -> {
                    shareView?.findViewById<RelativeLayout>(R.id.llShareRootTwo)
                }
                else -> {
                    shareView?.findViewById<RelativeLayout>(R.id.llShareRootThree)
                }
            }
        } else {
            shareView?.findViewById<RelativeLayout>(R.id.llShareRootNew)
        }
        // The chosen root is turned into a bitmap, and the callback opens the share dialog with
        // it, false as the first argument and no title bar.
        Utils.viewShotBitmap(
            view
        ) { bm ->
            val shareImageDialog =
                ShareImageDialog(
                    false, activity, bm
                )
            shareImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            shareImageDialog.show()
        }
    }

}
