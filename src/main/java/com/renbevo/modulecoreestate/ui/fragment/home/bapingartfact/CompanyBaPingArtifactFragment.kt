/*
 * Shows a company's posters in a two-column staggered grid and lets the user narrow them by date
 * range, sort tab, and company or building scope. Every filter change writes one value into the
 * view model (startTime, endTime, dateType, sortType, companyId or buildingId) and then calls
 * loadFirst. The view model's pageNext callback then toggles the empty view and redraws the grid.
 * initInfo builds the adapters and layout manager, restores or defaults the filters, and requests
 * the building list; the first page load starts only when that list returns. A building can be
 * picked from the horizontal name strip or from a search screen whose choice arrives as an
 * EventBus message, and both paths go through scopeTo.
 */
package com.renbevo.modulecoreestate.ui.fragment.home.bapingartfact

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lorlatra.commonlibrary.model.constant.EVENT_BAPING_SEARCH_BUILDING
import com.lorlatra.commonlibrary.view.pop.DatePickerPopup
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.model.result.EventBusMsg
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.EventBusUtils
import com.renbevo.module_base_component.utils.StringUtls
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
 * 海报白瓶-公司
 */
@SuppressLint("SetTextI18n", "NotifyDataSetChanged")
class CompanyBaPingArtifactFragment : ViewPagerChildBaseFragment<ManagerBaPingArtifactViewModel>() {

    /**
     * 列表适配器
     */
    var infoAdapter: BaPingArtifactAdapter? = null

    /**
     * 瀑布流
     */
    var staggeredLayoutManager: StaggeredGridLayoutManager? = null

    /**
     * 日期选择弹窗
     */
    var datePopup: DatePickerPopup? = null

    /**
     * 楼盘列表适配器
     */
    var buildingAdapter: BaPingBuildingNameAdapter? = null

    var extraData: String? = null

    /**
     * Builds the view model and hooks pageNext, which runs after a page of posters loads. An empty
     * posterList shows vs_empty. Otherwise vs_empty is hidden and, while the fragment is visible
     * to the user, a loading dialog is shown, which the grid adapter's callback set in initInfo
     * hides. In both cases the grid is redrawn and the header or footer refresh state is closed.
     */
    override fun createViewModel(): ManagerBaPingArtifactViewModel =
        ManagerBaPingArtifactViewModel().apply {
            pageNext = {
                val isEmpty = (viewModel?.posterList?.isEmpty() == true)
                if (!isEmpty) {
                    requireView().findViewById<View>(R.id.vs_empty).visibility = View.GONE
                    if (userVisibleHint) showLoadingDialog()
                } else {
                    requireView().findViewById<View>(R.id.vs_empty).visibility = View.VISIBLE
                }
                infoAdapter?.notifyDataSetChanged()
                closeHeaderOrFooter()
            }
        }

    override fun canLoading(): Boolean = true

