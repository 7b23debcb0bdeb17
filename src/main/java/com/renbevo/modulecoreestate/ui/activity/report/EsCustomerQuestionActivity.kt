/*
 * Shows a customer questionnaire whose rows the user selects and then returns the selections to
 * the caller. Taps go through the view model's selectItem and redraw only the tapped row, while
 * pageNext redraws the whole list after loading. The title bar's right button serializes
 * getSelectedResults() to JSON and finishes with RESULT_OK.
 */
package com.renbevo.modulecoreestate.ui.activity.report

import android.app.Activity
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.EsCustomerQuestionAdapter
import com.renbevo.modulecoreestate.model.viewmodel.report.EsCustomerQuestionViewModel

/**
 * 客户调查问卷
 */
class EsCustomerQuestionActivity : RefreshBaseActivity<EsCustomerQuestionViewModel>() {
    var adapter: EsCustomerQuestionAdapter? = null

    override fun createViewModel(): EsCustomerQuestionViewModel? {
        val model = EsCustomerQuestionViewModel()
        model.pageNext = {
            adapter?.notifyDataSetChanged()
            closeHeaderOrFooter()
        }
        return model
    }

    override fun getLayoutRes(): Int = R.layout.es_activity_customer_question

    override fun initListener() {
        super.initListener()
        viewModel?.title?.let {
            findViewById<TitleView>(R.id.esTvBuildingQuestion).tvTitle?.text = it
        }
        findViewById<TitleView>(R.id.esTvBuildingQuestion).rlRight?.setOnClickListener {
            if (Utils.isFastDoubleClick())
                viewModel!!.getSelectedResults().apply {
                    // Uses the same add_analysis_content extra key as EsBuildingAnalysisActivity,
                    // but here the value is a JSON string.
                    intent.putExtra("add_analysis_content", GsonUtils().toJson(this))
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
        }

        adapter = EsCustomerQuestionAdapter(mActivity!!, viewModel!!.dataList) { i ->
            viewModel?.dataList?.let {
                // Ignores indices past the current list; for example, with 3 items a tap at i = 3
                // changes nothing.
                if (!it.isEmpty() && it.size > i) {
                    viewModel!!.selectItem(i)
                    adapter?.notifyItemChanged(i)
                }
            }
        }
        // The adapter shares the view model's questionMap and gets it before it is attached, so
        // the first bind sees the current answers.
        adapter?.selectedAnswers = viewModel!!.questionMap
        getRvInfo()?.adapter = adapter
        if (viewModel!!.dataList.isNotEmpty()) {
            getRvInfo()?.scrollToPosition(0)
        }
        // Called after the adapter is attached, so pageNext can notify it once data arrives.
        viewModel!!.loadFirst()
    }

    /**
     * Paging is on, but both pull-to-refresh and load-more are turned off for this screen.
     */
    override fun isRefresh(): Boolean = false
    override fun isLoadMore(): Boolean = false
    override fun isPage(): Boolean = true
}
