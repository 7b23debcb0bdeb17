/*
 * Hosts a paged screen with up to three tabs for the current user: baping artifact, building
 * poster, and a web poster page. createTabViews and initFragments run the same isShow checks in
 * the same order, so the tab views and mFragments are meant to line up by index. The page listener
 * maps the selected fragment's class back to a tab number for updateTab and sets whether the
 * ranking entry shows. isWebSelected is the shared flag that sends back presses into the web
 * fragment and picks which ranking type the ranking entry opens.
 */
package com.renbevo.modulecoreestate.ui.activity.information

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.ARTICLE_SHARE
import com.lorlatra.commonlibrary.model.constant.BASE_H5_URL
import com.lorlatra.commonlibrary.model.constant.H5_MANAGER_POSTER
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.enum_.MarketingTypeEnum
import com.lorlatra.commonlibrary.ui.activity.fragment.WebLinkFragment
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.adapter.ViewPageAdapter
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.viewmodel.article.BapingArtifactAndSendPosterViewModel
import com.renbevo.modulecoreestate.ui.fragment.home.bapingartfact.BapingArtifactFragment
import com.renbevo.modulecoreestate.ui.fragment.home.bapingartfact.CaseBapingArtifactFragment
import com.renbevo.modulecoreestate.ui.fragment.home.bapingartfact.CompanyBaPingArtifactFragment
import com.renbevo.modulecoreestate.ui.fragment.home.bapingartfact.ManagerBapingArtifactFragment
import com.renbevo.modulecoreestate.ui.fragment.home.buildingposter.BuildingPosterFragment
import com.renbevo.modulecoreestate.ui.fragment.home.buildingposter.CompanyBuildingPosterFragment
import com.renbevo.modulecoreestate.ui.fragment.home.buildingposter.ManagerBuildingPosterFragment
import com.umeng.socialize.UMShareAPI
import kotlinx.android.synthetic.main.activity_baping_artifact.*

/**
 * 海报、霸屏神器
 */
@Route(path = "/moduleCoreEstate/activity/information/BapingArtifactAndSendPosterActivity")
class BapingArtifactAndSendPosterActivity : ViewPagerBaseActivity<BapingArtifactAndSendPosterViewModel>() {
    //当前是否选中网页页签
    var isWebSelected = false

    // Assigned only in initFragments when code 0102070000 is shown. It is read only while
    // isWebSelected is true, and that flag is set only after a WebLinkFragment page has been
    // selected, so the lateinit is set by then.
    lateinit var webLinkFragment: WebLinkFragment
    // Full address for the web tab: BASE_H5_URL followed by the formatted H5_MANAGER_POSTER
    // template. It stays null when viewModel.permissionType is not "1", "2" or "3".
    var webUrl: String? = null

    /**
     * targetType 枚举 -
     * DIVISION,//大区
     * COMPANY, //公司
     * OFFICE,//分公司
     * BUILDING,//楼盘
     */
    var targetType: String? = null
    // Set in initFragments: organizationId when the global permissionType is "3", otherwise
    // buildingId. It is then passed into the web URL.
    var targetId: String? = null

    override fun getLayoutRes(): Int = R.layout.activity_baping_artifact

    override fun createViewModel(): BapingArtifactAndSendPosterViewModel {
        return BapingArtifactAndSendPosterViewModel()
    }

    // Returns the tab header views in display order, adding only those the user may see and hiding
    // the rest. The second and third headers share one permission code, so they are always shown
    // or hidden together.
    override fun createTabViews(): ArrayList<View> {
        val list = ArrayList<View>()
        if (isShow("0102150000")) {
            list.add(llBaPingArtifact)
        } else {
            llBaPingArtifact.visibility = View.GONE
        }
        if (isShow("0102070000")) {
            list.add(llBuildingPoster)
        } else {
            llBuildingPoster.visibility = View.GONE
        }
        if (isShow("0102070000")) {
            list.add(llSendPoster)
        } else {
            llSendPoster.visibility = View.GONE
        }
        return list
    }

    // Shows the ranking entry unless the global permissionType is "3", then builds the fragments.
    @SuppressLint("StringFormatMatches")
    override fun initInfo() {
        super.initInfo()
        if (permissionType == "3") {
            clGoToRankingActivity.visibility = View.GONE
        } else {
            clGoToRankingActivity.visibility = View.VISIBLE
        }
        initFragments()
    }