    /**
     * No load starts here; the first loadFirst call is made from initInfo once the building list
     * has returned.
     */
    override fun fristLoading() {}

    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        // Gap strategy 0 is StaggeredGridLayoutManager.GAP_HANDLING_NONE, so items are not moved
        // between columns to close gaps. The manager is created in initInfo, so this returns null
        // if called before that.
        staggeredLayoutManager?.setGapStrategy(0)
        return staggeredLayoutManager
    }

    override fun isPage(): Boolean = true

    override fun refreshLoading() {}

    override fun getLayoutRes(): Int = R.layout.fragment_manager_baping_artifact

    override fun initInfo() {
        super.initInfo()
        // Paired with the unregister in onDestroy; while registered, onEvent receives building
        // choices sent as EventBus messages.
        EventBusUtils.getInstance().register(this)
        // 关闭三个点的listdate
        requireView().findViewById<TextView>(R.id.tvViewDetail).visibility = View.GONE
        // 楼盘字段导航
        buildingAdapter = mActivity?.let { activity ->
            BaPingBuildingNameAdapter(activity, viewModel?.buildingList, { position, item ->
                scopeTo(position, item.orgId, item.buildingStatus)
                // Runs after scopeTo has set companyId or buildingId, so the following loadFirst
                // queries the new scope. The header shows the tapped item's name, and the strip is
                // redrawn.
                requireView().findViewById<TextView>(R.id.tvOrgName).text = item.name
                buildingAdapter?.notifyDataSetChanged()
                viewModel?.loadFirst()
            })
        }
        requireView().findViewById<RecyclerView>(R.id.rvBuildingList).adapter = buildingAdapter
        // The building strip lays its names out in one horizontal row.
        requireView().findViewById<RecyclerView>(R.id.rvBuildingList).layoutManager = LinearLayoutManager(mActivity).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        // 列表瀑布流
        staggeredLayoutManager = StaggeredGridLayoutManager(
            2, StaggeredGridLayoutManager.VERTICAL
        )

        // 列表数据视图
        infoAdapter = BaPingArtifactAdapter(mActivity!!, viewModel?.posterList, { }) {
            // The grid adapter calls back here to hide the loading dialog that pageNext shows for
            // a non-empty page, again only while the fragment is visible to the user.
            if (userVisibleHint) hideLoadingDialog()
        }
        rvInfo?.adapter = infoAdapter

        // Restores the date radio from a kept dateType: THIS_WEEK and THIS_MONTH check their own
        // buttons, and any other value, such as CUSTOM, checks rbCustom. A null dateType checks no
        // button here.
        if (viewModel?.dateType != null) {
            when (viewModel?.dateType) {
                "THIS_WEEK" -> requireView().findViewById<RadioButton>(R.id.rbThisWeek).isChecked =
                    true

                "THIS_MONTH" -> requireView().findViewById<RadioButton>(R.id.rbThisMonth).isChecked =
                    true

                else -> requireView().findViewById<RadioButton>(R.id.rbCustom).isChecked = true
            }
        }

        // sortType defaults to "0", the latest tab, when unset; either way the four tab labels are
        // restyled to match it.
        if (viewModel?.sortType != null) {
            updateTabStyles()
        } else {
            viewModel?.sortType = "0"
            updateTabStyles()
        }
        // With no saved startTime, the filter defaults to the current week, using entries 0 and 1
        // of DateUtils.getWeekdays as start and end. When both days are equal, endTime stays null
        // and the label reads "日期: " plus the start date alone; otherwise it reads start, "至",
        // end. dateType is set after the radio restore above, so this default checks no radio
        // button in this pass.
        if (StringUtls.isEmpty(viewModel?.startTime)) {
            val weekdays = DateUtils.getWeekdays()
            val startDate = weekdays[0]
            val endDate = weekdays[1]
            viewModel?.startTime = startDate
            viewModel?.endTime = if (startDate == endDate) null else endDate
            requireView().findViewById<TextView>(R.id.tvSelectTime).text =
                "日期: ${viewModel?.startTime}${if (viewModel?.endTime == null) "" else "至${viewModel?.endTime}"}"
            viewModel?.dateType = "THIS_WEEK"
        } else {
            // A saved range is shown as it is, using the same start-only or start至end format.
            requireView().findViewById<TextView>(R.id.tvSelectTime).text =
                "日期: ${viewModel?.startTime}${if (viewModel?.endTime == null) "" else "至${viewModel?.endTime}"}"
        }
        // Fetches the building list first. Its callback puts the first entry's name in the header
        // when the list is non-empty, starts the first page load, and redraws the strip. No
        // scopeTo call is made here, so companyId and buildingId keep whatever the view model
        // already holds.
        viewModel?.managerGetBuildingList(
            next = {
                viewModel?.buildingList?.let { list ->
                    if (list.size != 0) {
                        requireView().findViewById<TextView>(R.id.tvOrgName).text = list[0].name
                    }
                }
                viewModel?.loadFirst()
                buildingAdapter?.notifyDataSetChanged()
            }
        )
    }

    override fun initListener() {
        super.initListener()
        rvInfo?.addOnScrollListener(ManagerBuildingPosterFragment.ScrollListener())
        // 日期选择
        datePopup = DatePickerPopup(mActivity!!) { _, startDate, endDate ->
            if (startDate == null) return@DatePickerPopup
            // The popup result is ignored when no start date is chosen. A null endDate is stored
            // as it is and shows as a single-day label, then the list reloads from the first page.
            viewModel?.startTime = startDate
            viewModel?.endTime = endDate
            requireView().findViewById<TextView>(R.id.tvSelectTime).text =
                "日期: ${viewModel?.startTime}${if (viewModel?.endTime == null) "" else "至${viewModel?.endTime}"}"
            viewModel?.loadFirst()
        }
        // Date radios and sort tabs each write one filter field and reload. Their handlers return
        // early when Utils.isFastDoubleClick() gives false or when the chosen value is already
        // active.
        requireView().findViewById<RadioButton>(R.id.rbThisWeek).setOnClickListener(this::onThisWeekClick)
        requireView().findViewById<RadioButton>(R.id.rbThisMonth).setOnClickListener(this::onThisMonthClick)
        requireView().findViewById<RadioButton>(R.id.rbCustom).setOnClickListener(this::onCustomDateClick)
        requireView().findViewById<TextView>(R.id.tvNew).setOnClickListener(this::onNewTabClick)
        requireView().findViewById<TextView>(R.id.tvSendMost).setOnClickListener(this::onSendMostTabClick)
        requireView().findViewById<TextView>(R.id.tvScanQRCodesMost)
            .setOnClickListener(this::onScanQRCodesMostTabClick)
        requireView().findViewById<TextView>(R.id.tvISend).setOnClickListener(this::onISendTabClick)
        requireView().findViewById<LinearLayout>(R.id.llSearchBuilding)
            .setOnClickListener(this::onSearchBuildingClick)
    }

    /**
     * 本周
     */
    private fun onThisWeekClick(view: View?) {
        if (!Utils.isFastDoubleClick()) return
        // Re-tapping the active week range does nothing, so no duplicate load starts.
        if (viewModel?.dateType == "THIS_WEEK") return
        // Same range rule as the default in initInfo: entries 0 and 1 of getWeekdays, with endTime
        // nulled when both are equal.
        val weekdays = DateUtils.getWeekdays()
        val startDate = weekdays[0]
        val endDate = weekdays[1]
        viewModel?.startTime = startDate
        viewModel?.endTime = if (startDate == endDate) null else endDate
        requireView().findViewById<TextView>(R.id.tvSelectTime).text =
            "日期: ${viewModel?.startTime}${if (viewModel?.endTime == null) "" else "至${viewModel?.endTime}"}"
        viewModel?.dateType = "THIS_WEEK"
        viewModel?.loadFirst()
    }

    /**
     * 本月
     */
    private fun onThisMonthClick(view: View?) {
        if (!Utils.isFastDoubleClick()) return
        if (viewModel?.dateType == "THIS_MONTH") return
        // Uses entries 0 and 1 of DateUtils.getMonthDays as the range, with the same single-day
        // rule as the week.
        val monthDays = DateUtils.getMonthDays()
        val startDate = monthDays[0]
        val endDate = monthDays[1]
        viewModel?.startTime = startDate
        viewModel?.endTime = if (startDate == endDate) null else endDate
        requireView().findViewById<TextView>(R.id.tvSelectTime).text =
            "日期: ${viewModel?.startTime}${if (viewModel?.endTime == null) "" else "至${viewModel?.endTime}"}"
        viewModel?.dateType = "THIS_MONTH"
        viewModel?.loadFirst()
    }

    /**
     * 自定义
     */
    private fun onCustomDateClick(view: View?) {
        if (!Utils.isFastDoubleClick()) return
        // dateType becomes CUSTOM as soon as the popup opens, even if no date is then picked. A
        // later tap on 本周 or 本月 is therefore not skipped by their same-type checks.
        viewModel?.dateType = "CUSTOM"
        // The popup opens on the current range, anchored below rbCustom; the chosen dates come
        // back through the callback built in initListener.
        datePopup?.setDateRange(viewModel?.startTime, viewModel?.endTime, 1)
        datePopup?.showAsDropDown(requireView().findViewById<View>(R.id.rbCustom))
    }

    /**
     * 最新切换
     */
    private fun onNewTabClick(view: View?) {
        if (!Utils.isFastDoubleClick()) return
        // sortType values map to tabs: "0" 最新, "1" 发送最多, "2" 扫码最多, "3" 我发送的. A tap on the active
        // tab returns without reloading.
        if (viewModel?.sortType == "0") return
        viewModel?.sortType = "0"
        updateTabStyles()
        viewModel?.loadFirst()
    }

    /**
     * 发送最多切换
     */
    private fun onSendMostTabClick(view: View?) {
        if (!Utils.isFastDoubleClick()) return
        if (viewModel?.sortType == "1") return
        viewModel?.sortType = "1"
        updateTabStyles()
        viewModel?.loadFirst()
    }

    /**
     * 扫码最多切换
     */
    private fun onScanQRCodesMostTabClick(view: View?) {
        if (!Utils.isFastDoubleClick()) return
        if (viewModel?.sortType == "2") return
        viewModel?.sortType = "2"
        updateTabStyles()
        viewModel?.loadFirst()
    }

    /**
     * 我发送的
     */
    private fun onISendTabClick(view: View?) {
        if (!Utils.isFastDoubleClick()) return
        if (viewModel?.sortType == "3") return
        // Only these tab handlers change sortType after initInfo, and each restyles the tabs
        // before the reload.
        viewModel?.sortType = "3"
        updateTabStyles()
        viewModel?.loadFirst()
    }

    private fun updateTabStyles() {
        // Returns without styling when the fragment has no activity to resolve colors from. The
        // active tab gets clib_color_333333 in bold and the other three get color_999999 in normal
        // weight. A sortType outside "0" to "3" leaves the styles unchanged.
        val context = activity ?: return
        when (viewModel?.sortType) {
            "0" -> {
                requireView().findViewById<TextView>(R.id.tvNew).setTextColor(ContextCompat.getColor(context, R.color.clib_color_333333))
                requireView().findViewById<TextView>(R.id.tvSendMost).setTextColor(ContextCompat.getColor(context, R.color.color_999999))
                requireView().findViewById<TextView>(R.id.tvScanQRCodesMost).setTextColor(ContextCompat.getColor(context, R.color.color_999999))
                requireView().findViewById<TextView>(R.id.tvISend).setTextColor(ContextCompat.getColor(context, R.color.color_999999))
                requireView().findViewById<TextView>(R.id.tvNew).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                requireView().findViewById<TextView>(R.id.tvSendMost).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                requireView().findViewById<TextView>(R.id.tvScanQRCodesMost).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                requireView().findViewById<TextView>(R.id.tvISend).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            "1" -> {
                requireView().findViewById<TextView>(R.id.tvNew).setTextColor(ContextCompat.getColor(context, R.color.color_999999))
                requireView().findViewById<TextView>(R.id.tvSendMost).setTextColor(ContextCompat.getColor(context, R.color.clib_color_333333))
                requireView().findViewById<TextView>(R.id.tvScanQRCodesMost).setTextColor(ContextCompat.getColor(context, R.color.color_999999))
                requireView().findViewById<TextView>(R.id.tvISend).setTextColor(ContextCompat.getColor(context, R.color.color_999999))
                requireView().findViewById<TextView>(R.id.tvNew).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                requireView().findViewById<TextView>(R.id.tvSendMost).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                requireView().findViewById<TextView>(R.id.tvScanQRCodesMost).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                requireView().findViewById<TextView>(R.id.tvISend).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            "2" -> {
                requireView().findViewById<TextView>(R.id.tvNew).setTextColor(ContextCompat.getColor(context, R.color.color_999999))
                requireView().findViewById<TextView>(R.id.tvSendMost).setTextColor(ContextCompat.getColor(context, R.color.color_999999))
                requireView().findViewById<TextView>(R.id.tvScanQRCodesMost).setTextColor(ContextCompat.getColor(context, R.color.clib_color_333333))
                requireView().findViewById<TextView>(R.id.tvISend).setTextColor(ContextCompat.getColor(context, R.color.color_999999))
                requireView().findViewById<TextView>(R.id.tvNew).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                requireView().findViewById<TextView>(R.id.tvSendMost).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                requireView().findViewById<TextView>(R.id.tvScanQRCodesMost).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                requireView().findViewById<TextView>(R.id.tvISend).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            "3" -> {
                requireView().findViewById<TextView>(R.id.tvNew).setTextColor(ContextCompat.getColor(context, R.color.color_999999))
                requireView().findViewById<TextView>(R.id.tvSendMost).setTextColor(ContextCompat.getColor(context, R.color.color_999999))
                requireView().findViewById<TextView>(R.id.tvScanQRCodesMost).setTextColor(ContextCompat.getColor(context, R.color.color_999999))
                requireView().findViewById<TextView>(R.id.tvISend).setTextColor(ContextCompat.getColor(context, R.color.clib_color_333333))
                requireView().findViewById<TextView>(R.id.tvNew).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                requireView().findViewById<TextView>(R.id.tvSendMost).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                requireView().findViewById<TextView>(R.id.tvScanQRCodesMost).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                requireView().findViewById<TextView>(R.id.tvISend).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
        }
    }

    /**
     * Sets the query scope for a strip position. Position 0 is the company: companyId takes orgId,
     * buildingId is cleared, and the status label is hidden. Any other position keeps companyId,
     * sets buildingId to orgId, and shows the label, whose text is 案前 through 结案 for status 1 to
     * 6. A null or other status leaves the previous text in place. For example, position 3 with
     * status 2 shows 案中 and filters by that building.
     */
    private fun scopeTo(position: Int, orgId: String?, buildingStatus: Int?) {
        if (position == 0) {
            viewModel?.companyId = orgId
            viewModel?.buildingId = null
            requireView().findViewById<TextView>(R.id.tvBuildingStatus).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvBuildingStatus).visibility = View.VISIBLE
            viewModel?.buildingId = orgId
            buildingStatus?.let {
                when (it.toInt()) {
                    1 -> requireView().findViewById<TextView>(R.id.tvBuildingStatus).text = "案前"
                    2 -> requireView().findViewById<TextView>(R.id.tvBuildingStatus).text = "案中"
                    3 -> requireView().findViewById<TextView>(R.id.tvBuildingStatus).text = "尾盘"
                    4 -> requireView().findViewById<TextView>(R.id.tvBuildingStatus).text = "停售"
                    5 -> requireView().findViewById<TextView>(R.id.tvBuildingStatus).text = "撤场"
                    6 -> requireView().findViewById<TextView>(R.id.tvBuildingStatus).text = "结案"
                }
            }
        }
    }

    /**
     * Runs on the main thread, so it can touch views directly. It acts only on
     * EVENT_BAPING_SEARCH_BUILDING messages whose JSON parses into a BaPingBuildingEventRequest
     * with type 1; all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        if (msg.type == EVENT_BAPING_SEARCH_BUILDING) {
            val buildingData =
                GsonUtils().fromJson(msg.jsonString, BaPingBuildingEventRequest::class.java)
            if (buildingData != null) {
                if (buildingData.type == 1) {
                    val newPosition = buildingData.position
                    // Like the tap handler, position 0 scopes the query to the company and any
                    // other position to the chosen building, with its status label, before
                    // loadFirst runs.
                    buildingAdapter?.selectedPosition = newPosition
                    // Scrolls the strip to the chosen position, so the strip's selection matches
                    // the searched building.
                    requireView().findViewById<RecyclerView>(R.id.rvBuildingList)
                        .smoothScrollToPosition(newPosition)
                    // The status comes from the local buildingList at the same position; getOrNull
                    // gives null when the position is outside the list, and the status text is
                    // then left as it was. The header name comes from the message, not from the
                    // list.
                    scopeTo(newPosition, buildingData.orgId, viewModel?.buildingList?.getOrNull(newPosition)?.buildingStatus)
                    requireView().findViewById<TextView>(R.id.tvOrgName).text = buildingData.name
                    buildingAdapter?.notifyDataSetChanged()
                    viewModel?.loadFirst()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after super.onDestroy; without this, EventBus would keep a registration for
        // a destroyed fragment and keep calling onEvent.
        EventBusUtils.getInstance().unregister(this)
    }

    /**
     * 搜索楼盘内名称
     */
    private fun onSearchBuildingClick(view: View?) {
        if (!Utils.isFastDoubleClick()) return
        // Opens the search screen only when buildingList is non-null, passing the whole list. A
        // building choice delivered as an EVENT_BAPING_SEARCH_BUILDING message is applied by
        // onEvent.
        viewModel?.buildingList?.let { list ->
            BaPingSearchBuildingActivity.start(
                mActivity!!,
                list,
                2,
                1
            )
        }
    }

}
