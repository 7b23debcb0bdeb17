/*
 * Hosts a paged screen for sharing building promotions, whose pages depend on the stored
 * permissionType: types "1" and "2" get two web pages, while type "3" gets a native
 * single-building page plus a web page covering several buildings. initInfo fills mFragments and
 * builds each web page's URL by formatting a share template with the user id, role values read
 * from shared preferences and the view model's scope. createTabViews supplies the two tab headers
 * for those pages. Each page selection binds that page to the view model, whose webFragment then
 * drives the title back button, the hardware back key and, for type "3", the organisation
 * selector. Choosing an organisation in the dialog stores it in the view model and reloads the
 * multi-building page with the new scope.
 */
package com.renbevo.modulecoreestate.ui.activity.manager

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.ARTICLE_SHARE
import com.lorlatra.commonlibrary.model.constant.H5_SHARE_BUILDING_DETAIL
import com.lorlatra.commonlibrary.model.constant.H5_SHARE_BUILDING_MORE_DETAIL
import com.lorlatra.commonlibrary.model.constant.getH5Url
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.lorlatra.commonlibrary.model.constant.personalInfoResult
import com.lorlatra.commonlibrary.model.enum_.FragmentTypeEnum
import com.lorlatra.commonlibrary.ui.activity.fragment.WebLinkFragment
import com.lorlatra.commonlibrary.view.dialog.ManagerShareMoreBuildingOrgLevelDialog
import com.renbevo.module_base_component.BaseApplication
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.utils.SharedPreferenceUtil
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.viewmodel.manager.RecommendBuildingViewModel
import com.renbevo.modulecoreestate.ui.fragment.recommend.ManagerOnlyBuildingFragment
import kotlinx.android.synthetic.main.activity_recommend_building.*

/**
 * 推广楼盘
 */
@Route(path = "/moduleCoreEstate/activity/manager/RecommendBuildingActivity")
class RecommendBuildingActivity : ViewPagerBaseActivity<RecommendBuildingViewModel>() {
    // Organisation dialog, created on the first selector tap and reused on every later tap.
    var shareMoreDialog: ManagerShareMoreBuildingOrgLevelDialog? = null

    // Placeholder instances; initInfo replaces the one that matches permissionType with a
    // configured WebLinkFragment before adding it to mFragments.
    var advisorBuildingFragment: WebLinkFragment = WebLinkFragment()
    var onlyBuildingFragment: WebLinkFragment = WebLinkFragment()
    var moreBuildingFragment: WebLinkFragment = WebLinkFragment()

    override fun getLayoutRes(): Int {
        return R.layout.activity_recommend_building
    }

