/*
 * Lists the site's articles in a two-column staggered grid filtered by a date range and one of
 * four sort tabs. The view model holds the list, sortType, startDate and endDate; the fragment
 * writes the filters into it and calls loadFirst, and the pageNext callback toggles the empty view
 * and refreshes the adapter after each load. dateType only tracks which date button is active so a
 * repeat tap can be skipped. initInfo sets up the grid, adapter, this week's range and tab styles;
 * initListener builds the date popup and wires every button.
 */
package com.renbevo.modulecoreestate.ui.fragment.home.bapingartfact

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lorlatra.commonlibrary.view.pop.DatePickerPopup
import com.renbevo.module_base_component.commom.base.ViewPagerChildBaseFragment
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.adapter.BaPingArtifactAdapter
import com.renbevo.modulecoreestate.model.result.article.ArticleBean
import com.renbevo.modulecoreestate.model.viewmodel.article.BuildingBaPingArtifactViewModel

/**
 * 霸屏神器-案场（本案场的霸屏文章，按日期和排序筛选，点击生成分享卡片）
 */
@SuppressLint("SetTextI18n", "NotifyDataSetChanged")
class CaseBapingArtifactFragment : ViewPagerChildBaseFragment<BuildingBaPingArtifactViewModel>() {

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
     * THIS_WEEK, THIS_MONTH or CUSTOM, the active date filter.
     */
    var dateType: String? = null

    override fun createViewModel(): BuildingBaPingArtifactViewModel =
        BuildingBaPingArtifactViewModel().apply {
            // A null view model or list counts as not empty, so the empty view is hidden.
            pageNext = {
                if (viewModel?.baPingList?.isEmpty() == true) {
                    requireView().findViewById<View>(R.id.vs_empty).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<View>(R.id.vs_empty).visibility = View.GONE
                }
                infoAdapter?.notifyDataSetChanged()
                closeHeaderOrFooter()
            }
        }

    override fun canLoading(): Boolean = true

    override fun fristLoading() {
        viewModel?.loadFirst()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        return staggeredLayoutManager
    }

    override fun isPage(): Boolean = true

