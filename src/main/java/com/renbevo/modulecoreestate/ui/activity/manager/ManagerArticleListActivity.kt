/*
 * Runs an article list screen that switches between two tab modes, applies date-range and sort
 * filters, and, in the second mode, narrows the list to one selected building or company. initInfo
 * seeds the defaults, builds both adapters and starts the first load, while initListener wires
 * each tab, date and sort control. Every change of filter or selection writes to the shared view
 * model and then calls loadFirst. The view model's pageNext callback refreshes the list and the
 * empty state after each load. Org selection arrives from the horizontal org list, from onEvent
 * after the search screen, or from loadOrgList at startup, and each of these paths uses
 * isCompanyOrOfficeUser to decide whether the choice is stored as buildingId or companyId.
 */
package com.renbevo.modulecoreestate.ui.activity.manager

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.ARTICLE_SHARE
import com.lorlatra.commonlibrary.model.constant.EVENT_BAPING_SEARCH_BUILDING
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_VIEW
import com.lorlatra.commonlibrary.model.constant.H5_MANAGER_ANALYSIS_DETAIL
import com.lorlatra.commonlibrary.model.constant.getMarketH5Url
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.enum_.MarketingTypeEnum
import com.lorlatra.commonlibrary.ui.activity.web.WebLinkActivity
import com.lorlatra.commonlibrary.view.AttachButton
import com.lorlatra.commonlibrary.view.pop.DatePickerPopup
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.BaPingBuildingNameAdapter
import com.renbevo.modulecoreestate.adapter.article.ArticleMaterialAdapter
import com.renbevo.modulecoreestate.model.request.BaPingBuildingEventRequest
import com.renbevo.modulecoreestate.model.viewmodel.manager.ManagerArticleViewModel
import com.renbevo.modulecoreestate.ui.activity.article.AddArticleMaterialActivity
import com.renbevo.modulecoreestate.ui.activity.bapingsearch.BaPingSearchBuildingActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Hosts two lists chosen by viewModel.viewTitle: 1 shows the user's own articles with an add
 * button, 2 shows articles per building or company with an org picker.
 */
@Route(path = "/moduleCoreEstate/activity/manager/ManagerArticleListActivity")
/**
 * 案场文章页面 viewTitle 1=我的文章 2=案场文章
 */
@SuppressLint("NotifyDataSetChanged", "SetTextI18n")
class ManagerArticleListActivity : RefreshBaseActivity<ManagerArticleViewModel>() {

    /**
     * Created in initListener and null until then; its callback writes the picked range into the
     * view model only when a start date comes back.
     */
    var customPopup: DatePickerPopup? = null
    /**
     * Shared by the web detail page and the delete-list screen, so onActivityResult reloads the
     * list after either one returns.
     */
    val requestCode = 18
    /**
     * Built once in initInfo with mode 3 or 4; updateTabState later switches its mode when the tab
     * changes.
     */
    var articleAdapter: ArticleMaterialAdapter? = null
    /**
     * Backs the horizontal org list; its rows come from viewModel.buildingList, which the load
     * calls and the search event update.
     */
    var buildingAdapter: BaPingBuildingNameAdapter? = null
    /**
     * Stays null unless permissionType is "3" and the organization level is "1", "2" or "3"; while
     * it is null, isCompanyOrOfficeUser depends only on hasCompanyId.
     */
    var orgLevel: String? = null


    override fun getLayoutRes(): Int {
        return R.layout.es_activity_article_material
    }

    override fun createViewModel(): ManagerArticleViewModel {
        return ManagerArticleViewModel().apply {
            // Runs after a page of results arrives: redraws every row, ends the refresh or
            // load-more animation, and then swaps between the list and the no-data view.
            pageNext = {
                articleAdapter?.notifyDataSetChanged()
                closeHeaderOrFooter()
                refreshEmptyState()
            }
        }
    }

