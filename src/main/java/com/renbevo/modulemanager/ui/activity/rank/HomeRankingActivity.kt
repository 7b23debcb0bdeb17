/*
 * Shows a vertical ranking list with a watermark built from the view model's user name and work
 * number. initInfo creates the adapter over the view model's rankings, attaches it to the
 * RecyclerView, then asks the view model to refresh and re-binds the list in the refresh callback.
 */
package com.renbevo.modulemanager.ui.activity.rank

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.modulemanager.R
import com.renbevo.modulemanager.adapter.ranking2.CenterRankingAdapter
import com.renbevo.modulemanager.model.viewmodel.rank.HomeRankingModel
import kotlinx.android.synthetic.main.activity_home_ranking.*

@Route(path = "/modulemanager/ui/activity/rank/HomeRankingActivity")
class HomeRankingActivity : RefreshBaseActivity<HomeRankingModel>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_home_ranking
    }

    override fun createViewModel(): HomeRankingModel? {
        return HomeRankingModel()
    }

    var adapter: CenterRankingAdapter? = null


    override fun initInfo() {
        super.initInfo()
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")
        // The adapter must exist before refreshRankings runs, because the callback only notifies
        // this adapter and passes it no new list.
        adapter = CenterRankingAdapter(this, viewModel?.rankings)
        homeRankingActivity.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        homeRankingActivity.adapter = adapter

        viewModel?.refreshRankings {
            adapter?.notifyDataSetChanged()
        }
        // Stops the list from dispatching its scrolls to a nested-scrolling parent.
        homeRankingActivity?.isNestedScrollingEnabled = false
    }


}