    // Builds the pages in two passes: the first adds page 0, the single-building page, and the
    // second adds page 1, the multi-building page, but is skipped for the Jiangsu division.
    // Example: permissionType "3" outside that division ends with [ManagerOnlyBuildingFragment,
    // moreBuildingFragment]. Any permissionType other than "1", "2" or "3" adds no page at all.
    override fun initInfo() {
        super.initInfo()

        when (permissionType) {
            "1", "2" -> {
                advisorBuildingFragment = WebLinkFragment().apply {
                    pendingCode = FragmentTypeEnum.顾问端推楼盘.type
                }
                // Template arguments in order: building id, user id, role_id, role_type, work
                // number, role_auth_id, permissionType twice, ARTICLE_SHARE, the building id again
                // and the literal "BUILDING". A null from the ?. chains is formatted as the text
                // null.
                advisorBuildingFragment.arguments = Bundle().apply {
                    putString(
                        "web_url",
                        String.format(
                            H5_SHARE_BUILDING_DETAIL, personalInfoResult?.buildingId, viewModel?.userId, SharedPreferenceUtil.getValue(
                                BaseApplication.getInstance(),
                                "role_id",
                                ""
                            ).toString(),
                            SharedPreferenceUtil.getValue(
                                BaseApplication.getInstance(),
                                "role_type",
                                ""
                            ),
                            viewModel?.workNo,
                            SharedPreferenceUtil.getValue(
                                BaseApplication.getInstance(),
                                "role_auth_id",
                                ""
                            ),
                            permissionType, permissionType, ARTICLE_SHARE,
                            personalInfoResult?.buildingId, "BUILDING"
                        ).getH5Url()
                    )
                }
                mFragments.add(advisorBuildingFragment)
                // Binds page 0 at once so the view model holds a fragment before any page-change
                // callback runs; the size check passes only when this is the first page added.
                if (mFragments.size == 1) {
                    viewModel?.bindFragment(advisorBuildingFragment)
                }
            }

            "3" -> {
                // Type "3" gets a native page here instead of a web page, and that fragment is
                // what gets bound as page 0.
                mFragments.add(ManagerOnlyBuildingFragment())
                if (mFragments.size == 1) {
                    viewModel?.bindFragment(mFragments[0])
                }
            }
        }

        // The organisation hint is shown for type "3" even when the Jiangsu return below cuts the
        // page list down to one page.
        if (permissionType == "3") {
            llOrgHintLayout.visibility = View.VISIBLE
        }

        // For the Jiangsu division the screen stays at one page with no tab bar and a fixed title;
        // returning here skips the second pass.
        if (viewModel?.isJiangsuDivision == true) {
            llTopTabBar.visibility = View.GONE
            tvBaPingTitle.tvTitle?.text = "楼盘推广"
            return
        }
        when (permissionType) {
            "3" -> {
                // 管理端推多楼盘
                moreBuildingFragment = WebLinkFragment().apply {
                    pendingCode = FragmentTypeEnum.管理端推多楼盘.type
                }
                // Same arguments as page 0 up to ARTICLE_SHARE, then the view model's scopeId,
                // scopeType and org id, which onSelectClassClick changes before it reloads this
                // page.
                moreBuildingFragment.arguments = Bundle().apply {
                    putString(
                        "web_url",
                        String.format(
                            H5_SHARE_BUILDING_MORE_DETAIL, personalInfoResult?.buildingId, viewModel?.userId, SharedPreferenceUtil.getValue(
                                BaseApplication.getInstance(),
                                "role_id",
                                ""
                            ).toString(),
                            SharedPreferenceUtil.getValue(
                                BaseApplication.getInstance(),
                                "role_type",
                                ""
                            ),
                            viewModel?.workNo,
                            SharedPreferenceUtil.getValue(
                                BaseApplication.getInstance(),
                                "role_auth_id",
                                ""
                            ),
                            permissionType, permissionType, ARTICLE_SHARE,
                            viewModel?.scopeId, viewModel?.scopeType, viewModel?.getOrgId()
                        ).getH5Url()
                    )
                }
                // Page 1 for type "3"; onPageSelected recognises it by its pendingCode and shows
                // the organisation selector.
                mFragments.add(moreBuildingFragment)
            }

            "1", "2" -> {
                // 管理端推楼盘
                onlyBuildingFragment = WebLinkFragment().apply {
                    pendingCode = FragmentTypeEnum.管理端推楼盘.type
                }
                // Uses the multi-building template with the same scope arguments as type "3", but
                // the selector logic in onPageSelected runs only for type "3", so this page never
                // shows it.
                onlyBuildingFragment.arguments = Bundle().apply {
                    putString(
                        "web_url",
                        String.format(
                            H5_SHARE_BUILDING_MORE_DETAIL, personalInfoResult?.buildingId, viewModel?.userId, SharedPreferenceUtil.getValue(
                                BaseApplication.getInstance(),
                                "role_id",
                                ""
                            ).toString(),
                            SharedPreferenceUtil.getValue(
                                BaseApplication.getInstance(),
                                "role_type",
                                ""
                            ),
                            viewModel?.workNo,
                            SharedPreferenceUtil.getValue(
                                BaseApplication.getInstance(),
                                "role_auth_id",
                                ""
                            ),
                            permissionType, permissionType, ARTICLE_SHARE,
                            viewModel?.scopeId, viewModel?.scopeType, viewModel?.getOrgId()
                        ).getH5Url()
                    )
                }
                mFragments.add(onlyBuildingFragment)
            }
        }
    }

    override fun createViewModel(): RecommendBuildingViewModel {
        return RecommendBuildingViewModel().apply {
            // pageNext is set to an empty callback, so any call the view model makes to it does
            // nothing here.
            pageNext = {

            }
        }
    }

    // The list order gives the tab order; tvShareOnlyBuilding comes first, in line with page 0
    // built in initInfo.
    override fun createTabViews(): ArrayList<View> {
        return arrayListOf<View>().apply {
            add(tvShareOnlyBuilding)
            add(tvShareMoreBuilding)
        }
    }

