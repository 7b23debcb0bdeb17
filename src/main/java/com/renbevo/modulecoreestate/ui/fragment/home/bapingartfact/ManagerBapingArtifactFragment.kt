/*
 * Shows a staff view of posters in a two-column grid, filtered by subsidiary, date range and sort
 * tab. initInfo registers for EventBus events and sets the starting range from
 * DateUtils.getWeekdays(). It builds the horizontal subsidiary list and the poster grid, fetches
 * the subsidiary list, and then loads the first page. Every filter change writes its value into
 * the view model (companyId, startTime, endTime, dateType or sortType) and calls loadFirst(). The
 * view model's pageNext callback then switches the empty view and redraws the grid. A choice made
 * in the search screen comes back as an EventBus message, and onEvent handles it the same way as a
 * tap in the list.
 */
package com.renbevo.modulecoreestate.ui.fragment.home.bapingartfact

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lorlatra.commonlibrary.model.constant.EVENT_BAPING_SEARCH_BUILDING
import com.lorlatra.commonlibrary.view.pop.DatePickerPopup
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.utils.json.GsonUtils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.BaPingArtifactAdapter
import com.renbevo.modulecoreestate.adapter.BaPingBuildingNameAdapter
import com.renbevo.modulecoreestate.model.request.BaPingBuildingEventRequest
import com.renbevo.modulecoreestate.model.viewmodel.manager.ManagerBaPingArtifactViewModel
import com.renbevo.modulecoreestate.ui.activity.bapingsearch.BaPingSearchBuildingActivity
import com.renbevo.modulecoreestate.ui.fragment.home.buildingposter.ManagerBuildingPosterFragment
import kotlinx.android.synthetic.main.fragment_manager_baping_artifact.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 坝屏-发海报 管理工具
 */
@SuppressLint("SetTextI18n", "NotifyDataSetChanged")
class ManagerBapingArtifactFragment : ViewPagerChildBaseFragment<ManagerBaPingArtifactViewModel>() {
    /**
     * 发海报 adapter
     */
    var artifactAdapter: BaPingArtifactAdapter? = null

    /**
     * 布局管理器
     */
    var layoutManager: StaggeredGridLayoutManager? = null

    /**
     * 日期选择弹窗
     */
    var datePopup: DatePickerPopup? = null

    /**
     * 楼盘选择
     */
    var buildingAdapter: BaPingBuildingNameAdapter? = null

    var extraValue: String? = null

    override fun getLayoutRes(): Int {
        return R.layout.fragment_manager_baping_artifact
    }

    override fun isPage(): Boolean {
        return true
    }

    override fun canLoading(): Boolean {
        return true
    }

    override fun fristLoading() {

    }

    override fun refreshLoading() {

    }

    override fun initInfo() {
        super.initInfo()
        // Registration is paired with the unregister call in onDestroy, so onEvent can receive
        // search results for as long as the fragment exists.
        EventBusUtils.getInstance().register(this)
        val startAndEnd = DateUtils.getWeekdays()
        tvSearchBuilding.text = "搜索子公司"
        viewModel?.startTime = startAndEnd[0]
        // endTime is left null when the first and last day are equal, so the label then shows only
        // "日期: <start>" with no "至" part.
        viewModel?.endTime = if (startAndEnd[0] != startAndEnd[1]) startAndEnd[1] else null
        tvSelectTime.text = "日期: ${viewModel?.startTime}${if (viewModel?.endTime != null) "至${viewModel?.endTime}" else ""}"

        // The adapter is only created when mActivity is non-null. A tap shows the detail link for
        // every position except 0, stores the item's orgId as companyId, renames the header,
        // redraws the list so the selection mark moves, and reloads page one.
        buildingAdapter = mActivity?.let { activity ->
            BaPingBuildingNameAdapter(activity, viewModel?.buildingList, { position, item ->
                if (position == 0) {
                    tvViewDetail.visibility = View.GONE
                } else {
                    tvViewDetail.visibility = View.VISIBLE
                }

                viewModel?.companyId = item.orgId
                tvOrgName.text = item.name
                buildingAdapter?.notifyDataSetChanged()
                viewModel?.loadFirst()
            })
        }
        rvBuildingList.adapter = buildingAdapter
        rvBuildingList.layoutManager = LinearLayoutManager(mActivity).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        // This instance is also what createLayoutManager returns, so it must exist before the base
        // class asks for it.
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // mActivity!! throws if the fragment is not attached. The second callback hides the
        // loading dialog, but only while the fragment is visible to the user; pageNext shows that
        // dialog under the same condition.
        artifactAdapter = BaPingArtifactAdapter(mActivity!!, viewModel?.posterList, { item ->

        }, {
            if (userVisibleHint) {
                hideLoadingDialog()
            }
        })
        rvInfo?.adapter = artifactAdapter
        // The first page is loaded only after the subsidiary list returns. The header takes the
        // first entry's name when the list is not empty, but companyId is not changed here, so
        // that load uses whatever companyId the view model already holds.
        viewModel?.managerGetCompanyList {
            viewModel?.buildingList?.let { list ->
                if (list.size != 0) {
                    tvOrgName.text = list[0].name
                }
            }
            viewModel?.loadFirst()
            buildingAdapter?.notifyDataSetChanged()
        }
    }