    override fun initInfo() {
        super.initInfo()
        // articleAdapter is still null at this point, so this call only sets up the tab views; the
        // adapter gets its matching mode (3 or 4) from its constructor further down.
        updateTabState()
        findViewById<TextView>(R.id.tvWeArticle).text = "案场文章"
        // The default is This Month, and the when block below replaces it with any date type
        // already held by the view model.
        findViewById<RadioButton>(R.id.rbThisMonth).isChecked = true
        if (viewModel?.selectDateType != null) {
            when (viewModel?.selectDateType) {
                "THIS_WEEK" -> {
                    findViewById<RadioButton>(R.id.rbThisWeek).isChecked = true
                }

                "THIS_MONTH" -> {
                    findViewById<RadioButton>(R.id.rbThisMonth).isChecked = true
                }

                else -> {
                    findViewById<RadioButton>(R.id.rbCustom).isChecked = true
                }
            }
        }

        // Keeps the sort on "0" (newest) unless a sort was already set, so updateSortTabs always
        // has a known value to style from.
        if (viewModel?.sortType == null) {
            viewModel?.sortType = "0"
        }
        updateSortTabs()

        // With no start time yet, the range defaults to the current month; an existing range is
        // kept and only printed.
        if (StringUtls.isEmpty(viewModel?.startTime)) {
            val date = DateUtils.getMonthDays()
            viewModel?.startTime = date[0]
            // When both entries from getMonthDays are equal, endTime stays null and the label
            // shows only "日期: <start>" with no "至" part.
            viewModel?.endTime = if (date[0] != date[1]) date[1] else null
            findViewById<TextView>(R.id.tvSelectTime).text = "日期: ${viewModel?.startTime}" +
                    (viewModel?.endTime?.let { "至$it" } ?: "")
            viewModel?.selectDateType = "THIS_MONTH"
        } else {
            findViewById<TextView>(R.id.tvSelectTime).text = "日期: ${viewModel?.startTime}" +
                    (viewModel?.endTime?.let { "至$it" } ?: "")
        }


        // 初始化组织层级
        if (permissionType == "3") {
            // Maps the numeric organization level onto the names that loadOrgList and
            // isCompanyOrOfficeUser compare against; any other level leaves orgLevel null.
            when (personalInfoResult?.getOrganizationLevel()) {
                "1" -> orgLevel = "DIVISION"
                "2" -> orgLevel = "COMPANY"
                "3" -> orgLevel = "OFFICE"
            }
        }

        // Registered here and unregistered in onDestroy, so onEvent receives refresh and
        // search-selection messages only while this activity exists.
        EventBusUtils.getInstance().register(this)

        findViewById<ConstraintLayout>(R.id.clGoToRankingActivity).setOnClickListener {
            onArticleShareClick(it)
        }

        // Mode 3 is used for the own-articles tab and mode 4 for the building tab, the same values
        // updateTabState assigns. The two lambdas that follow open the same detail URL, and the
        // trailing lambda handles deletion.
        articleAdapter = ArticleMaterialAdapter(
            if (viewModel?.viewTitle == 1) 3 else 4,
            this,
            false,
            viewModel!!.articles,
            {
                // Picks the building id for the URL as follows: in tab 1 the article's
                // lastShareBuildingId; for company or office users the building picked in the org
                // list (viewModel.buildingId); otherwise the article's own buildingId. The
                // remaining arguments are role values read from shared preferences plus the view
                // model's user and work numbers.
                val utl = String.format(
                    H5_MANAGER_ANALYSIS_DETAIL,
                    "${it?.id}",
                    if (viewModel?.viewTitle == 1) it?.lastShareBuildingId
                    else if (isCompanyOrOfficeUser()) viewModel?.buildingId
                    else it?.buildingId,
                    viewModel?.userId,
                    SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString(),
                    SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_type", ""),
                    viewModel?.workNo,
                    SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_auth_id", ""),
                    SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "permission_type", ""),
                    permissionType, ARTICLE_SHARE,
                    personalInfoResult?.getOrganizationId(), orgLevel
                )
                // Started with requestCode, so returning from the page triggers a reload of the
                // first page in onActivityResult.
                WebLinkActivity.launchWithTitleAndFlag(
                    mActivity, "发文章", utl.getMarketH5Url(), requestCode
                )
            },
            {
                // Builds the same URL as the first callback, with the same building-id choice, and
                // opens it with the same request code.
                val utl = String.format(
                    H5_MANAGER_ANALYSIS_DETAIL,
                    "${it?.id}",
                    if (viewModel?.viewTitle == 1) it?.lastShareBuildingId
                    else if (isCompanyOrOfficeUser()) viewModel?.buildingId
                    else it?.buildingId,
                    viewModel?.userId,
                    SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_id", "").toString(),
                    SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_type", ""),
                    viewModel?.workNo,
                    SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "role_auth_id", ""),
                    SharedPreferenceUtil.getValue(BaseApplication.getInstance(), "permission_type", ""),
                    permissionType, ARTICLE_SHARE,
                    personalInfoResult?.getOrganizationId(), orgLevel
                )
                WebLinkActivity.launchWithTitleAndFlag(
                    mActivity, "发文章", utl.getMarketH5Url(), requestCode
                )
            }
        ) {
            // Articles without an id open nothing; after the delete is confirmed, the list
            // reloads from the first page.
            it.id?.let { id ->
                viewModel?.showDelDiaLog(id) {
                    viewModel?.loadFirst()
                }
            }
        }

        // Uses a vertical linear layout for the article list.
        getRvInfo()?.layoutManager = LinearLayoutManager(this)
        getRvInfo()?.adapter = articleAdapter

        // A tap on an org row stores orgId as buildingId and shows that building's status for
        // company or office users; for other users it stores orgId as companyId. Then the name
        // label is updated, the row highlight is redrawn and the list reloads from page one.
        buildingAdapter = mActivity?.let {
            BaPingBuildingNameAdapter(
                it, viewModel?.buildingList
            ) { position, bean ->
                if (isCompanyOrOfficeUser()) {
                    updateBuildingStatus(bean.buildingStatus)
                    viewModel?.buildingId = bean.orgId
                } else {
                    viewModel?.companyId = bean.orgId
                }
                findViewById<TextView>(R.id.tvOrgName).text = bean.name
                buildingAdapter?.notifyDataSetChanged()
                viewModel?.loadFirst()
            }
        }
        buildingAdapter?.showAll = false
        findViewById<RecyclerView>(R.id.rvBuildingList).adapter = buildingAdapter
        findViewById<RecyclerView>(R.id.rvBuildingList).layoutManager =
            LinearLayoutManager(mActivity).apply {
                this.orientation = LinearLayoutManager.HORIZONTAL
            }

        // Tab 2 has to resolve an org before its articles can load, so loadOrgList starts that
        // load from its own callbacks; tab 1 loads at once.
        if (viewModel?.viewTitle == 2) {
            loadOrgList()
        } else {
            viewModel!!.loadFirst()
        }
    }

    override fun initListener() {
        super.initListener()
        val activity = this
        // Passes the activity in explicitly because the handler methods read everything through
        // that parameter and not through this.
        findViewById<TextView>(R.id.tvViewDetail).setOnClickListener {
            onViewDetailClick(activity, it)
        }

        // Each pick replaces both ends of the range; e can be null, and in that case the label
        // drops its "至" part.
        customPopup = DatePickerPopup(mActivity!!) { _, s, e ->
            if (s != null) {
                viewModel?.startTime = s
                viewModel?.endTime = e
                findViewById<TextView>(R.id.tvSelectTime).text =
                    "日期: ${viewModel?.startTime}" + (viewModel?.endTime?.let { "至$it" } ?: "")
                viewModel?.loadFirst()
            }
        }

        // 本周
        findViewById<RadioButton>(R.id.rbThisWeek).setOnClickListener {
            onThisWeekClick(activity, it)
        }
        // 本月
        findViewById<RadioButton>(R.id.rbThisMonth).setOnClickListener {
            onThisMonthClick(activity, it)
        }
        // 自定义日期
        findViewById<RadioButton>(R.id.rbCustom).setOnClickListener {
            onCustomDateClick(activity, it)
        }


        // Repeats the default from initInfo, so the sort tabs get styled correctly whichever of
        // the two setup methods runs first.
        if (viewModel?.sortType == null) {
            viewModel?.sortType = "0"
        }
        updateSortTabs()
        // 最新
        findViewById<TextView>(R.id.tvNew).setOnClickListener {
            onNewSortClick(activity, it)
        }
        // 发送最多
        findViewById<TextView>(R.id.tvSendMost).setOnClickListener {
            onSendMostClick(activity, it)
        }
        // 访问最多
        findViewById<TextView>(R.id.tvScanQRCodesMost).setOnClickListener {
            onScanMostClick(activity, it)
        }
        // 搜索案场/公司
        findViewById<LinearLayout>(R.id.llSearchBuilding).setOnClickListener {
            onSearchBuildingClick(activity, it)
        }
        // 我的文章
        findViewById<LinearLayout>(R.id.llMyArticle).setOnClickListener {
            onMyArticleClick(activity, it)
        }
        // 案场文章
        findViewById<LinearLayout>(R.id.llWeArticle).setOnClickListener {
            onWeArticleClick(activity, it)
        }
        // The title bar's right-hand button opens the delete-list screen.
        findViewById<TitleView>(R.id.tvArticleListTitle).rlRight?.setOnClickListener {
            onDeleteArticleClick(activity, it)
        }

        findViewById<AttachButton>(R.id.ivAddArticle).setOnClickListener {
            onAddArticleClick(activity, it)
        }
    }

    /**
     * Resolves the org list for tab 2. Company or office users get buildings, and the status label
     * is seeded from the first one. Division users get companies, and if none come back the method
     * marks the user as having a company id and calls itself again, which then takes the building
     * branch. A user whose orgLevel is null and who has no company id loads nothing.
     */
    fun loadOrgList() {
        if (isCompanyOrOfficeUser()) {
            findViewById<TextView>(R.id.tvSearchBuilding).text = "搜索案场"
            findViewById<TextView>(R.id.tvBuildingStatus).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvViewDetail).visibility = View.GONE

            // The callback fills the org name, redraws the building row and only then loads
            // articles, so the first load already uses the building selected by the view model.
            viewModel?.managerGetBuildingList {
                viewModel?.buildingList?.let { list ->
                    if (list.isEmpty()) return@let
                    // An empty list leaves the status label as it was and skips the lookup, so
                    // index 0 is only read when at least one building exists.
                    updateBuildingStatus(list[0]?.buildingStatus)
                }
                findViewById<TextView>(R.id.tvOrgName).text = viewModel?.selectedName
                buildingAdapter?.notifyDataSetChanged()
                viewModel!!.loadFirst()
            }
        } else if (orgLevel == "DIVISION") {
            findViewById<TextView>(R.id.tvSearchBuilding).text = "搜索子公司"
            findViewById<TextView>(R.id.tvViewDetail).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBuildingStatus).visibility = View.GONE
            viewModel?.managerGetCompanyList {
                // A null list counts as non-empty here, because null != true, so articles load
                // straight away. Only a list that is truly empty leads to the retry.
                if (viewModel?.buildingList?.isEmpty() != true) {
                    buildingAdapter?.notifyDataSetChanged()
                    findViewById<TextView>(R.id.tvOrgName).text = viewModel?.selectedName
                    viewModel!!.loadFirst()
                } else {
                    // Setting hasCompanyId makes isCompanyOrOfficeUser return true, so the
                    // recursive call enters the first branch and cannot come back here.
                    viewModel?.hasCompanyId = true
                    loadOrgList()
                }
            }
        }
    }

    /**
     * resultCode and data are ignored: any return with this request code reloads the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            viewModel?.loadFirst()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.getInstance().unregister(this)
    }

    /**
     * Delivered on the main thread, so the handlers can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        when (msg.type) {
            EVENT_BUS_REFRESH_VIEW -> {
                viewModel?.loadFirst()
            }

            EVENT_BAPING_SEARCH_BUILDING -> {
                // The search screen sends its choice as JSON in the message; the selection is
                // applied only when parsing succeeds.
                val request = GsonUtils().fromJson(
                    msg.jsonString, BaPingBuildingEventRequest::class.java
                )
                // The expected type is 3 for company or office users and 2 otherwise, the same
                // value onSearchBuildingClick passes as the last argument. This means only a
                // selection made in the matching mode is applied.
                if (request != null && request.type == (if (isCompanyOrOfficeUser()) 3 else 2)) {
                    // Moves the highlight and scrolls the horizontal list to the chosen row, so it
                    // stays in sync with what the user picked on the search screen.
                    buildingAdapter?.selectedPosition = request.position
                    findViewById<RecyclerView>(R.id.rvBuildingList).smoothScrollToPosition(
                        request.position
                    )
                    if (isCompanyOrOfficeUser()) {
                        viewModel?.buildingId = request.orgId
                    } else {
                        viewModel?.companyId = request.orgId
                    }
                    findViewById<TextView>(R.id.tvOrgName).text = request.name
                    buildingAdapter?.notifyDataSetChanged()
                    viewModel?.loadFirst()
                }
            }
        }
    }

    /**
     * 刷新空状态
     */
    private fun refreshEmptyState() {
        // Puts the third sort label back to its fixed text after every load.
        findViewById<TextView>(R.id.tvScanQRCodesMost).text = "访问最多"

        // Only an empty list shows the no-data view; a null list gives a null size, which is not
        // 0, so the list view stays visible.
        if (viewModel?.articles?.size == 0) {
            getRvInfo()?.visibility = View.GONE
            getNoDataRoot()?.visibility = View.VISIBLE
        } else {
            getRvInfo()?.visibility = View.VISIBLE
            getNoDataRoot()?.visibility = View.GONE
        }
        // The tvRead view appears only when the result reports a deleteCount greater than zero.
        if (StringUtls.stringToInt(viewModel?.articleMaterialResult?.deleteCount) > 0) {
            findViewById<TextView>(R.id.tvRead).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvRead).visibility = View.GONE
        }
    }

    /**
     * Maps status codes 1 through 6 to labels; a null status or any other code leaves the previous
     * label unchanged.
     */
    fun updateBuildingStatus(status: Int?) {
        if (status != null) {
            when (status) {
                1 -> findViewById<TextView>(R.id.tvBuildingStatus).text = "案前"
                2 -> findViewById<TextView>(R.id.tvBuildingStatus).text = "案中"
                3 -> findViewById<TextView>(R.id.tvBuildingStatus).text = "尾盘"
                4 -> findViewById<TextView>(R.id.tvBuildingStatus).text = "停售"
                5 -> findViewById<TextView>(R.id.tvBuildingStatus).text = "撤场"
                6 -> findViewById<TextView>(R.id.tvBuildingStatus).text = "结案"
            }
        }
    }

    /**
     * 是否是公司或处室用户
     */
    fun isCompanyOrOfficeUser(): Boolean {
        // A division user counts as a company user once hasCompanyId is set, which happens when
        // the division has no companies.
        return orgLevel == "COMPANY"
                || viewModel?.hasCompanyId == true
                || orgLevel == "OFFICE"
    }

    /**
     * 更新排序Tab状态
     */
    private fun updateSortTabs() {
        // Highlights the active sort with dark, bold text and greys out the other two; a sortType
        // outside "0", "1" and "2" leaves all three as they were.
        when (viewModel?.sortType) {
            "0" -> {
                findViewById<TextView>(R.id.tvNew)
                    .setTextColor(ContextCompat.getColor(this, R.color.clib_color_333333))
                findViewById<TextView>(R.id.tvSendMost)
                    .setTextColor(ContextCompat.getColor(this, R.color.color_999999))
                findViewById<TextView>(R.id.tvScanQRCodesMost)
                    .setTextColor(ContextCompat.getColor(this, R.color.color_999999))
                findViewById<TextView>(R.id.tvNew).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                findViewById<TextView>(R.id.tvSendMost).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<TextView>(R.id.tvScanQRCodesMost).typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            "1" -> {
                findViewById<TextView>(R.id.tvNew)
                    .setTextColor(ContextCompat.getColor(this, R.color.color_999999))
                findViewById<TextView>(R.id.tvSendMost)
                    .setTextColor(ContextCompat.getColor(this, R.color.clib_color_333333))
                findViewById<TextView>(R.id.tvScanQRCodesMost)
                    .setTextColor(ContextCompat.getColor(this, R.color.color_999999))
                findViewById<TextView>(R.id.tvNew).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<TextView>(R.id.tvSendMost).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                findViewById<TextView>(R.id.tvScanQRCodesMost).typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            "2" -> {
                findViewById<TextView>(R.id.tvNew)
                    .setTextColor(ContextCompat.getColor(this, R.color.color_999999))
                findViewById<TextView>(R.id.tvSendMost)
                    .setTextColor(ContextCompat.getColor(this, R.color.color_999999))
                findViewById<TextView>(R.id.tvScanQRCodesMost)
                    .setTextColor(ContextCompat.getColor(this, R.color.clib_color_333333))
                findViewById<TextView>(R.id.tvNew).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<TextView>(R.id.tvSendMost).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<TextView>(R.id.tvScanQRCodesMost).typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
    }

    /**
     * 切换我的文章/案场文章标签状态
     */
    private fun updateTabState() {
        // Tab 1 shows the add button and the ranking entry and hides the org panel; tab 2 does the
        // reverse. Any other viewTitle changes nothing.
        when (viewModel?.viewTitle) {
            1 -> {
                findViewById<AttachButton>(R.id.ivAddArticle).visibility =
                    View.VISIBLE
                articleAdapter?.mode = 3
                findViewById<LinearLayout>(R.id.iBuildingArticle).visibility =
                    View.GONE
                findViewById<ConstraintLayout>(R.id.clGoToRankingActivity).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.tvMyArticle).isSelected = true
                findViewById<TextView>(R.id.tvWeArticle).isSelected = false
                findViewById<TextView>(R.id.tvMyArticle).textSize = 18f
                findViewById<TextView>(R.id.tvWeArticle).textSize = 16f
                findViewById<View>(R.id.vMyArticleLine).visibility = View.VISIBLE
                findViewById<View>(R.id.vWeArticleLine).visibility = View.GONE
            }

            2 -> {
                findViewById<AttachButton>(R.id.ivAddArticle).visibility =
                    View.GONE
                articleAdapter?.mode = 4
                findViewById<LinearLayout>(R.id.iBuildingArticle).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clGoToRankingActivity).visibility =
                    View.GONE
                findViewById<TextView>(R.id.tvMyArticle).isSelected = false
                findViewById<TextView>(R.id.tvWeArticle).isSelected = true
                findViewById<TextView>(R.id.tvMyArticle).textSize = 16f
                findViewById<TextView>(R.id.tvWeArticle).textSize = 18f
                findViewById<View>(R.id.vMyArticleLine).visibility = View.GONE
                findViewById<View>(R.id.vWeArticleLine).visibility = View.VISIBLE
            }
        }
    }

    /**
     * 去文章分享排行页面
     */
    private fun onArticleShareClick(v: View) {
        // Opens the ranking screen filtered to the article-share marketing type.
        RoutePaths.openMarketingRanking(MarketingTypeEnum.文章分享.type)
    }

    /**
     * Throws if the view model or its viewTitle is null, because of the "!!" on viewTitle.
     */
    private fun onViewDetailClick(activity: ManagerArticleListActivity, v: View) {
        RoutePaths.openManagerArticleListByCompany(
            activity.viewModel?.companyId,
            activity.viewModel?.startTime,
            activity.viewModel?.endTime,
            activity.viewModel?.selectDateType,
            activity.viewModel?.sortType,
            activity.viewModel?.viewTitle!!
        )
    }

    private fun onCustomDateClick(activity: ManagerArticleListActivity, it: View) {
        // Goes on only when Utils.isFastDoubleClick() returns true, the same condition the other
        // handlers here check.
        if (!Utils.isFastDoubleClick()) return
        // Set before the picker opens, so even if no start date comes back the type stays
        // "CUSTOM", and a later tap on This Week or This Month then passes its check and reloads.
        activity.viewModel?.selectDateType = "CUSTOM"
        // Opens the picker on the current range so the user edits it and does not start from
        // nothing.
        activity.customPopup?.setDateRange(
            activity.viewModel?.startTime,
            activity.viewModel?.endTime,
            1
        )
        activity.customPopup?.showAsDropDown(activity.findViewById<RadioButton>(R.id.rbCustom))
    }

    private fun onNewSortClick(activity: ManagerArticleListActivity, it: View) {
        if (Utils.isFastDoubleClick()) {
            // Tapping the sort that is already active does nothing, which avoids a reload that
            // would not change the result.
            if (activity.viewModel?.sortType != "0") {
                activity.viewModel?.sortType = "0"
                activity.updateSortTabs()
                activity.viewModel?.loadFirst()
            }
        }
    }

    private fun onSendMostClick(activity: ManagerArticleListActivity, it: View) {
        if (Utils.isFastDoubleClick()) {
            if (activity.viewModel?.sortType != "1") {
                activity.viewModel?.sortType = "1"
                activity.updateSortTabs()
                activity.viewModel?.loadFirst()
            }
        }
    }

    private fun onScanMostClick(activity: ManagerArticleListActivity, it: View) {
        if (Utils.isFastDoubleClick()) {
            if (activity.viewModel?.sortType != "2") {
                activity.viewModel?.sortType = "2"
                activity.updateSortTabs()
                activity.viewModel?.loadFirst()
            }
        }
    }

    private fun onSearchBuildingClick(activity: ManagerArticleListActivity, it: View) {
        if (!Utils.isFastDoubleClick()) return
        // With a null building list no search screen opens. The last argument comes back as
        // request.type in onEvent and decides whether the result gets applied.
        activity.viewModel?.buildingList?.let { list ->
            BaPingSearchBuildingActivity.start(
                activity.mActivity!!,
                list,
                if (activity.isCompanyOrOfficeUser()) 2 else 1,
                if (activity.isCompanyOrOfficeUser()) 3 else 2
            )
        }
    }

    private fun onMyArticleClick(activity: ManagerArticleListActivity, it: View) {
        if (Utils.isFastDoubleClick()) {
            // Only switches when a different tab is tapped. The old rows are cleared and redrawn
            // first, so rows from the other tab never appear under the new adapter mode.
            if (activity.viewModel?.viewTitle != 1) {
                activity.viewModel?.articles?.clear()
                activity.articleAdapter?.notifyDataSetChanged()
                activity.viewModel?.viewTitle = 1
                activity.updateTabState()
                activity.viewModel?.loadFirst()
            }
        }
    }

    private fun onWeArticleClick(activity: ManagerArticleListActivity, it: View) {
        if (Utils.isFastDoubleClick()) {
            if (activity.viewModel?.viewTitle != 2) {
                activity.viewModel?.articles?.clear()
                activity.articleAdapter?.notifyDataSetChanged()
                activity.viewModel?.viewTitle = 2
                // An empty org list means tab 2 has never been resolved, so loadOrgList runs; a
                // non-empty or null list reloads articles for the current selection straight away.
                val listEmpty = activity.viewModel?.buildingList?.size == 0
                if (!listEmpty) {
                    activity.updateTabState()
                    activity.viewModel?.loadFirst()
                } else {
                    activity.updateTabState()
                    activity.loadOrgList()
                }
            }
        }
    }

    private fun onThisWeekClick(activity: ManagerArticleListActivity, it: View) {
        if (Utils.isFastDoubleClick()) {
            if (activity.viewModel?.selectDateType != "THIS_WEEK") {
                // Same steps as This Month, using the current week's range; the endTime becomes
                // null when both days are the same.
                val date = DateUtils.getWeekdays()
                activity.viewModel?.startTime = date[0]
                activity.viewModel?.endTime = if (date[0] != date[1]) date[1] else null
                activity.findViewById<TextView>(R.id.tvSelectTime).text =
                    "日期: ${activity.viewModel?.startTime}" +
                            (activity.viewModel?.endTime?.let { "至$it" } ?: "")
                activity.viewModel?.selectDateType = "THIS_WEEK"
                activity.viewModel?.loadFirst()
            }
        }
    }

    private fun onThisMonthClick(activity: ManagerArticleListActivity, it: View) {
        if (Utils.isFastDoubleClick()) {
            // Tapping This Month while it is already active does nothing; switching to it
            // recomputes the range, updates the label and reloads.
            if (activity.viewModel?.selectDateType != "THIS_MONTH") {
                val date = DateUtils.getMonthDays()
                activity.viewModel?.startTime = date[0]
                activity.viewModel?.endTime = if (date[0] != date[1]) date[1] else null
                activity.findViewById<TextView>(R.id.tvSelectTime).text =
                    "日期: ${activity.viewModel?.startTime}" +
                            (activity.viewModel?.endTime?.let { "至$it" } ?: "")
                activity.viewModel?.selectDateType = "THIS_MONTH"
                activity.viewModel?.loadFirst()
            }
        }
    }

    private fun onDeleteArticleClick(activity: ManagerArticleListActivity, v: View) {
        if (!Utils.isFastDoubleClick()) return
        // Passes requestCode so that returning from the delete screen reloads this list through
        // onActivityResult.
        ManagerDeleteArticleListActivity.start(activity, activity.requestCode)
    }

    private fun onAddArticleClick(activity: ManagerArticleListActivity, it: View) {
        if (!Utils.isFastDoubleClick()) return
        // Opens the add-article screen, which can be reached only while tab 1 shows the add
        // button.
        AddArticleMaterialActivity.start(activity)
    }
}
