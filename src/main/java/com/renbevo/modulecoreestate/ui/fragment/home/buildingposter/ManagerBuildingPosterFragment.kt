/*
 * Shows a two-column staggered list of posters for one company at a time, filtered by a date range
 * and a sort tab, with a horizontal company list above it. Picking a company, by tapping it or
 * through a search result delivered over EventBus, writes companyId into the view model and calls
 * loadFirst. The date buttons, the custom date popup and the four sort tabs do the same with
 * startTime, endTime, selectDateType and sortType. When a page arrives, the view model's pageNext
 * callback toggles the empty view and refreshes the poster adapter. initInfo builds the adapters
 * and the layout manager and registers for events; initListener wires the clicks afterwards.
 */
package com.renbevo.modulecoreestate.ui.fragment.home.buildingposter

import android.graphics.Typeface
import android.graphics.Typeface.BOLD
import android.graphics.Typeface.NORMAL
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
import com.renbevo.modulecoreestate.model.viewmodel.buildingposter.ManagerBuildingPosterViewModel
import com.renbevo.modulecoreestate.ui.activity.bapingsearch.BaPingSearchBuildingActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ManagerBuildingPosterFragment : ViewPagerChildBaseFragment<ManagerBuildingPosterViewModel>() {

    /**
     * Created in initInfo; until then it is null, and createLayoutManager hands back that null.
     */
    var staggeredLayoutManager: StaggeredGridLayoutManager? = null
    var infoAdapter: BaPingArtifactAdapter? = null
    /**
     * Not read or written anywhere in this fragment.
     */
    var extraText: String? = null

    override fun getLayoutRes(): Int {
        return R.layout.fragment_manager_baping_artifact
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        // Gap strategy 0 turns off the grid's automatic gap re-layout. The call is a no-op while
        // the field is still null.
        staggeredLayoutManager?.setGapStrategy(0)
        return staggeredLayoutManager
    }

    override fun createViewModel(): ManagerBuildingPosterViewModel? {
        val viewModel = ManagerBuildingPosterViewModel()
        // Runs after each page load. A null posterList compares unequal to 0, so it takes the
        // non-empty branch and hides vs_empty.
        viewModel.pageNext = {
            if (this@ManagerBuildingPosterFragment.viewModel?.posterList?.size == 0) {
                requireView().findViewById<View>(R.id.vs_empty).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.vs_empty).visibility = View.GONE
                // The dialog opened here is closed by the second callback given to
                // BaPingArtifactAdapter in initInfo. Both steps happen only while userVisibleHint
                // is true.
                if (userVisibleHint) {
                    viewModel.showLoadingDialog()
                }
            }
            infoAdapter?.notifyDataSetChanged()
            closeHeaderOrFooter()
        }
        return viewModel
    }

    override fun initInfo() {
        super.initInfo()
        // Registration lets onEvent receive search results. It has to happen before the search
        // screen is opened.
        EventBusUtils.getInstance().register(this)
        // DateUtils.getWeekdays supplies at least two entries, a start and an end.
        val daysBetween = DateUtils.getWeekdays()
        requireView().findViewById<TextView>(R.id.tvSearchBuilding).text =
            "搜索子公司"
        viewModel?.startTime = daysBetween[0]
        // When both entries are the same day, for example both "2024-01-01", endTime becomes null
        // and the label shows only the start date.
        viewModel?.endTime = if (daysBetween[0] == daysBetween[1]) null else daysBetween[1]

        requireView().findViewById<TextView>(R.id.tvSelectTime).text =
            "日期: ${viewModel?.startTime}${if (viewModel?.endTime != null) "至${viewModel?.endTime}" else ""}"
        buildingAdapter = mActivity?.let {
            BaPingBuildingNameAdapter(
                it,
                viewModel?.buildingList
            ) { index, currentBean ->
                if (index == 0) {
                    requireView().findViewById<TextView>(R.id.tvViewDetail).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tvViewDetail).visibility =
                        View.VISIBLE
                }
                viewModel?.companyId = currentBean.orgId
                requireView().findViewById<TextView>(R.id.tvOrgName).text = currentBean.name
                buildingAdapter?.notifyDataSetChanged()
                // Company and name are set before loadFirst, so the reload uses the newly selected
                // company.
                viewModel?.loadFirst()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvBuildingList).adapter = buildingAdapter
        requireView().findViewById<RecyclerView>(R.id.rvBuildingList).layoutManager =
            LinearLayoutManager(mActivity).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        // Two columns, scrolling vertically. The grid is assigned here, after the adapters, which
        // is why createLayoutManager depends on initInfo having run.
        staggeredLayoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        infoAdapter = BaPingArtifactAdapter(
            mActivity!!, viewModel?.posterList, { }
        ) {
            if (userVisibleHint) {
                hideLoadingDialog()
            }
        }
        getRvInfo()?.adapter = infoAdapter

        // Once the company list is fetched, the org label takes the first entry's name, or stays
        // unchanged when the list is empty. Then the first poster page is loaded and the company
        // row is redrawn.
        viewModel?.managerGetCompanyList {
            viewModel?.buildingList?.apply {
                if (this.size != 0) {
                    requireView().findViewById<TextView>(R.id.tvOrgName).text = this[0].name
                }
            }
            viewModel?.loadFirst()
            buildingAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Delivered on the main thread, so the view updates below run directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        // Only EVENT_BAPING_SEARCH_BUILDING is handled. Any other message type is ignored.
        when (msg.type) {
            EVENT_BAPING_SEARCH_BUILDING -> {
                val gson = GsonUtils()
                // If the JSON fails to parse into a request, the result is null and the apply
                // block is skipped.
                val poster = gson.fromJson(
                    msg.jsonString,
                    BaPingBuildingEventRequest::class.java
                )
                poster?.apply {
                    // A null type or any value other than 2 ignores the event.
                    if (poster.type != null && poster.type == 2) {
                        // Moves the adapter's selection to the chosen position and scrolls the row
                        // there, mirroring a direct tap in the company list.
                        buildingAdapter?.selectedPosition = poster.position
                        requireView().findViewById<RecyclerView>(R.id.rvBuildingList)
                            .smoothScrollToPosition(poster.position)

                        if (poster.position == 0) {
                            requireView().findViewById<TextView>(R.id.tvViewDetail).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<TextView>(R.id.tvViewDetail).visibility =
                                View.VISIBLE
                        }
                        viewModel?.companyId = poster.orgId
                        requireView().findViewById<TextView>(R.id.tvOrgName).text = poster.name
                        buildingAdapter?.notifyDataSetChanged()
                        viewModel?.loadFirst()
                    }
                }
            }
        }
    }

    /**
     * Built in initInfo. Its click callback and onEvent both write selectedPosition and companyId
     * through it.
     */
    var buildingAdapter: BaPingBuildingNameAdapter? = null

    /**
     * Created in initListener and only shown from onCustomClick.
     */
    var datePopup: DatePickerPopup? = null

    override fun initListener() {
        super.initListener()
        getRvInfo()?.addOnScrollListener(ScrollListener())
        // A null startTime closes the popup without changing anything. A null endTime is allowed
        // and shortens the label to the start date.
        datePopup = DatePickerPopup(
            mActivity!!
        ) { _: Int, startTime: String?, endTime: String? ->
            if (startTime == null) {
                return@DatePickerPopup
            }
            // selectDateType is not touched here; onCustomClick already set it to "CUSTOM" before
            // opening the popup.
            viewModel?.startTime = startTime
            viewModel?.endTime = endTime

            requireView().findViewById<TextView>(R.id.tvSelectTime).text =
                "日期: ${viewModel?.startTime}${if (viewModel?.endTime != null) "至${viewModel?.endTime}" else ""}"
            viewModel?.loadFirst()
        }
        requireView().findViewById<RadioButton>(R.id.rbThisWeek).setOnClickListener {
            onThisWeekClick(
                it
            )
        }
        requireView().findViewById<RadioButton>(R.id.rbThisMonth).setOnClickListener {
            onThisMonthClick(
                it
            )
        }
        requireView().findViewById<RadioButton>(R.id.rbCustom).setOnClickListener { onCustomClick(it) }
        // The default sort must be set before refreshTabStyles, which picks the highlighted tab
        // from this value.
        viewModel?.sortType = "0"
        refreshTabStyles()
        requireView().findViewById<TextView>(R.id.tvNew).setOnClickListener { onNewClick(it) }
        requireView().findViewById<TextView>(R.id.tvSendMost).setOnClickListener {
            onSendMostClick(
                it
            )
        }
        requireView().findViewById<TextView>(R.id.tvScanQRCodesMost)
            .setOnClickListener { onScanQRCodesMostClick(it) }
        requireView().findViewById<TextView>(R.id.tvISend).setOnClickListener { onISendClick(it) }
        requireView().findViewById<TextView>(R.id.tvViewDetail)
            .setOnClickListener { onViewDetailClick(it) }
        requireView().findViewById<LinearLayout>(R.id.llSearchBuilding)
            .setOnClickListener { onSearchBuildingClick(it) }

    }

    /**
     * Both hooks return true unconditionally, telling the base class this list loads and pages.
     */
    override fun canLoading(): Boolean {
        return true
    }

    override fun isPage(): Boolean {
        return true
    }

    /**
     * Both hooks are left empty. Loads are started through viewModel.loadFirst from the handlers
     * in this fragment.
     */
    override fun refreshLoading() {
    }

    override fun fristLoading() {
    }


    //----------------------------button

    private fun onThisWeekClick(view: View) {
        // The handler proceeds only when Utils.isFastDoubleClick returns true. The same gate
        // guards each date and sort button.
        if (Utils.isFastDoubleClick()) {
            // Tapping the already-selected range does nothing, so repeated taps on it do not
            // reload.
            if (viewModel?.selectDateType != "THIS_WEEK") {
                // The range is recomputed on every switch, so it follows the current week at the
                // moment of the tap.
                val daysBetween = DateUtils.getWeekdays()
                viewModel?.startTime = daysBetween[0]
                viewModel?.endTime = if (daysBetween[0] == daysBetween[1]) null else daysBetween[1]
                requireView().findViewById<TextView>(R.id.tvSelectTime).text =
                    "日期: ${viewModel?.startTime}${if (viewModel?.endTime != null) "至${viewModel?.endTime}" else ""}"
                viewModel?.selectDateType = "THIS_WEEK"
                viewModel?.loadFirst()
            }
        }

    }

    private fun onThisMonthClick(view: View) {
        if (Utils.isFastDoubleClick()) {
            if (viewModel?.selectDateType != "THIS_MONTH") {
                // Same steps as onThisWeekClick, but with DateUtils.getMonthDays. A one-day month
                // range again leaves endTime null.
                val daysBetween = DateUtils.getMonthDays()
                viewModel?.startTime = daysBetween[0]
                viewModel?.endTime = if (daysBetween[0] == daysBetween[1]) null else daysBetween[1]
                requireView().findViewById<TextView>(R.id.tvSelectTime).text =
                    "日期: ${viewModel?.startTime}${if (viewModel?.endTime != null) "至${viewModel?.endTime}" else ""}"
                viewModel?.selectDateType = "THIS_MONTH"
                viewModel?.loadFirst()
            }
        }
    }

    private fun onCustomClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // Marked "CUSTOM" before the popup opens, so cancelling it still leaves this date type
        // set.
        viewModel?.selectDateType = "CUSTOM"

        // The popup opens preset to the current startTime and endTime.
        datePopup?.setDateRange(viewModel?.startTime, viewModel?.endTime, 1)
        datePopup?.showAsDropDown(requireView().findViewById<RadioButton>(R.id.rbCustom))
    }

    private fun refreshTabStyles() {
        // "0" highlights tvNew, "1" tvSendMost, "2" tvScanQRCodesMost and "3" tvISend. The chosen
        // tab gets clib_color_333333 in bold and the others get color_999999 in normal weight.
        // Null or any other value leaves the styles unchanged.
        when (viewModel?.sortType) {
            "0" -> {
                // While the fragment has no activity, styling is skipped, because the colours are
                // resolved from it.
                activity?.let {
                    requireView().findViewById<TextView>(R.id.tvNew)
                        .setTextColor(ContextCompat.getColor(it, R.color.clib_color_333333))
                    requireView().findViewById<TextView>(R.id.tvSendMost)
                        .setTextColor(ContextCompat.getColor(it, R.color.color_999999))
                    requireView().findViewById<TextView>(R.id.tvScanQRCodesMost)
                        .setTextColor(ContextCompat.getColor(it, R.color.color_999999))
                    requireView().findViewById<TextView>(R.id.tvISend)
                        .setTextColor(ContextCompat.getColor(it, R.color.color_999999))
                    requireView().findViewById<TextView>(R.id.tvNew).typeface = Typeface.defaultFromStyle(BOLD)
                    requireView().findViewById<TextView>(R.id.tvSendMost).typeface = Typeface.defaultFromStyle(NORMAL)
                    requireView().findViewById<TextView>(R.id.tvScanQRCodesMost).typeface = Typeface.defaultFromStyle(NORMAL)
                    requireView().findViewById<TextView>(R.id.tvISend).typeface = Typeface.defaultFromStyle(NORMAL)
                }
            }
            "1" -> {
                activity?.let {
                    requireView().findViewById<TextView>(R.id.tvNew)
                        .setTextColor(ContextCompat.getColor(it, R.color.color_999999))
                    requireView().findViewById<TextView>(R.id.tvSendMost)
                        .setTextColor(ContextCompat.getColor(it, R.color.clib_color_333333))
                    requireView().findViewById<TextView>(R.id.tvScanQRCodesMost)
                        .setTextColor(ContextCompat.getColor(it, R.color.color_999999))
                    requireView().findViewById<TextView>(R.id.tvISend)
                        .setTextColor(ContextCompat.getColor(it, R.color.color_999999))
                    requireView().findViewById<TextView>(R.id.tvNew).typeface = Typeface.defaultFromStyle(NORMAL)
                    requireView().findViewById<TextView>(R.id.tvSendMost).typeface = Typeface.defaultFromStyle(BOLD)
                    requireView().findViewById<TextView>(R.id.tvScanQRCodesMost).typeface = Typeface.defaultFromStyle(NORMAL)
                    requireView().findViewById<TextView>(R.id.tvISend).typeface = Typeface.defaultFromStyle(NORMAL)
                }
            }
            "2" -> {
                activity?.let {
                    requireView().findViewById<TextView>(R.id.tvNew)
                        .setTextColor(ContextCompat.getColor(it, R.color.color_999999))
                    requireView().findViewById<TextView>(R.id.tvSendMost)
                        .setTextColor(ContextCompat.getColor(it, R.color.color_999999))
                    requireView().findViewById<TextView>(R.id.tvScanQRCodesMost)
                        .setTextColor(ContextCompat.getColor(it, R.color.clib_color_333333))
                    requireView().findViewById<TextView>(R.id.tvISend)
                        .setTextColor(ContextCompat.getColor(it, R.color.color_999999))
                    requireView().findViewById<TextView>(R.id.tvNew).typeface = Typeface.defaultFromStyle(NORMAL)
                    requireView().findViewById<TextView>(R.id.tvSendMost).typeface = Typeface.defaultFromStyle(NORMAL)
                    requireView().findViewById<TextView>(R.id.tvScanQRCodesMost).typeface = Typeface.defaultFromStyle(BOLD)
                    requireView().findViewById<TextView>(R.id.tvISend).typeface = Typeface.defaultFromStyle(NORMAL)
                }
            }
            "3" -> {
                activity?.let {
                    requireView().findViewById<TextView>(R.id.tvNew)
                        .setTextColor(ContextCompat.getColor(it, R.color.color_999999))
                    requireView().findViewById<TextView>(R.id.tvSendMost)
                        .setTextColor(ContextCompat.getColor(it, R.color.color_999999))
                    requireView().findViewById<TextView>(R.id.tvScanQRCodesMost)
                        .setTextColor(ContextCompat.getColor(it, R.color.color_999999))
                    requireView().findViewById<TextView>(R.id.tvISend)
                        .setTextColor(ContextCompat.getColor(it, R.color.clib_color_333333))

                    requireView().findViewById<TextView>(R.id.tvNew).typeface = Typeface.defaultFromStyle(NORMAL)
                    requireView().findViewById<TextView>(R.id.tvSendMost).typeface = Typeface.defaultFromStyle(NORMAL)
                    requireView().findViewById<TextView>(R.id.tvScanQRCodesMost).typeface = Typeface.defaultFromStyle(NORMAL)
                    requireView().findViewById<TextView>(R.id.tvISend).typeface = Typeface.defaultFromStyle(BOLD)
                }
            }
        }
    }

    /**
     * Each sort tab follows the same order: store sortType, restyle the tabs, then reload. Tapping
     * the current tab does nothing.
     */
    private fun onNewClick(view: View) {
        if (Utils.isFastDoubleClick()) {
            if (viewModel?.sortType != "0") {
                viewModel?.sortType = "0"
                refreshTabStyles()
                viewModel?.loadFirst()
            }
        }
    }

    private fun onSendMostClick(view: View) {
        if (Utils.isFastDoubleClick()) {
            if (viewModel?.sortType != "1") {
                viewModel?.sortType = "1"
                refreshTabStyles()
                viewModel?.loadFirst()
            }
        }
    }

    private fun onScanQRCodesMostClick(view: View) {
        if (Utils.isFastDoubleClick()) {
            if (viewModel?.sortType != "2") {
                viewModel?.sortType = "2"
                refreshTabStyles()
                viewModel?.loadFirst()
            }
        }
    }

    private fun onISendClick(view: View) {
        if (Utils.isFastDoubleClick()) {
            if (viewModel?.sortType != "3") {
                viewModel?.sortType = "3"
                refreshTabStyles()
                viewModel?.loadFirst()
            }
        }
    }

    private fun onViewDetailClick(view: View) {
        // No double-click gate here. It forwards the view model's current company id, orgName,
        // date range, date type and sort, plus a fixed 1.
        RoutePaths.openBapingArtifactWithCompany(
            viewModel?.companyId,
            viewModel?.orgName,
            viewModel?.startTime,
            viewModel?.endTime,
            viewModel?.selectDateType,
            viewModel?.sortType,
            1
        )

    }

    private fun onSearchBuildingClick(view: View) {
        if (!Utils.isFastDoubleClick()) {
            return
        }
        // Does nothing until managerGetCompanyList has given the view model a non-null
        // buildingList.
        viewModel?.buildingList?.let {
            BaPingSearchBuildingActivity.start(
                mActivity!!,
                it, 1, 2
            )
        }

    }

    /**
     * Declares no overrides, so registering it in initListener adds no scroll behaviour.
     */
    class ScrollListener : RecyclerView.OnScrollListener()
}