    override fun initListener() {
        super.initListener()
        // The scroll listener is the nested class from ManagerBuildingPosterFragment, reused here
        // unchanged.
        rvInfo?.addOnScrollListener(ManagerBuildingPosterFragment.ScrollListener())
        // The popup result is applied only when startTime is non-null. endTime may be null, in
        // which case the label shows a single day. The year argument is not used.
        datePopup = DatePickerPopup(mActivity!!) { year, startTime, endTime ->
            if (startTime != null) {
                viewModel?.startTime = startTime
                viewModel?.endTime = endTime
                tvSelectTime.text = "日期: ${viewModel?.startTime}${if (viewModel?.endTime != null) "至${viewModel?.endTime}" else ""}"
                viewModel?.loadFirst()
            }
        }
        rbThisWeek.setOnClickListener {
            onThisWeekClick(it)
        }
        rbThisMonth.setOnClickListener {
            onThisMonthClick(it)
        }
        rbCustom.setOnClickListener {
            onCustomClick(it)
        }
        // sortType is set before updateTabStyles so that the "最新" tab is drawn as selected from
        // the start.
        viewModel?.sortType = "0"
        updateTabStyles()
        tvNew.setOnClickListener {
            onNewTabClick(it)
        }
        tvSendMost.setOnClickListener {
            onSendMostTabClick(it)
        }
        tvScanQRCodesMost.setOnClickListener {
            onScanQrTabClick(it)
        }
        tvISend.setOnClickListener {
            onISendTabClick(it)
        }
        tvViewDetail.setOnClickListener {
            onViewDetailClick(it)
        }
        llSearchBuilding.setOnClickListener {
            onSearchBuildingClick(it)
        }
    }

    override fun createViewModel(): ManagerBaPingArtifactViewModel? {
        // pageNext runs after the view model loads a page. An empty posterList shows vs_empty.
        // Otherwise the empty view is hidden and, if the fragment is visible, the loading dialog
        // is shown until the adapter's callback hides it.
        return ManagerBaPingArtifactViewModel().apply {
            pageNext = {
                if (viewModel?.posterList?.size == 0) {
                    vs_empty.visibility = View.VISIBLE
                } else {
                    vs_empty.visibility = View.GONE
                    if (userVisibleHint) {
                        this.showLoadingDialog()
                    }
                }
                artifactAdapter?.notifyDataSetChanged()
                closeHeaderOrFooter()
            }
        }
    }

