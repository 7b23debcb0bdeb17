package com.renbevo.modulecoreestate.ui.activity.home

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.tablayout.SlidingTabLayout
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.result.ReportListInfo
import com.renbevo.modulecoreestate.model.viewmodel.home.EsReportHomeViewModel
import com.renbevo.modulecoreestate.ui.fragment.home.EsReportHomeItemFragment
import com.renbevo.module_base_component.constants.RoutePaths

@Route(path = "/moduleCoreEstate/home/EsReportHomeActivity")
class EsReportHomeActivity : ViewPagerBaseActivity<EsReportHomeViewModel>() {

    override fun createViewModel(): EsReportHomeViewModel? = EsReportHomeViewModel()

    override fun getLayoutRes(): Int = R.layout.es_activity_home_report

    /**
     * Builds one item fragment per viewModel.resultList entry, in that order. It then notifies the
     * adapter and binds the tab strip to the pager with the view model's titles. The saved tab
     * index is applied last, once the pages exist.
     */
    override fun initListener() {
        super.initListener()
        viewModel!!.reportHomeResults.forEach {
            mFragments.add(createItemFragment(it.type))
        }
        vAdapter?.notifyDataSetChanged()
        val report_home_tab = findViewById<SlidingTabLayout>(R.id.stlReportHomeTab)
        report_home_tab.setViewPager(getViewPagerView(), viewModel!!.statusNames, this, mFragments)
        findViewById<TextView>(R.id.editCustomerSearch).setOnClickListener {
            // Proceeds only when Utils.isFastDoubleClick() returns true; otherwise the tap is
            // dropped.
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            mActivity?.let { it1 ->
                EsReportHomeSearchActivity.start(it1)
            }
        }
        findViewById<TitleView>(R.id.esTvReportTitleLayout)?.rlRight?.setOnClickListener {
            if (!Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            RoutePaths.openEsCreateReport(null, null, null, null, null, null, mActivity!!, -1)
        }

        setCurrentItem(viewModel!!.reportType)
    }

    /**
     * Rewrites the four titles in the list returned by getTabTitles() in place. Each title is a
     * label, two spaces, then a count, so a readCount of 5 gives "已阅  5". Null or empty input sets
     * every count to 0; otherwise only list[0] is read. The tab strip is redrawn only when at
     * least one title changed.
     */
    fun updateTabTitles(list: ArrayList<ReportListInfo>?) {
        var iShowTab = false
        if (list.isNullOrEmpty()) {
            val titles = viewModel!!.statusNames
            if (titles[0] != "全部  0") {
                titles[0] = "全部  0"
                iShowTab = true
            }
            if (titles[1] != "已阅  0") {
                titles[1] = "已阅  0"
                iShowTab = true
            }
            if (titles[2] != "未阅  0") {
                titles[2] = "未阅  0"
                iShowTab = true
            }
            if (titles[3] != "未发送  0") {
                titles[3] = "未发送  0"
                iShowTab = true
            }

            if (iShowTab) {
                findViewById<SlidingTabLayout>(R.id.stlReportHomeTab).notifyDataSetChanged()
            }
        } else {
            val listInfo = list[0]
            val titles = viewModel?.statusNames
            // Non-empty input is applied only when exactly four titles exist.
            if (titles == null || titles.size != 4) {
                return
            }
            if (titles[0] != "全部  ${listInfo.allCount}") {
                titles[0] = "全部  ${listInfo.allCount}"
                iShowTab = true
            }
            if (titles[1] != "已阅  ${listInfo.readCount}") {
                titles[1] = "已阅  ${listInfo.readCount}"
                iShowTab = true
            }
            if (titles[2] != "未阅  ${listInfo.notReadCount}") {
                titles[2] = "未阅  ${listInfo.notReadCount}"
                iShowTab = true
            }
            if (titles[3] != "未发送  ${listInfo.notSentCount}") {
                titles[3] = "未发送  ${listInfo.notSentCount}"
                iShowTab = true
            }
            if (iShowTab) {
                findViewById<SlidingTabLayout>(R.id.stlReportHomeTab).notifyDataSetChanged()
            }
        }
    }

    /**
     * Creates the page through the fragment factory. Its arguments carry the type and the view
     * model's start and end times, and any of these may be null.
     */
    private fun createItemFragment(type: String?): Fragment {
        return supportFragmentManager.fragmentFactory.instantiate(classLoader, EsReportHomeItemFragment::class.java.name).apply {
            arguments = Bundle().apply {
                putString("type", type)
                putString("start_time", viewModel?.startTime)
                putString("end_time", viewModel?.endTime)
            }
        }
    }

}