    override fun initListener() {
        super.initListener()
        setupPageListener()
        clickPosition(0)
        setCurrentItem(0)

        // The selector is made visible only on the multi-building page for type "3", so this tap
        // path belongs to that case.
        tvSelectClass.setOnClickListener { view ->
            onSelectClassClick(
                this,
                view
            )
        }
    }

    // Besides the page listener, this sets the title bar's back button handler.
    fun setupPageListener() {
        onPageChangeListener = (object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Binding first means the webFragment checks below read the page just selected.
                viewModel?.bindFragment(mFragments[position])

                // For type "3", the multi-building page hides the top block and shows the selector
                // with orgName, or hides the selector when orgName is null; any other bound
                // fragment brings back the top block and hides the selector.
                if (permissionType == "3") {
                    // 管理端
                    if (viewModel?.webFragment != null && viewModel?.webFragment!!.pendingCode == FragmentTypeEnum.管理端推多楼盘.type) {
                        rl_Recommend_Building_Top.visibility = View.GONE
                        tvSelectClass.visibility = View.VISIBLE
                        if (viewModel?.orgName != null) {
                            tvSelectClass.text = viewModel?.orgName
                        } else {
                            tvSelectClass.visibility = View.GONE
                        }
                    } else {
                        rl_Recommend_Building_Top.visibility = View.VISIBLE
                        tvSelectClass.visibility = View.GONE
                    }
                }
            }
        })
        tvBaPingTitle.rlBack?.setOnClickListener { view -> onBackClick(this, view) }
    }

    // When the view model reports a web page as shown, this first steps back in that page's
    // history and finishes the activity only if there is nothing to go back to; otherwise it
    // finishes at once.
    private fun onBackClick(activity: RecommendBuildingActivity, view: View) {
        if (activity.viewModel?.isWebFragmentShown() == true) {
            activity.viewModel?.webFragment?.apply {
                if (!goBackIfPossible()) {
                    activity.finish()
                }
            }
        } else {
            activity.finish()
        }
    }

    /**
     * 多楼盘, 选择分组
     */
    private fun onSelectClassClick(activity: RecommendBuildingActivity, view: View) {
        // The first tap builds the dialog and its callback; later taps only show it again.
        if (activity.shareMoreDialog == null) {
            activity.shareMoreDialog =
                ManagerShareMoreBuildingOrgLevelDialog(
                    activity
                ) { scopeType: String, scopeId: String?, orgName: String? ->
                    activity.findViewById<TextView>(R.id.tvSelectClass).text = orgName
                    // Updates the view model before the URL below is formatted, because that URL
                    // reads scopeType and getOrgId() back from it.
                    activity.viewModel?.run {
                        this.orgName = orgName
                        this.setOrgId(scopeId)
                        this.scopeType = scopeType
                    }

                    // Reloads the existing multi-building page in place instead of creating a new
                    // fragment.
                    activity.moreBuildingFragment.apply {
                        loadPage(String.format(
                            H5_SHARE_BUILDING_MORE_DETAIL, personalInfoResult?.buildingId, activity.viewModel?.userId, SharedPreferenceUtil.getValue(
                                BaseApplication.getInstance(),
                                "role_id",
                                ""
                            ).toString(),
                            SharedPreferenceUtil.getValue(
                                BaseApplication.getInstance(),
                                "role_type",
                                ""
                            ),
                            activity.viewModel?.workNo,
                            SharedPreferenceUtil.getValue(
                                BaseApplication.getInstance(),
                                "role_auth_id",
                                ""
                            ),
                            permissionType, permissionType, ARTICLE_SHARE,
                            activity.viewModel?.scopeId, activity.viewModel?.scopeType, activity.viewModel?.getOrgId()
                        ).getH5Url())
                    }
            }
            // setGroups is called only here, when the dialog is created, so the org tree is handed
            // over once.
            activity.shareMoreDialog?.setGroups((activity.viewModel as RecommendBuildingViewModel).orgTree)?.show()
        } else {
            activity.shareMoreDialog?.show()
        }
    }

    // On the hardware back key, the bound web fragment gets the first chance to go back, and the
    // key is consumed if it did. Unlike the title back button, this does not check
    // isWebFragmentShown.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return if (viewModel?.webFragment?.goBackIfPossible() == true) {
                true
            } else super.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }
}