    /**
     * 根据排序类型更新标签样式（选中项加粗高亮，其余置灰）
     */
    private fun updateTabStyles() {
        // Nothing changes if the activity is null. A null sortType becomes "", and "" or any value
        // outside "0" to "3" matches no branch, so the tabs keep their previous styles.
        activity?.let { activity ->
            when (this.viewModel?.sortType ?: "") {
                "0" -> {
                    tvNew.setTextColor(ContextCompat.getColor(activity, R.color.clib_color_333333))
                    tvSendMost.setTextColor(ContextCompat.getColor(activity, R.color.color_999999))
                    tvScanQRCodesMost.setTextColor(ContextCompat.getColor(activity, R.color.color_999999))
                    tvISend.setTextColor(ContextCompat.getColor(activity, R.color.color_999999))

                    tvNew.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tvSendMost.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tvScanQRCodesMost.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tvISend.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                "1" -> {
                    tvNew.setTextColor(ContextCompat.getColor(activity, R.color.color_999999))
                    tvSendMost.setTextColor(ContextCompat.getColor(activity, R.color.clib_color_333333))
                    tvScanQRCodesMost.setTextColor(ContextCompat.getColor(activity, R.color.color_999999))
                    tvISend.setTextColor(ContextCompat.getColor(activity, R.color.color_999999))

                    tvNew.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tvSendMost.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tvScanQRCodesMost.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tvISend.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
                "2" -> {
                    tvNew.setTextColor(ContextCompat.getColor(activity, R.color.color_999999))
                    tvSendMost.setTextColor(ContextCompat.getColor(activity, R.color.color_999999))
                    tvScanQRCodesMost.setTextColor(ContextCompat.getColor(activity, R.color.clib_color_333333))
                    tvISend.setTextColor(ContextCompat.getColor(activity, R.color.color_999999))

                    tvNew.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tvSendMost.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tvScanQRCodesMost.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tvISend.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }

                "3" -> {
                    tvNew.setTextColor(ContextCompat.getColor(activity, R.color.color_999999))
                    tvSendMost.setTextColor(ContextCompat.getColor(activity, R.color.color_999999))
                    tvScanQRCodesMost.setTextColor(ContextCompat.getColor(activity, R.color.color_999999))
                    tvISend.setTextColor(ContextCompat.getColor(activity, R.color.clib_color_333333))

                    tvNew.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tvSendMost.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tvScanQRCodesMost.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tvISend.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }

            }
        }

    }

    /**
     * 自定义统计
     */
    private fun onCustomClick(view: View) {
        // Each handler with this guard continues only when Utils.isFastDoubleClick() returns true.
        if (!Utils.isFastDoubleClick()) return
        // dateType becomes CUSTOM as soon as the popup opens, whether or not a date is later
        // picked. The popup starts from the range currently held by the view model.
        viewModel?.dateType = "CUSTOM"
        datePopup?.setDateRange(viewModel?.startTime, viewModel?.endTime, 1)
        datePopup?.showAsDropDown(rbCustom)
    }

    /**
     * 本月统计
     */
    private fun onThisMonthClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        // Tapping the month again while THIS_MONTH is active does nothing. Switching recomputes
        // the range, rewrites the label using the same single-day rule as initInfo, and reloads
        // from page one.
        if (viewModel?.dateType != "THIS_MONTH") {
            val interval = DateUtils.getMonthDays()// 获取当年当月第一天和最后一天
            viewModel?.startTime = interval[0]
            viewModel?.endTime = if (interval[0] != interval[1]) interval[1] else null
            tvSelectTime.text = "日期: ${viewModel?.startTime}${if (viewModel?.endTime != null) "至${viewModel?.endTime}" else ""}"
            viewModel?.dateType = "THIS_MONTH"
            viewModel?.loadFirst()
        }
    }

    /**
     * 本周统计
     */
    private fun onThisWeekClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        // Same pattern as the month handler. The range comes from DateUtils.getWeekdays(), and
        // repeat taps while THIS_WEEK is active are ignored.
        if (viewModel?.dateType != "THIS_WEEK") {
            val interval: Array<String?> = DateUtils.getWeekdays() // 获取本周第一天和最后一天
            viewModel?.startTime = interval[0]
            viewModel?.endTime = if (interval[0] != interval[1]) interval[1] else null
            tvSelectTime.text = "日期: ${viewModel?.startTime}${if (viewModel?.endTime != null) "至${viewModel?.endTime}" else ""}"
            viewModel?.dateType = "THIS_WEEK"
            viewModel?.loadFirst()

        }
    }

