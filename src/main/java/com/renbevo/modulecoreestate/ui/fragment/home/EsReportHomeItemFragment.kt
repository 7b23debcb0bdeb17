/*
 * Shows a paged, refreshable list of reports inside EsReportHomeActivity, with an empty-state view
 * when no entries come back. initListener sets up the empty view, registers for EventBus, builds
 * the adapter over the view model's reportList and then calls loadFirst. Each load result reaches
 * the pageNext callback set in createViewModel, which redraws the adapter, closes the header or
 * footer and swaps the list and empty views.
 */
package com.renbevo.modulecoreestate.ui.fragment.home

import android.view.View
import com.lorlatra.commonlibrary.model.constant.EVENT_BUS_CREATE_REPORT
import com.lorlatra.commonlibrary.utils.WebLinkHelper
import com.lorlatra.commonlibrary.view.empty.EmptyOtherViewHolder
import com.renbevo.module_base_component.commom.base.RefreshBaseFragment
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.EsReportHomeAdapter
import com.renbevo.modulecoreestate.model.viewmodel.home.EsReportHomeChildViewModel
import com.renbevo.modulecoreestate.ui.activity.home.EsReportHomeActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.renbevo.module_base_component.constants.RoutePaths

class EsReportHomeItemFragment : RefreshBaseFragment<EsReportHomeChildViewModel>() {
    var adapter: EsReportHomeAdapter? = null
    var hostActivity: EsReportHomeActivity? = null
    var llReportEmptyRoot: View? = null

    override fun getLayoutRes(): Int {
        return R.layout.es_frag_report
    }

    override fun initListener() {
        super.initListener()

        llReportEmptyRoot = view?.findViewById(R.id.llReportEmptyRoot)
        // The empty view's action opens the create-report route with no prefilled ids, and does
        // nothing while mActivity is null.
        EmptyOtherViewHolder.createEmptyReport(llReportEmptyRoot!!) {
            mActivity?.let {
                RoutePaths.openEsCreateReport(null, null, null, null, null, null, it, -1)
            }
        }

        EventBusUtils.getInstance().register(this)

        // Throws ClassCastException if any other activity hosts this fragment.
        hostActivity = activity as EsReportHomeActivity

        // The second callback always opens the report web link; the third deletes only when
        // reportId is non-null, so entries without an id are ignored.
        adapter = EsReportHomeAdapter(mActivity!!, viewModel!!.reportList, {
            if (it.status != null && (it.status == "3" || it.status == "4")) {
                //状态为3或4时走路由跳转，否则打开创建报备页
                WebLinkHelper.openByType(mActivity!!, "report", it.customerId, it.buildingId, it.reportId)
            } else {
                // Any other status, null included, reopens the create-report route with this
                // report's customer, user-customer and report ids.
                RoutePaths.openEsCreateReport(it.customerId, it.userCustomerId, null, null, null, it.reportId, mActivity!!, -1)
            }
        }, {
            WebLinkHelper.openByType(mActivity!!, "report", it.customerId, it.buildingId, it.reportId)
        }, {
            it.reportId?.let { it1 ->
                viewModel?.deleteReport(it1)
            }
        })
        getRvInfo()?.adapter = adapter

        // If entries are already present, the list jumps to the top before the reload starts.
        if (viewModel!!.reportList.isNotEmpty()) {
            getRvInfo()?.scrollToPosition(0)
        }
        viewModel!!.loadFirst()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createViewModel(): EsReportHomeChildViewModel? {
        val reportHomeViewModel = EsReportHomeChildViewModel()
        // Runs after each load; the whole adapter is redrawn because it was built over reportList.
        reportHomeViewModel.pageNext = {
            adapter?.notifyDataSetChanged()
            closeHeaderOrFooter()
            hostActivity?.let {
                //关键字为空时才更新Tab
                if (reportHomeViewModel.customerNameOrPhone.isNullOrBlank()) {
                    it.updateTabTitles(viewModel?.reportList)
                }
            }
            if (reportHomeViewModel.reportList.isEmpty()) {
                llReportEmptyRoot?.visibility = View.VISIBLE
                getRootView()?.visibility = View.GONE
            } else {
                getRootView()?.visibility = View.VISIBLE
                llReportEmptyRoot?.visibility = View.GONE
            }
        }
        return reportHomeViewModel
    }

    override fun onDestroy() {
        super.onDestroy()
        // Registration happens in initListener, so events still arrive after onDestroyView until
        // this point.
        EventBusUtils.getInstance().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        // Other message types are ignored.
        if (msg.type == EVENT_BUS_CREATE_REPORT) {
            viewModel!!.loadFirst()
        }
    }

    fun identity(value: Int): Int {
        return value
    }

    override fun isPage(): Boolean {
        return true
    }
}