    // Works out the target of the web page, adds one fragment per visible tab, highlights the
    // first visible tab, and attaches the adapter. Fragments must be added in the same order as
    // createTabViews returns headers.
    private fun initFragments() {
        // Managers target their organisation, and the level decides the type: "1" is DIVISION, "2"
        // is COMPANY, "3" is OFFICE. Any other level leaves targetType unchanged, which is null on
        // a first run. Everyone else targets their building as BUILDING.
        if (permissionType == "3"){
             targetId = personalInfoResult?.organizationId
            when (personalInfoResult?.organizationLevel) {
                "1" -> {
                    targetType = "DIVISION"
                }
                "2" -> {
                    targetType = "COMPANY"
                }
                "3" -> {
                    targetType = "OFFICE"
                }
            }
        }else{
             targetId = personalInfoResult?.buildingId
             targetType = "BUILDING"
        }

        //还没有页签被选中时，选中第一个显示的页签
        var noTabSelected = true

        // A visible tab that is the first one shown takes the highlight. For example, if
        // 0102150000 is hidden but 0102070000 is shown, tab 2 is highlighted and tab 3 is not.
        if (isShow("0102150000")) {
            updateTab(1)
            // The view model's permissionType chooses the fragment class, not the global one used
            // above. For any value other than "1" to "3", no fragment is added even though the
            // header is shown.
            when (viewModel?.permissionType) {
                "1" -> {
                    BapingArtifactFragment().run {
                        mFragments.add(this)
                    }
                }
                "2" -> {
                    CaseBapingArtifactFragment().run {
                        mFragments.add(this)
                    }
                }
                "3" -> {
                    // Level "1" managers get the overview fragment unless the view model holds a
                    // companyId. With a companyId they drill into that company, and its date
                    // range, date type and sort order are passed on as arguments. Other levels get
                    // the company fragment with no arguments.
                    if (personalInfoResult?.organizationLevel == "1") {
                        if (viewModel?.companyId == null) {
                            ManagerBapingArtifactFragment().run {
                                mFragments.add(this)
                            }
                        } else {
                            CompanyBaPingArtifactFragment().apply {
                                arguments = Bundle().apply {
                                    // The this@ label makes viewModel resolve against the activity
                                    // rather than the Bundle or fragment receivers of the
                                    // enclosing apply blocks.
                                    putString("companyId", this@BapingArtifactAndSendPosterActivity.viewModel?.companyId)
                                    putString("start_time", this@BapingArtifactAndSendPosterActivity.viewModel?.startTime)
                                    putString("end_time", this@BapingArtifactAndSendPosterActivity.viewModel?.endTime)
                                    putString("select_date_type", this@BapingArtifactAndSendPosterActivity.viewModel?.selectDateType)
                                    putString("sort_type", this@BapingArtifactAndSendPosterActivity.viewModel?.sortType)
                                }
                            }.run {
                                mFragments.add(this)
                            }
                        }
                    } else {
                        CompanyBaPingArtifactFragment().run {
                            mFragments.add(this)
                        }
                    }
                }
            }
            noTabSelected = false
        }

        // Uses the same branching as the baping tab, with poster fragments. Here permissionType
        // "1" and "2" share BuildingPosterFragment.
        if (isShow("0102070000")) {
            if (noTabSelected) {
                updateTab(2)
                noTabSelected = false
            }
            when (viewModel?.permissionType) {
                "3" -> {
                    if (personalInfoResult?.organizationLevel == "1") {
                        if (viewModel?.companyId == null) {
                            ManagerBuildingPosterFragment().run {
                                mFragments.add(this)
                            }
                        } else {
                            CompanyBuildingPosterFragment().apply {
                                arguments = Bundle().apply {
                                    putString("companyId", this@BapingArtifactAndSendPosterActivity.viewModel?.companyId)
                                    putString("start_time", this@BapingArtifactAndSendPosterActivity.viewModel?.startTime)
                                    putString("end_time", this@BapingArtifactAndSendPosterActivity.viewModel?.endTime)
                                    putString("select_date_type", this@BapingArtifactAndSendPosterActivity.viewModel?.selectDateType)
                                    putString("sort_type", this@BapingArtifactAndSendPosterActivity.viewModel?.sortType)
                                }
                            }.run {
                                mFragments.add(this)
                            }
                        }
                    } else {
                        CompanyBuildingPosterFragment().run {
                            mFragments.add(this)
                        }
                    }
                }
                "1", "2" -> {
                    BuildingPosterFragment().run {
                        mFragments.add(this)
                    }
                }
            }
        }

        // The web tab has the same permission code as the poster tab. It is highlighted only when
        // neither earlier tab was shown.
        if (isShow("0102070000")) {
            if (noTabSelected) {
                updateTab(3)
            }
            webLinkFragment = WebLinkFragment()
            when (viewModel?.permissionType) {
                "1" -> {
                     // All three branches pass the same eleven format arguments in the same order,
                     // mixing stored role values, view model identifiers, and the targetId and
                     // targetType worked out above.
                     webUrl = String.format(
                        H5_MANAGER_POSTER,
                        personalInfoResult?.buildingId,
                        viewModel?.userId,
                        SharedPreferenceUtil.getValue(BaseApplication.instance(), "role_id", "").toString(),
                        SharedPreferenceUtil.getValue(BaseApplication.instance(), "role_type", ""),
                        viewModel?.workNo,
                        SharedPreferenceUtil.getValue(BaseApplication.instance(), "role_auth_id", ""),
                        SharedPreferenceUtil.getValue(BaseApplication.instance(), "permission_type", ""),
                        permissionType,
                        ARTICLE_SHARE,
                        targetId,
                        targetType
                    )
                     // The template is formatted first and then prefixed, so H5_MANAGER_POSTER
                     // holds only the part after BASE_H5_URL.
                     webUrl = BASE_H5_URL + webUrl

                }
                "2" -> {
                     webUrl = String.format(
                        H5_MANAGER_POSTER,
                        personalInfoResult?.buildingId,
                        viewModel?.userId,
                        SharedPreferenceUtil.getValue(BaseApplication.instance(), "role_id", "").toString(),
                        SharedPreferenceUtil.getValue(BaseApplication.instance(), "role_type", ""),
                        viewModel?.workNo,
                        SharedPreferenceUtil.getValue(BaseApplication.instance(), "role_auth_id", ""),
                        SharedPreferenceUtil.getValue(BaseApplication.instance(), "permission_type", ""),
                        permissionType,
                        ARTICLE_SHARE,
                        targetId,
                        targetType
                    )
                     webUrl = BASE_H5_URL + webUrl
                }
                "3" -> {
                     // For managers, the first template argument is null instead of a buildingId.
                     // The other arguments match the branches above.
                     webUrl = String.format(
                        H5_MANAGER_POSTER,
                        null,
                        viewModel?.userId,
                        SharedPreferenceUtil.getValue(BaseApplication.instance(), "role_id", "").toString(),
                        SharedPreferenceUtil.getValue(BaseApplication.instance(), "role_type", ""),
                        viewModel?.workNo,
                        SharedPreferenceUtil.getValue(BaseApplication.instance(), "role_auth_id", ""),
                        SharedPreferenceUtil.getValue(BaseApplication.instance(), "permission_type", ""),
                        permissionType,
                        ARTICLE_SHARE,
                        targetId,
                        targetType
                    )
                     webUrl = BASE_H5_URL + webUrl
                }
            }

            // The fragment also receives the buildingId separately from the URL. For
            // permissionType "3" that value still comes from personalInfoResult.
            webLinkFragment.arguments = Bundle().apply {
                putString("web_url", webUrl)
                putString("buildingId", personalInfoResult?.buildingId)
            }

            mFragments.add(webLinkFragment)
        }

        // The adapter is built only after every fragment has been added, so the pager sees the
        // full list at once.
        vAdapter = ViewPageAdapter(supportFragmentManager, mFragments)
        getViewPagerView()?.adapter = vAdapter
        vAdapter?.notifyDataSetChanged()
    }

