/*
 * Shows a paged list of building analyses and lets the user open one as an article or pick one to
 * return to the calling screen. createViewModel wires the page callback, then initListener sets
 * the title, builds the adapter over the view model's results and starts the first load.
 */
package com.renbevo.modulecoreestate.ui.activity.report

import android.app.Activity
import com.lorlatra.commonlibrary.model.constant.loginUesr
import com.lorlatra.commonlibrary.utils.WebLinkHelper
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.EsBuildingAnalysisAdapter
import com.renbevo.modulecoreestate.model.viewmodel.report.EsBuildingAnalysisViewModel

class EsBuildingAnalysisActivity : RefreshBaseActivity<EsBuildingAnalysisViewModel>() {
    var adapter: EsBuildingAnalysisAdapter? = null
    override fun createViewModel(): EsBuildingAnalysisViewModel? {
        val model = EsBuildingAnalysisViewModel()
        // Redraws the whole list and closes the header or footer; the safe call skips the redraw
        // if this fires before initListener has assigned adapter.
        model.pageNext = {
            adapter?.notifyDataSetChanged()
            closeHeaderOrFooter()
        }
        return model
    }

    override fun getLayoutRes(): Int = R.layout.es_activity_building_analysis

    override fun initListener() {
        super.initListener()
        viewModel?.title?.let {
            findViewById<TitleView>(R.id.esTvBuildingAnalysis).tvTitle?.text = it
        }

        adapter = EsBuildingAnalysisAdapter(mActivity!!, viewModel!!.results,
                detailClick = {
                    loginUesr?.userId?.apply {
                        // Runs only when a logged-in user with a non-null userId exists; this is
                        // that userId and it is the clicked item.
                        WebLinkHelper.openByType(mActivity!!, "article", this, null, it)
                    }
                }, next = {
                    // return the picked analysis to the caller
                    intent.putExtra("add_analysis_content", it)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                })
        // Set before the adapter is attached to the list, so the first bind already has the
        // selected ids.
        adapter?.selectedIds = viewModel?.selectedArticleIds
        getRvInfo()?.adapter = adapter
        if (viewModel!!.results.isNotEmpty()) {
            getRvInfo()?.scrollToPosition(0)
        }
        // Loads last, after the adapter is attached, so pageNext finds an adapter to notify.
        viewModel!!.loadFirst()
    }

    override fun isPage(): Boolean = true

    override fun isRefresh(): Boolean = false
}
