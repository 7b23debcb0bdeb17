/*
 * Hosts a pager of recommendation fragments whose set depends on the global permissionType and on
 * isShow permission codes. For permissionType "1", only the record fragment is added, no tab views
 * are returned and the execute tab is hidden. For any other value, each tab view and its fragment
 * are added under the same code, so tab index and page index stay aligned. initListener then
 * selects position 0.
 */
package com.renbevo.modulecoreestate.ui.activity.record

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.isShow
import com.lorlatra.commonlibrary.model.constant.permissionType
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.viewmodel.record.ManagerRecommendRecordViewModel
import com.renbevo.modulecoreestate.ui.fragment.recommend.RecommendExecuteFragment
import com.renbevo.modulecoreestate.ui.fragment.recommend.RecommendRecortFragment

@Route(path = "/moduleCoreEstate/record/ManagerRecommendRecordActivity")
class ManagerRecommendRecordActivity : ViewPagerBaseActivity<ManagerRecommendRecordViewModel>() {

    var executeFragment: RecommendExecuteFragment? = null
    var recortFragment: RecommendRecortFragment? = null

    override fun createViewModel(): ManagerRecommendRecordViewModel =
        ManagerRecommendRecordViewModel()

    override fun getLayoutRes(): Int = R.layout.activity_recommend

    override fun createTabViews(): ArrayList<View> {
        val tabs = arrayListOf<View>()
        // Example: with permissionType "2" and only "0111010200" shown, tabs holds just
        // tvRecommendRecort, matching the single fragment added in initInfo, and the execute tab
        // is hidden.
        if (permissionType != "1") {
            if (isShow("0111010100")) {
                tabs.add(findViewById<TextView>(R.id.tvRecommendExecute))
            } else {
                findViewById<TextView>(R.id.tvRecommendExecute).visibility = View.GONE
            }

            if (isShow("0111010200")) {
                tabs.add(findViewById<TextView>(R.id.tvRecommendRecort))
            } else {
                findViewById<TextView>(R.id.tvRecommendRecort).visibility = View.GONE
            }
        }

        return tabs
    }

    /**
     * Replaces the base class's onPageChangeListener with a listener whose callbacks do nothing.
     */
    fun initPageListener() {
        onPageChangeListener = PageChangeListener()
    }

    override fun initInfo() {
        super.initInfo()
        if (permissionType == "1") {
            recortFragment = RecommendRecortFragment()
            mFragments.add(recortFragment!!)
            findViewById<TextView>(R.id.tvRecommendExecute).visibility = View.GONE
            // Removes the tab row's background in this single-page mode.
            findViewById<LinearLayout>(R.id.llRecommendTitleTab).background = null
        } else {
            if (isShow("0111010100")) {
                executeFragment = RecommendExecuteFragment()
                mFragments.add(executeFragment!!)
            }

            // The order of adding sets the page order: execute first, then records, matching
            // createTabViews.
            if (isShow("0111010200")) {
                recortFragment = RecommendRecortFragment()
                mFragments.add(recortFragment!!)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        initPageListener()

        // Selects the first tab and page on start, which is the execute page when it is shown and
        // the record page otherwise.
        clickPosition(0)
        setCurrentItem(0)

        findViewById<RelativeLayout>(R.id.llRecommendBack).setOnClickListener {
            onBackClick()
        }
    }

    class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
        }
    }

    private fun onBackClick() {
        finish()
    }

}
