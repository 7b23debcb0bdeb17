/*
 * Shows zero-score records as a paged, refresh-only vertical list of monthly entries, plus a
 * footer that holds a second list of entries grouped per building. The view model owns both lists,
 * and the adapters are built in fristLoading from those lists. Each time the view model calls
 * pageNext, the fragment sets the empty view, updates the footer and redraws both adapters.
 * Tapping an entry either collapses it by clearing its details or asks the view model for details
 * and then marks it selected. Until fristLoading runs, the adapter redraws in pageNext do nothing
 * because the calls are null-safe.
 */
package com.renbevo.moduleintegration.ui.fragment.mask

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.adapter.mask.CaseZeroMarkAdapter
import com.renbevo.moduleintegration.adapter.mask.MonthlyZeroAdapter
import com.renbevo.moduleintegration.model.viewmodel.mask.YearZeroScoreViewModel

class YearZeroScoreFragment : ViewPagerChildBaseFragment<YearZeroScoreViewModel>() {
    var scoreAdapter: MonthlyZeroAdapter? = null
    var caseAdapter: CaseZeroMarkAdapter? = null
    var footerView: View? = null

    override fun getLayoutRes(): Int {
        return R.layout.year_zero_score_fragment
    }

    override fun createViewModel(): YearZeroScoreViewModel {
        return YearZeroScoreViewModel().apply {
            // Set before the view model is returned, so it is in place for the first load.
            // vs_empty becomes visible only when both lists exist and are empty; if either list is
            // null, the comparison with 0 is false and the view stays gone.
            pageNext = {
                closeHeaderOrFooter()
                this@YearZeroScoreFragment.view?.findViewById<View?>(R.id.vs_empty)?.run {
                    visibility =
                        if (viewModel?.zeroScoreList?.size == 0 && viewModel?.buildingZeroScores?.size == 0) View.VISIBLE else View.GONE
                }
                updateFooterAndTip()
                scoreAdapter?.notifyDataSetChanged()
                caseAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun isRefresh(): Boolean = true
    override fun isLoadMore(): Boolean = false
    override fun isPage(): Boolean = true
    /**
     * Loading is allowed only while the fragment is attached to its activity.
     */
    override fun canLoading(): Boolean {
        return isAdded
    }

    override fun fristLoading() {
        LogUtil.w("YearZeroScoreFragment", "fristLoading")
        // The view model's date is set to the current date before any list is loaded.
        viewModel?.date = DateUtils.getNowDate()
        getRvInfo()?.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        scoreAdapter =
            MonthlyZeroAdapter(viewModel?.zeroScoreList) { select, result ->
                result?.apply {
                    // A select value of true or null collapses the entry; only an explicit false
                    // loads its details.
                    if (select != false) {
                        this.scoreDetailsList.clear()
                        this.isSelect = false
                        scoreAdapter?.notifyDataSetChanged()
                    } else {
                        // Monthly entries use false and the fragment-wide buildingId. If the
                        // callback gets a null list, the old details are kept but the entry is
                        // still marked selected.
                        viewModel?.loadScoreList(
                            false,
                            viewModel?.buildingId,
                            result
                        ) { scoreList ->
                            scoreList?.let {
                                this@apply.scoreDetailsList.clear()
                                this@apply.scoreDetailsList.addAll(it)
                            }
                            this.isSelect = true
                            scoreAdapter?.notifyDataSetChanged()
                        }

                    }
                }
            }

        getRvInfo()?.adapter = scoreAdapter

        // The footer is inflated with no parent and is then added to scoreAdapter, so it scrolls
        // below the monthly entries.
        footerView =
            LayoutInflater.from(mActivity).inflate(R.layout.integration_item_case_zero_footer, null)
        scoreAdapter?.addFooterView(footerView)
        caseAdapter =
            CaseZeroMarkAdapter(viewModel?.buildingZeroScores) { select, result, caseZero ->
                result?.apply {
                    if (select != false) {
                        this.scoreDetailsList.clear()
                        this.isSelect = false
                        caseAdapter?.notifyDataSetChanged()
                    } else {
                        // Building entries pass true and the buildingId of the tapped group,
                        // caseZero, instead of the fragment-wide id.
                        viewModel?.loadScoreList(
                            true,
                            caseZero?.buildingId,
                            result
                        ) { scoreList ->
                            scoreList?.let {
                                this@apply.scoreDetailsList.clear()
                                this@apply.scoreDetailsList.addAll(it)
                            }
                            this.isSelect = true
                            caseAdapter?.notifyDataSetChanged()
                        }

                    }
                }
            }

        // The footer's inner RecyclerView needs its own layout manager, because it is separate
        // from the outer list.
        footerView?.findViewById<RecyclerView?>(R.id.rvCaseFooter)?.layoutManager =
            LinearLayoutManager(
                mActivity,
                RecyclerView.VERTICAL,
                false
            )
        footerView?.findViewById<RecyclerView?>(R.id.rvCaseFooter)?.adapter = caseAdapter
        footerView?.findViewById<RecyclerView?>(R.id.rvCaseFooter)?.visibility = View.VISIBLE
    }

    override fun refreshLoading() {
        LogUtil.w("YearZeroScoreFragment", "refreshLoading")
        viewModel?.loadFirst()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 切换footer
     */
    private fun updateFooterAndTip() {
        // When buildingZeroScores is null, size == 0 is false, so the footer is still shown.
        if (viewModel?.buildingZeroScores?.size == 0) {
            footerView?.visibility = View.GONE
            return
        }

        footerView?.visibility = View.VISIBLE
        footerView?.findViewById<TextView?>(R.id.tvRemindTip)?.run {
            // The tip text reports how many zero-score records the employee has in other
            // organizations, using totalZeroScore.
            this.text =
                "该员工在其他组织还有${viewModel?.totalZeroScore}次0分记录"
        }

    }
}