    /**
     * 最新
     */
    private fun onNewTabClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        // Re-selecting the current tab is ignored. A change updates sortType first, then the tab
        // styles (which read sortType), then reloads.
        if (this.viewModel?.sortType != "0") {
            this.viewModel?.sortType = "0" // 0-最新 1-发送最多 2-扫码最多 3-我发送的
            updateTabStyles()
            this.viewModel?.loadFirst()
        }
    }

    /**
     * 发送最多
     */
    private fun onSendMostTabClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        // Same guard-restyle-reload order as the "最新" tab, for sortType "1".
        if (this.viewModel?.sortType != "1") {
            this.viewModel?.sortType = "1" // 0-最新 1-发送最多 2-扫码最多 3-我发送的
            updateTabStyles()
            this.viewModel?.loadFirst()
        }
    }

    /**
     * 扫码最多
     */
    private fun onScanQrTabClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        // Same guard-restyle-reload order as the "最新" tab, for sortType "2".
        if (this.viewModel?.sortType != "2") {
            this.viewModel?.sortType = "2" // 0-最新 1-发送最多 2-扫码最多 3-我发送的
            updateTabStyles()
            this.viewModel?.loadFirst()
        }
    }

    /**
     * 我发送的
     */
    private fun onISendTabClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        // Same guard-restyle-reload order as the "最新" tab, for sortType "3".
        if (this.viewModel?.sortType != "3") {
            this.viewModel?.sortType = "3" // 0-最新 1-发送最多 2-扫码最多 3-我发送的
            updateTabStyles()
            this.viewModel?.loadFirst()
        }
    }

    /**
     * 查看详情
     */
    private fun onViewDetailClick(view: View) {
        // The current filters are forwarded straight from the view model: company, name, range,
        // date type and sort. This link is only visible when a position other than 0 is selected.
        RoutePaths.openBapingArtifactWithCompany(
            viewModel?.companyId,
            viewModel?.orgName,
            viewModel?.startTime,
            viewModel?.endTime,
            viewModel?.dateType,
            viewModel?.sortType,
            0
        )
    }

    /**
     * 搜索子公司
     */
    private fun onSearchBuildingClick(view: View) {
        if (!Utils.isFastDoubleClick()) return
        // The search screen opens only when a subsidiary list has been loaded. Its choice comes
        // back through onEvent rather than as an activity result.
        this.viewModel?.let {
            it.buildingList?.let { buildingList ->
                BaPingSearchBuildingActivity.start(mActivity!!, buildingList, 1, 1)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the subscriber that initInfo registered, so the bus stops delivering events
        // to this fragment.
        EventBusUtils.getInstance().unregister(this)
    }

    override fun createLayoutManager() =
        layoutManager?.apply {
            // Gap strategy 0 is StaggeredGridLayoutManager.GAP_HANDLING_NONE, so items are never
            // moved between the two columns to fill gaps.
            setGapStrategy(0)
        }

    /**
     * 当前页EventBus 回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg){
        // Only EVENT_BAPING_SEARCH_BUILDING is handled; any other message type is ignored.
        when(msg.type){
            EVENT_BAPING_SEARCH_BUILDING->{
                // The payload is JSON in msg.jsonString. If parsing yields null, the let block is
                // skipped and nothing changes.
                val requestEvent = GsonUtils().fromJson(msg.jsonString, BaPingBuildingEventRequest::class.java)
                requestEvent?.let { event->
                    if (event.type == 1) {
                        val requestPosition = event.position
                        // Mirrors a tap in the list: it moves the selection mark to the returned
                        // position and scrolls it into view. It applies the same position-0 rule
                        // for the detail link, then stores orgId, renames the header and reloads
                        // page one.
                        buildingAdapter?.selectedPosition = requestPosition
                        rvBuildingList.smoothScrollToPosition(requestPosition)
                        if (requestPosition == 0) {
                            tvViewDetail.visibility = View.GONE
                        } else {
                            tvViewDetail.visibility = View.VISIBLE
                        }

                        viewModel?.companyId = event.orgId
                        tvOrgName.text = event.name
                        buildingAdapter?.notifyDataSetChanged()
                        viewModel?.loadFirst()
                    }
                }
            }
        }
    }
}
