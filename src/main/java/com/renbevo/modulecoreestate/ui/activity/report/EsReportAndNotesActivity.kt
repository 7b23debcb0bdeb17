/*
 * Hosts a two-tab pager with a report tab and a notes tab, each included only when its permission
 * code passes isShow. createTabViews and initInfo apply the same checks in the same order, so tab
 * views and fragments line up by index. The report tab also needs permissionType "1", "2" or "3",
 * and that value picks EsCreateReportFragment or ManagerReportFragment. The title bar's right
 * button opens DeleteNotesListActivity for a result and is shown only while the notes page is
 * current. When that activity returns, the notes fragment is told to reload.
 */
package com.renbevo.modulecoreestate.ui.activity.report

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.constant.isShow
import com.renbevo.module_base_component.commom.adapter.ViewPageAdapter
import com.renbevo.module_base_component.commom.base.ViewPagerBaseActivity
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.viewmodel.report.ReportSendViewModel
import com.renbevo.modulecoreestate.ui.fragment.report.EsCreateReportFragment
import com.renbevo.modulecoreestate.ui.fragment.report.ManagerReportFragment
import com.renbevo.modulecoreestate.ui.fragment.report.ReportNotesListFragment

@Route(path = "/moduleCoreEstate/report/EsReportAndNotesActivity")
class EsReportAndNotesActivity : ViewPagerBaseActivity<ReportSendViewModel>() {

    /**
     * Request code passed to DeleteNotesListActivity; onActivityResult matches on it.
     */
    val refreshRequestCode = 34
    /**
     * Assigned in initInfo only when permission "0102020100" passes isShow.
     */
    lateinit var reportNotesListFragment : ReportNotesListFragment

    override fun createTabViews(): ArrayList<View> {
        return arrayListOf<View>().apply {
            // The report tab view is added only when both checks pass, which matches the cases in
            // initInfo that add a report fragment.
            if (isShow("0102020000") && com.lorlatra.commonlibrary.model.constant.permissionType in listOf("1", "2", "3"))
                add(findViewById<TextView>(R.id.tvEsReport))
            if (isShow("0102020100")) add(findViewById<TextView>(R.id.tvReportNotes))
        }
    }

    override fun createViewModel(): ReportSendViewModel = ReportSendViewModel()

    override fun getLayoutRes(): Int = R.layout.activity_es_report_and_notes

    @SuppressLint("StringFormatMatches")
    override fun initInfo() {
        super.initInfo()
        viewModel?.let { viewModel ->

            if(!isShow("0102020000")) {
                findViewById<TextView>(R.id.tvEsReport).visibility = View.GONE
            } else {
                when (com.lorlatra.commonlibrary.model.constant.permissionType) {
                    "1", "2" -> mFragments.add(EsCreateReportFragment().apply { arguments = Bundle().apply {
                            putString("customerId", viewModel.customerId)
                            putString("user_customerId", viewModel.user_customerId)
                            putString("send_id", viewModel.sendId)
                            putString("buildingName", viewModel.buildingName)
                            putString("buildingId", viewModel.buildingId)
                            putString("reportId", viewModel.reportId)
                        } })
                    "3" -> mFragments.add(ManagerReportFragment())
                    else -> findViewById<TextView>(R.id.tvEsReport).visibility = View.GONE
                }
            }

            if(!isShow("0102020100")) {
                findViewById<TextView>(R.id.tvReportNotes).visibility = View.GONE
            } else {
                reportNotesListFragment = ReportNotesListFragment().apply { arguments = Bundle().apply {
                    putString("buildingId", viewModel.buildingId)
                    putString("customerId", viewModel.customerId)
                    putString("user_customerId", viewModel.user_customerId)
                } }
                mFragments.add(reportNotesListFragment)
            }

        }

        // The adapter is built after mFragments is filled, so page order follows the order in
        // which fragments were added: report first, then notes.
        vAdapter = ViewPageAdapter(supportFragmentManager, mFragments)
        getViewPagerView()?.adapter = vAdapter
        vAdapter?.notifyDataSetChanged()
    }

    override fun initListener() {
        super.initListener()
        setupPageListeners()
        // clickPosition(0) and setCurrentItem(0) run before the isSelected check below, and that
        // check decides the right button's starting visibility.
        clickPosition(0)
        setCurrentItem(0)
        if (findViewById<TextView>(R.id.tvReportNotes).isSelected)
            findViewById<TitleView>(R.id.tvReportNotesTitle).rlRight?.visibility = View.VISIBLE
        else findViewById<TitleView>(R.id.tvReportNotesTitle).rlRight?.visibility = View.GONE
        findViewById<TitleView>(R.id.tvReportNotesTitle).rlRight?.setOnClickListener { onRightClicked(it) }
    }

    private fun setupPageListeners() {
        onPageChangeListener = (object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                // Position 1 shows the right button and position 0 hides it. Position 1 is the
                // notes page only when both tabs are present.
                when (position) {
                    0 -> findViewById<TitleView>(R.id.tvReportNotesTitle).rlRight?.visibility = View.GONE
                    1 -> findViewById<TitleView>(R.id.tvReportNotesTitle).rlRight?.visibility = View.VISIBLE
                }
            }
        })
        findViewById<TitleView>(R.id.tvReportNotesTitle).rlBack?.setOnClickListener { onBackClicked(it) }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onRightClicked(view: View) {
        DeleteNotesListActivity.start(this, refreshRequestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.e("fff", "EsReportAndNotesActivity requestCode=$requestCode" + "resultCode=$resultCode")
        // The notes list reloads whenever the request code matches, whatever the result code.
        // DeleteNotesListActivity sets RESULT_OK only after a restore.
        if (requestCode == refreshRequestCode) {
            reportNotesListFragment.refreshLoading()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