    override fun refreshLoading() {
        viewModel?.loadFirst()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_case_baping_artifact

    override fun initInfo() {
        super.initInfo()
        staggeredLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        getRvInfo()?.layoutManager = staggeredLayoutManager

        // A tap on an article builds its share card and opens the share dialog.
        infoAdapter = BaPingArtifactAdapter(mActivity!!, viewModel?.baPingList, { item ->
            if (item is ArticleBean) {
                viewModel?.getArticleDetails(mActivity, item)
            }
        })
        getRvInfo()?.adapter = infoAdapter

        // The range starts as this week. When both ends fall on the same day the label shows one
        // date.
        val weekdays = DateUtils.getWeekdays()
        // The week's start and end are read from index 0 and 1 of DateUtils.getWeekdays(), the
        // same pair onThisWeekClick uses.
        setDateRange(weekdays[0], weekdays[1])
        dateType = "THIS_WEEK"
        // Setting isChecked does not fire the button's click listener, so no extra load starts
        // here.
        requireView().findViewById<RadioButton>(R.id.rbThisWeek).isChecked = true
        updateTabStyles()
    }

    override fun initListener() {
        super.initListener()
        // Popup callback: a null start date is ignored; otherwise the chosen range is stored and
        // the list reloads. dateType is not touched here because onCustomDateClick already set it.
        datePopup = DatePickerPopup(mActivity!!) { _, startDate, endDate ->
            if (startDate == null) return@DatePickerPopup
            setDateRange(startDate, endDate)
            viewModel?.loadFirst()
        }
        requireView().findViewById<RadioButton>(R.id.rbThisWeek).setOnClickListener { onThisWeekClick() }
        requireView().findViewById<RadioButton>(R.id.rbThisMonth).setOnClickListener { onThisMonthClick() }
        requireView().findViewById<RadioButton>(R.id.rbCustom).setOnClickListener { onCustomDateClick() }
        requireView().findViewById<TextView>(R.id.tvNew).setOnClickListener { onSortTabClick("0") }
        requireView().findViewById<TextView>(R.id.tvSendMost).setOnClickListener { onSortTabClick("1") }
        requireView().findViewById<TextView>(R.id.tvScanQRCodesMost).setOnClickListener { onSortTabClick("2") }
        requireView().findViewById<TextView>(R.id.tvISend).setOnClickListener { onSortTabClick("3") }
    }

    /**
     * Stores the range on the view model (a one-day range keeps only the start) and shows it as
     * "日期: start至end" or "日期: start".
     */
    private fun setDateRange(startDate: String?, endDate: String?) {
        viewModel?.startDate = startDate
        // Equal start and end store endDate as null, so the label shows only the start; different
        // ends show both joined by 至. A null view model leaves the label reading null.
        viewModel?.endDate = if (startDate == endDate) null else endDate
        requireView().findViewById<TextView>(R.id.tvSelectTime).text =
            "日期: ${viewModel?.startDate}${if (viewModel?.endDate == null) "" else "至${viewModel?.endDate}"}"
    }

    /**
     * 本周
     */
    private fun onThisWeekClick() {
        if (!Utils.isFastDoubleClick()) return
        // A repeat tap on the active range does nothing; after a custom pick dateType is CUSTOM,
        // so this tap reloads even if the custom range equals this week.
        if (dateType == "THIS_WEEK") return
        val weekdays = DateUtils.getWeekdays()
        setDateRange(weekdays[0], weekdays[1])
        dateType = "THIS_WEEK"
        viewModel?.loadFirst()
    }

    /**
     * 本月
     */
    private fun onThisMonthClick() {
        if (!Utils.isFastDoubleClick()) return
        if (dateType == "THIS_MONTH") return
        // getMonthDays is read the same way, index 0 as start and index 1 as end.
        val monthDays = DateUtils.getMonthDays()
        setDateRange(monthDays[0], monthDays[1])
        dateType = "THIS_MONTH"
        viewModel?.loadFirst()
    }

    /**
     * 自定义
     */
    private fun onCustomDateClick() {
        if (!Utils.isFastDoubleClick()) return
        // dateType becomes CUSTOM as soon as the popup opens, before a date is chosen, so closing
        // it without a pick still lets the next week or month tap reload.
        dateType = "CUSTOM"
        // The popup starts from the stored range; a null endDate, as set for one-day ranges, is
        // passed as is.
        datePopup?.setDateRange(viewModel?.startDate, viewModel?.endDate, 1)
        datePopup?.showAsDropDown(requireView().findViewById<View>(R.id.rbCustom))
    }

    /**
     * 0-最新 1-发送最多 2-扫码最多 3-我发送的；再次点击当前排序不重新加载
     */
    private fun onSortTabClick(sortType: String) {
        // Goes on only when Utils.isFastDoubleClick() returns true; sortType is set before the
        // restyle and reload so both see the new code.
        if (!Utils.isFastDoubleClick()) return
        if (viewModel?.sortType == sortType) return
        viewModel?.sortType = sortType
        updateTabStyles()
        viewModel?.loadFirst()
    }

    /**
     * Bolds the tab whose index, as a string, equals sortType in clib_color_333333 and shows the
     * others normal in color_999999; without an attached activity nothing changes.
     */
    private fun updateTabStyles() {
        val context = activity ?: return
        val tabs = arrayOf(R.id.tvNew, R.id.tvSendMost, R.id.tvScanQRCodesMost, R.id.tvISend)
        tabs.forEachIndexed { index, id ->
            val selected = viewModel?.sortType == index.toString()
            requireView().findViewById<TextView>(id).setTextColor(
                ContextCompat.getColor(context, if (selected) R.color.clib_color_333333 else R.color.color_999999)
            )
            requireView().findViewById<TextView>(id).typeface =
                Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
    }
}
