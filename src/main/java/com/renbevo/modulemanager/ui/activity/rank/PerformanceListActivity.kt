/*
 * Shows a performance ranking as a top-three header plus a list of the remaining entries,
 * switchable between two ranking types and filtered by month and year. initInfo puts the tab's
 * type and the default date on the view model before the first load. The tab and date listeners
 * update the view model and reload. The view model's pageNext callback then feeds the header and
 * either shows the empty placeholder or rebuilds the list.
 */
package com.renbevo.modulemanager.ui.activity.rank

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.model.enum_.RankingTypeEnum
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.image.GlideUtils
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.ranking2.ClueRankingAdapter
import com.renbevo.modulemanager.model.viewmodel.rank.PerfirnabceRankingViewModel
import kotlinx.android.synthetic.main.activity_performance_ranking.*
import java.util.Calendar

@Route(path = "/modulemanager/ui/activity/rank/PerformanceListActivity")
class PerformanceListActivity : RefreshBaseActivity<PerfirnabceRankingViewModel>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_performance_ranking
    }

    override fun createViewModel(): PerfirnabceRankingViewModel {
        return PerfirnabceRankingViewModel().apply {
            // Runs after each load. Inside it, viewModel is the activity's property, not the apply
            // receiver.
            pageNext = {
                rttRankingTopThree.setData(viewModel?.topItems)
                val otherItems = viewModel?.otherItems
                if (viewModel != null && otherItems != null && otherItems.isEmpty()) {
                    // The placeholder appears only when otherItems is a non-null empty list. A
                    // null otherItems falls through to the list branch.
                    rlRankingNull.visibility = View.VISIBLE
                    rvClueRankingList.visibility = View.GONE
                } else {
                    rlRankingNull.visibility = View.GONE
                    rvClueRankingList.visibility = View.VISIBLE
                    // Each non-empty result builds a new adapter instead of notifying the old one.
                    setupRecyclerView()
                }
            }
        }
    }

    var adapter: ClueRankingAdapter? = null

    override fun initInfo() {
        super.initInfo()
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")
        crtRankingTab.setSelect(viewModel!!.rankingType)
        rttRankingTopThree.showType = viewModel!!.rankingType
        // The date is set first so that the first request already carries a year and month.
        setDefaultDate()
        viewModel?.loadFirst()
    }

    override fun initListener() {
        super.initListener()
        // Each known tab sets the same type on the view model, the header and the current adapter,
        // and swaps the background image. Any other value changes nothing but still reloads.
        crtRankingTab.setSelectChangeListener = {
            if (it == RankingTypeEnum.本案场米王排名.type) {
                viewModel?.rankingType = RankingTypeEnum.本案场米王排名.type
                rttRankingTopThree.showType = RankingTypeEnum.本案场米王排名.type
                adapter?.rankingType = RankingTypeEnum.本案场米王排名.type
                GlideUtils.load(null, ivRankingModdle, R.mipmap.performance_money_bg)
            } else if (it == RankingTypeEnum.本案场面王排名.type) {
                viewModel?.rankingType = RankingTypeEnum.本案场面王排名.type
                rttRankingTopThree.showType = RankingTypeEnum.本案场面王排名.type
                adapter?.rankingType = RankingTypeEnum.本案场面王排名.type
                GlideUtils.load(null, ivRankingModdle, R.mipmap.performance_area_bg)
            }
            viewModel?.loadFirst()
        }
        // The picker passes the month first, then the year. Only the year is converted to a
        // string.
        cdvRankingData.setDataSelect = { month, year ->
            viewModel?.year = year.toString()
            viewModel?.month = month
            viewModel?.loadFirst()
        }
    }

    fun setupRecyclerView() {
        // The adapter takes the current otherItems and ranking type at creation.
        adapter = ClueRankingAdapter(this, viewModel?.otherItems)
        adapter?.rankingType = viewModel?.rankingType
        rvClueRankingList.adapter = adapter
        rvClueRankingList.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
    }


    /**
     * If the picker's selected month name equals LAST_YEAR, this chooses month "12" of the
     * previous year, so current year Y gives year Y-1. Otherwise the selected name becomes the
     * month and the year is the current one.
     */
    fun setDefaultDate() {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        viewModel?.month = if (cdvRankingData.selectMonthName != cdvRankingData.LAST_YEAR) {
            cdvRankingData.selectMonthName.toString()
        } else {
            "12"
        }
        viewModel?.year = if (cdvRankingData.selectMonthName == cdvRankingData.LAST_YEAR) {
            (currentYear - 1).toString()
        } else {
            currentYear.toString()
        }
    }

}