    // Installs the page listener, opens the page for the view model's viewTitle, and wires the
    // ranking entry. viewModel is force-unwrapped here and must not be null.
    override fun initListener() {
        super.initListener()
        initPageListener()

        setCurrentItem(viewModel!!.viewTitle)
        clickPosition(viewModel!!.viewTitle)

        // The ranking type follows the selected tab: the web tab opens 海报分享 rankings, and any
        // other tab opens 霸屏神器 rankings.
        clGoToRankingActivity.setOnClickListener {
            //跳转到排行榜中
            if (isWebSelected) {
                RoutePaths.openMarketingRanking(MarketingTypeEnum.海报分享.type)
            } else {
                RoutePaths.openMarketingRanking(MarketingTypeEnum.霸屏神器.type)
            }
        }
    }

    // Assigns the base class's onPageChangeListener field and sets up the back button in the title
    // bar. Only onPageSelected does any work.
    private fun initPageListener() {
        onPageChangeListener = (object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Looks up the fragment at the selected index in mFragments. The index therefore
            // assumes pager positions and list positions match.
            override fun onPageSelected(index: Int) {
                val fragment = mFragments[index]
                // Cleared on every selection, so it is true only while the web page is the current
                // page.
                isWebSelected = false

                when (fragment) {

                    is BapingArtifactFragment,
                    is CaseBapingArtifactFragment -> {
                        clGoToRankingActivity.visibility = View.VISIBLE
                        updateTab(1)
                    }
                    is ManagerBapingArtifactFragment,
                    is CompanyBaPingArtifactFragment -> {
                        clGoToRankingActivity.visibility = View.GONE
                        updateTab(1)
                    }
                    is BuildingPosterFragment,
                    is ManagerBuildingPosterFragment,
                    is CompanyBuildingPosterFragment -> {
                        // Selecting the web page sets the ranking entry's visibility by
                        // permission type, as initInfo does.
                        clGoToRankingActivity.visibility = View.GONE
                        updateTab(2)
                    }

                    //Web页面
                    is WebLinkFragment -> {
                        // Matches the rule in initInfo: managers with permissionType "3" never see
                        // the ranking entry.
                        clGoToRankingActivity.visibility = if (permissionType == "3") View.GONE else View.VISIBLE
                        updateTab(3)
                        isWebSelected = true
                    }
                }


            }
        })



