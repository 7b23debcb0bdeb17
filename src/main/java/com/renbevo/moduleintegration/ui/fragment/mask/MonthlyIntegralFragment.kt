/*
 * Shows a score list for one date in a RecyclerView inside a ViewPager page, backed by a
 * MonthlyIntegralViewModel. fristLoading sets the view model's date to today, binds a
 * MonthlyMaskAdapter to the view model's scoreList and registers for EventBus messages.
 * refreshLoading asks the view model for its first page. After each load the view model calls
 * pageNext, which closes the header or footer, toggles the empty view and redraws the list. A
 * sticky refresh event can replace the stored date between loads.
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
import com.renbevo.moduleintegration.adapter.mask.MonthlyMaskAdapter
import com.renbevo.moduleintegration.model.viewmodel.mask.MonthlyIntegralViewModel
import kotlinx.android.synthetic.main.monthly_integral_fragment.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MonthlyIntegralFragment : ViewPagerChildBaseFragment<MonthlyIntegralViewModel>() {

    var adapter: MonthlyMaskAdapter? = null

    override fun createViewModel(): MonthlyIntegralViewModel {
        return MonthlyIntegralViewModel().apply {
            // Runs after each load. An empty list shows vs_empty. If the view model or list is
            // missing, size gives null, and null == 0 is false, so the empty view stays hidden.
            pageNext = {
                closeHeaderOrFooter()
                //判断当前页面有没有数据
                vs_empty.visibility = if (viewModel?.scoreList?.size == 0) View.VISIBLE else View.GONE
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.monthly_integral_fragment
    }

    /**
     * Loading is allowed only while the fragment is added to its activity.
     */
    override fun canLoading(): Boolean {
        return isAdded
    }

    override fun fristLoading() {
        LogUtil.w("MonthlyIntegralFragment", "fristLoading")
        EventBusUtils.getInstance().register(this)
        viewModel?.date = DateUtils.getNowDate()
        adapter = MonthlyMaskAdapter(viewModel?.scoreList)
        rvInfo?.layoutManager = LinearLayoutManager(mActivity)
        rvInfo?.adapter = adapter
    }

    /**
     * With isLoadMore and isPage below, these flags tell the base fragment to offer refresh and
     * paging but not load-more.
     */
    override fun isRefresh(): Boolean {
        return true
    }

    override fun isLoadMore(): Boolean {
        return false
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun refreshLoading() {
        LogUtil.w("MonthlyIntegralFragment", "refreshLoading")
        viewModel?.loadFirst()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.getInstance().unregister(this)
    }

    /**
     * Because it is sticky, EventBus also delivers the last posted event of this type at
     * registration. A blank jsonString leaves the current date in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(msg: EventBusMsg) {
        if (msg.type == EVENT_BUS_REFRESH_MASK_DETAILS_VIEW) {
            LogUtil.w("MonthlyIntegralFragment", "onEvent =" + msg.jsonString)
            if (StringUtls.isNotEmpty(msg.jsonString)) {
                viewModel?.date = msg.jsonString
            }
        }
    }

}
