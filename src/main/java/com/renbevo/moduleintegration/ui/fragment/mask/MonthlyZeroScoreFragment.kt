/*
 * Lists zero-score entries for one date, with rows that expand to show their score details loaded
 * on demand. fristLoading sets the view model's date to today and registers for EventBus messages.
 * It also builds a MonthlyZeroAdapter over zeroScoreList whose callback either collapses a row or
 * fetches its details through loadScoreList. refreshLoading reloads the first page, and the view
 * model's pageNext hook toggles the empty view and redraws the list after each load. Refresh
 * events on the bus only update the stored date.
 */
package com.renbevo.moduleintegration.ui.fragment.mask

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_REFRESH_MASK_DETAILS_VIEW
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.LogUtil
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.moduleintegration.R
import com.renbevo.moduleintegration.adapter.mask.MonthlyZeroAdapter
import com.renbevo.moduleintegration.model.viewmodel.mask.MonthlyZeroScoreViewModel
import kotlinx.android.synthetic.main.monthly_zero_score_fragment.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MonthlyZeroScoreFragment : ViewPagerChildBaseFragment<MonthlyZeroScoreViewModel>() {

    var adapter: MonthlyZeroAdapter? = null

    override fun createViewModel(): MonthlyZeroScoreViewModel {
        return MonthlyZeroScoreViewModel().apply {
            // As in the other mask pages, vs_empty shows only for a list of size 0. A null view
            // model or list leaves it hidden.
            pageNext = {
                closeHeaderOrFooter()
                //判断当前页面有没有数据
                vs_empty.visibility = if (viewModel?.zeroScoreList?.size == 0) View.VISIBLE else View.GONE
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.monthly_zero_score_fragment
    }

    override fun isRefresh(): Boolean {
        return true
    }

    override fun isLoadMore(): Boolean {
        return false
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun canLoading(): Boolean {
        return isAdded
    }

    override fun fristLoading() {
        LogUtil.w("MonthlyZeroScoreFragment", "fristLoading")
        EventBusUtils.getInstance().register(this)
        viewModel?.date = DateUtils.getNowDate()
        // Each click-driven callback call carries a flag and the row's bean; a null bean is
        // ignored. The lambda reads the adapter field, so it redraws through the adapter this
        // statement stores.
        adapter = MonthlyZeroAdapter(viewModel?.zeroScoreList) { b, zeroBean ->
            zeroBean?.let {
                // only an explicit false loads the details; anything else collapses the item
                if (b != false) {
                    zeroBean.scoreDetailsList.clear()
                    zeroBean.isSelect = false
                    adapter?.notifyDataSetChanged()
                } else {
                    // For example, a reply of three rows replaces the item's details with those
                    // three and marks it selected. A null reply keeps the old details but still
                    // marks the item selected.
                    viewModel?.loadScoreList(zeroBean) { list ->
                        list?.let {
                            zeroBean.scoreDetailsList.clear()
                            zeroBean.scoreDetailsList.addAll(it)
                        }
                        zeroBean.isSelect = true
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
        rvInfo?.layoutManager = LinearLayoutManager(mActivity)
        rvInfo?.adapter = adapter
    }

    /**
     * Only wraps loadFirst so refreshLoading has a single entry point for reloading page one.
     */
    private fun reloadFirst() {
        viewModel?.loadFirst()
    }

    override fun refreshLoading() {
        LogUtil.w("MonthlyZeroScoreFragment", "refreshLoading")
        reloadFirst()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.getInstance().unregister(this)
    }

    /**
     * Sticky, so the most recent refresh event is also delivered when fristLoading registers. Only
     * a non-empty jsonString replaces the date.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(msg: EventBusMsg) {
        if (msg.type == EVENT_BUS_REFRESH_MASK_DETAILS_VIEW) {
            LogUtil.w("MonthlyZeroScoreFragment", "onEvent =" + msg.jsonString)
            if (StringUtls.isNotEmpty(msg.jsonString)) {
                viewModel?.date = msg.jsonString
            }
        }
    }

}