        // Inside the web tab, the title bar back button first steps back through the web history.
        // It closes the screen only when goBackIfPossible returns false. On other tabs it closes
        // at once.
        tvBaPingTitle.rlBack?.setOnClickListener {
            if (isWebSelected) {
                //网页无法后退时关闭页面
                if (!webLinkFragment.goBackIfPossible()){
                    finish()
                }
            } else {
                finish()
            }

        }
    }

    // Releases the UMShareAPI instance for this activity after the base teardown.
    override fun onDestroy() {
        super.onDestroy()
        UMShareAPI.get(this).release()
    }

    /**
     * 复写父类的keyDown，处理WebF
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A hardware back press on the web tab is consumed when the web page could step back.
        // Otherwise it falls through to the default handling, as it does on other tabs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isWebSelected) {
            return if (webLinkFragment.goBackIfPossible()) true
            else super.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    // Highlights tab 1, 2 or 3: pressed state, 18 text size against 16 for the others, and only
    // its underline visible. Any other index changes nothing.
    fun updateTab(index: Int) {
        //设置页签选中样式
        when (index) {
            1 -> {
                tvBaPingArtifact.isPressed = true
                tvBuildingPoster.isPressed = false
                tvSendPoster.isPressed = false

                tvBaPingArtifact.setTextSize(18f)
                tvBuildingPoster.setTextSize(16f)
                tvSendPoster.setTextSize(16f)

                vBaPingLine.visibility = View.VISIBLE
                vBuildingPosterLine.visibility = View.GONE
                vSendPosterLine.visibility = View.GONE
            }
            2 -> {
                tvBaPingArtifact.isPressed = false
                tvBuildingPoster.isPressed = true
                tvSendPoster.isPressed = false

                tvBaPingArtifact.setTextSize(16f)
                tvBuildingPoster.setTextSize(18f)
                tvSendPoster.setTextSize(16f)

                vBaPingLine.visibility = View.GONE
                vBuildingPosterLine.visibility = View.VISIBLE
                vSendPosterLine.visibility = View.GONE
            }
            3 -> {
                tvBaPingArtifact.isPressed = false
                tvBuildingPoster.isPressed = false
                tvSendPoster.isPressed = true

                tvBaPingArtifact.setTextSize(16f)
                tvBuildingPoster.setTextSize(16f)
                tvSendPoster.setTextSize(18f)

                vBaPingLine.visibility = View.GONE
                vBuildingPosterLine.visibility = View.GONE
                vSendPosterLine.visibility = View.VISIBLE
            }
        }

    }


}
