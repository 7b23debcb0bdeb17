/*
 * Shows per-building visitor statistics for one organization, with a row of date-range buttons, a
 * custom range picker, four summary counts and a list of visitor rows. Each date button writes
 * startTime, endTime and selectDateType into the view model and then calls updateDateViews, which
 * re-highlights the buttons, shows the range text and reloads the first page. When a page arrives,
 * the model calls the pageNext callback set in createViewModel, which fills the empty-state view,
 * the totals and the list. Any code that changes the range has to set all three view-model fields
 * before calling updateDateViews.
 */
package com.renbevo.modulecoredaily.ui.activity.visualization

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.renbevo.modulecoredaily.R
import com.lorlatra.commonlibrary.utils.WatermarkUtil
import com.lorlatra.commonlibrary.view.SelectTextView
import com.lorlatra.commonlibrary.view.pop.DatePickerDialog
import com.renbevo.module_base_component.commom.base.RefreshBaseActivity
import com.renbevo.module_base_component.constants.RoutePaths
import com.renbevo.module_base_component.utils.DateUtils
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.module_base_component.utils.Utils
import com.renbevo.module_base_component.view.TitleView
import com.renbevo.modulecoredaily.adapter.orderstatistics.ComeStatisticsAdapter
import com.renbevo.modulecoredaily.model.result.visualization.CustomerDetailsListPageResult
import com.renbevo.modulecoredaily.model.viewmodel.visualization.ComeToStatisticsModel

/**
 * 楼盘到访统计
 */
@Route(path = "/modulecoredaily/ui/activity/visualization/BuildingComeStatisticsActivity")
class BuildingComeStatisticsActivity : RefreshBaseActivity<ComeToStatisticsModel>() {

    /**
     * Created once in initInfo; its callback is the only place startDate and endDate are written.
     */
    var datePopup: DatePickerDialog? = null
    /**
     * Attention filter state. It is flipped before the request and only shown on tvAttentionSelect
     * once updateFocusOn calls back.
     */
    var attentionOn = false
    /**
     * Only read once in initInfo to set tvSort's selected state; nothing in this class changes it.
     */
    var sortSelected = false           // 排序选中状态（排序按钮当前隐藏）
    /**
     * Stays null until the picker returns a range. After that, tapping tvDefine re-applies this
     * stored range instead of opening the picker.
     */
    var startDate: String? = null      // 日期弹窗回调暂存的自定义起止时间
    var endDate: String? = null
    /**
     * Built in initInfo around viewModel.orderStatisticsList itself, so notifyDataSetChanged only
     * shows new rows if that same list object is updated in place.
     */
    var visitorAdapter: ComeStatisticsAdapter? = null


    override fun getLayoutRes(): Int = R.layout.activity_bu_come_statistics

    /**
     * Creates the model with a pageNext callback that runs after each page load, so the refresh
     * header or footer closes and the views are rebuilt from the model's current list and result.
     */
    override fun createViewModel(): ComeToStatisticsModel? {
        return ComeToStatisticsModel().apply {
            // Inside apply, an unqualified detailsListPageResult means this new model's property,
            // while viewModel?.detailsListPageResult reaches it through the activity.
            pageNext = {
                closeHeaderOrFooter()
                viewModel?.orderStatisticsList?.let { list ->
                    if (list.isNotEmpty()) {
                        // The empty-state view is toggled only when the list is non-null. With a
                        // null list it keeps its previous visibility.
                        getNoDataRoot()?.visibility = View.GONE
                    } else {
                        getNoDataRoot()?.visibility = View.VISIBLE
                    }
                }

                bindTotalStats(viewModel?.detailsListPageResult)
                findViewById<TextView>(R.id.tvTotalTip).text =
                    "共" + detailsListPageResult?.pages + "个人员"

                visitorAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * The one path to a first-page reload. updateDateViews and the attention toggle both reach the
     * model through it.
     */
    private fun loadFirstData() {
        viewModel?.loadFirst()
    }

    override fun initInfo() {
        super.initInfo()

        // The watermark text comes from the model's userName and workNo. A null value is printed
        // as the text "null".
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")

        findViewById<TitleView>(R.id.tvDetailsTitle).tvTitle?.text = StringUtls.getFitString(viewModel?.sopTitle)
        WatermarkUtil.addWatermark(this, "${viewModel?.userName}  ${viewModel?.workNo}")

        // The first callback opens a customer list for the tapped row's orgId and visitorIds. The
        // second toggles that row's focus state.
        visitorAdapter = ComeStatisticsAdapter(
            viewModel?.orderStatisticsList,
            { bean ->
                RoutePaths.openManagerCaseCustomerListByCounselor(
                    bean?.orgId,
                    viewModel?.organizationId,
                    bean?.visitorIds
                )
            },
            { bean ->
                if (bean?.isFocusOn == false) {
                    // Only an explicit false follows the attention branch. A true or null
                    // isFocusOn, or a null bean, goes to unAttention. The row flag changes only in
                    // the success callback.
                    viewModel?.attention(viewModel?.organizationId, bean.orgId) {
                        bean.isFocusOn = true
                        visitorAdapter?.notifyDataSetChanged()
                        Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    viewModel?.unAttention(viewModel?.organizationId, bean?.orgId) {
                        bean?.isFocusOn = false
                        visitorAdapter?.notifyDataSetChanged()
                        Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
        // The adapter has to be attached before updateDateViews triggers the first load, so
        // pageNext has something to refresh.
        getRvInfo()?.adapter = visitorAdapter

        // A picker result with an empty end is taken as a single day. For example, start
        // "2024-05-01" with an empty end sets both ends to "2024-05-01".
        datePopup = DatePickerDialog(this) { start, end ->
            startDate = start
            endDate = if (end.isNullOrEmpty()) start else end
            viewModel?.startTime = start
            viewModel?.endTime = if (end.isNullOrEmpty()) start else end
            viewModel?.selectDateType = "CUSTOM"
            updateDateViews()
        }

        // The sort, attention and type-selector controls are hidden here, so their listeners
        // cannot be reached from this screen while they stay hidden.
        findViewById<TextView>(R.id.tvSort).isSelected = sortSelected

        findViewById<LinearLayout>(R.id.llAttentionRoot).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlDTChooseType).visibility = View.GONE
        findViewById<TextView>(R.id.tvCheckBuildingDaily).visibility = View.VISIBLE
        // Without housesStatus the button is relabelled, and its click in initListener opens the
        // customer list instead of the company summary.
        if (viewModel?.housesStatus == null) {
            findViewById<TextView>(R.id.tvCheckBuildingDaily).text = "查看全部客户"
        }
        findViewById<TextView>(R.id.tvSort).visibility = View.GONE
        // The cumulative-total button is shown only when level is exactly the string "4".
        findViewById<SelectTextView>(R.id.tvTotalDate).visibility =
            if (viewModel?.level == "4") View.VISIBLE else View.GONE
        // Applies whatever selectDateType the model already has and starts the first load. An
        // unknown type still loads, but leaves every date button unselected.
        updateDateViews()
    }

    override fun initListener() {
        super.initListener()
        // Each preset reads index 0 as the start and index 1 as the end of the pair that DateUtils
        // returns, calling the helper once for each index.
        findViewById<SelectTextView>(R.id.tvToday).setOnClickListener {
            viewModel?.apply {
                startTime = DateUtils.getCurrentDays()[0]
                endTime = DateUtils.getCurrentDays()[1]
                selectDateType = "TODAY"
            }
            updateDateViews()
        }
        findViewById<SelectTextView>(R.id.tvYesToday).setOnClickListener {
            viewModel?.apply {
                startTime = DateUtils.getYesterdays()[0]
                endTime = DateUtils.getYesterdays()[1]
                selectDateType = "YESTERDAY"
            }
            updateDateViews()
        }
        findViewById<SelectTextView>(R.id.tvThisWeek).setOnClickListener {

            viewModel?.apply {
                startTime = DateUtils.getWeekdays()[0]
                endTime = DateUtils.getWeekdays()[1]
                selectDateType = "THIS_WEEK"
            }
            updateDateViews()
        }
        findViewById<SelectTextView>(R.id.tvThisMonth).setOnClickListener {
            viewModel?.apply {
                startTime = DateUtils.getMonthDays()[0]
                endTime = DateUtils.getMonthDays()[1]
                selectDateType = "THIS_MONTH"
            }
            updateDateViews()
        }
        findViewById<SelectTextView>(R.id.tvThisYear).setOnClickListener {
            viewModel?.apply {
                startTime = DateUtils.getYearDays()[0]
                endTime = DateUtils.getYearDays()[1]
                selectDateType = "THIS_YEAR"
            }
            updateDateViews()
        }

        // The total range starts at regionId when one is set. Otherwise it waits for getEnterDate
        // to return a start date asynchronously. In both cases it ends at the end of today.
        findViewById<SelectTextView>(R.id.tvTotalDate).setOnClickListener {
            if (StringUtls.isNotEmpty(viewModel?.regionId)) {
                viewModel?.startTime = viewModel?.regionId
                viewModel?.endTime = DateUtils.getCurrentDays()[1]
                viewModel?.selectDateType = "THIS_TOTAL"
                updateDateViews()
            } else {
                viewModel?.getEnterDate {
                    viewModel?.startTime = it
                    viewModel?.endTime = DateUtils.getCurrentDays()[1]
                    viewModel?.selectDateType = "THIS_TOTAL"
                    updateDateViews()
                }
            }
        }

        findViewById<SelectTextView>(R.id.tvDefine).setOnClickListener {
            // The first tap opens the picker prefilled with the current range. Later taps reuse
            // the stored custom range, so editing it is done through tvChooseDateModify, which is
            // visible only in CUSTOM mode.
            if (startDate.isNullOrEmpty()) {
                datePopup?.setSelectedDates(
                    viewModel?.startTime,
                    viewModel?.endTime
                )?.show()
            } else {
                viewModel?.startTime = startDate
                viewModel?.endTime = endDate
                viewModel?.selectDateType = "CUSTOM"
                updateDateViews()
            }
        }

        findViewById<TextView>(R.id.tvChooseDateModify).setOnClickListener {
            // The click goes on only when Utils.isFastDoubleClick() returns true.
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            datePopup?.setSelectedDates(
                viewModel?.startTime,
                viewModel?.endTime
            )?.show()
        }

        findViewById<LinearLayout>(R.id.llAttentionRoot).setOnClickListener {
            if (!Utils.isFastDoubleClick()) return@setOnClickListener
            attentionOn = !attentionOn

            // 切换关注筛选，回调中同步选中态并重新加载
            viewModel?.updateFocusOn(attentionOn) {
                findViewById<TextView>(R.id.tvAttentionSelect).isSelected = attentionOn
                loadFirstData()
            }
        }

        findViewById<TextView>(R.id.tvCheckBuildingDaily).setOnClickListener {
            if (viewModel?.housesStatus == null) {
                RoutePaths.openManagerCaseCustomerList(
                    viewModel?.organizationId,
                    viewModel?.startTime,
                    viewModel?.endTime,
                )
            } else {
                // housesStatus is passed as an int through StringUtls.stringToInt, together with
                // the current range, its type and the organization hierarchy ids.
                RoutePaths.openCaseDailySummarizeByCompany(
                    this,
                    viewModel?.superiorId,
                    viewModel?.organizationChildLevel,
                    viewModel?.organizationId,
                    viewModel?.level,
                    viewModel?.selectDateType,
                    viewModel?.startTime,
                    viewModel?.endTime,
                    StringUtls.stringToInt(viewModel?.housesStatus),
                    viewModel?.sopTitle, 17
                )
            }
        }
    }

    /** 清空所有日期单选选中态（总数、今日、昨日、本周、当月、今年、自定义）。 */
    fun clearDateSelection() {
        // Clears all seven buttons so that only the one chosen next in updateDateViews shows as
        // selected.
        findViewById<SelectTextView>(R.id.tvToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvYesToday).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = false
        findViewById<SelectTextView>(R.id.tvThisYear).isSelected = false
        findViewById<SelectTextView>(R.id.tvDefine).isSelected = false
        findViewById<SelectTextView>(R.id.tvTotalDate).isSelected = false
    }

    /**
     * 按 viewModel.selectDateType 选中对应按钮、设置时间文本并请求首屏数据。
     */
    @SuppressLint("SetTextI18n")
    private fun updateDateViews() {
        clearDateSelection()
        // The case order has no effect. Each type selects its own button, and only CUSTOM shows
        // the modify link.
        when (viewModel?.selectDateType) {
            "TODAY" -> {
                findViewById<SelectTextView>(R.id.tvToday).isSelected = true
                // Today and yesterday show a single date taken again from DateUtils rather than
                // the model's startTime.
                findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getCurrentDays()[0]
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
            }

            "YESTERDAY" -> {
                findViewById<SelectTextView>(R.id.tvYesToday).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text = DateUtils.getYesterdays()[0]
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
            }

            "THIS_WEEK" -> {
                findViewById<SelectTextView>(R.id.tvThisWeek).isSelected = true
                // Ranged types show the view model's start and end joined by "到". A null end is
                // printed as "null".
                findViewById<TextView>(R.id.tvChooseDate).text =
                    viewModel?.startTime + "到" + viewModel?.endTime
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
            }

            "THIS_MONTH" -> {
                findViewById<SelectTextView>(R.id.tvThisMonth).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    viewModel?.startTime + "到" + viewModel?.endTime
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
            }

            "THIS_YEAR" -> {
                findViewById<SelectTextView>(R.id.tvThisYear).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    viewModel?.startTime + "到" + viewModel?.endTime
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
            }

            "THIS_TOTAL" -> {
                findViewById<SelectTextView>(R.id.tvTotalDate).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    viewModel?.startTime + "到" + viewModel?.endTime
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.GONE
            }

            "CUSTOM" -> {
                findViewById<SelectTextView>(R.id.tvDefine).isSelected = true
                findViewById<TextView>(R.id.tvChooseDate).text =
                    viewModel?.startTime + "到" + viewModel?.endTime
                findViewById<TextView>(R.id.tvChooseDateModify).visibility = View.VISIBLE
            }

            else -> {}
        }
        // Runs for every type, including unknown ones, so each date change reloads from the first
        // page.
        loadFirstData()
    }

    /**
     * Fills the four counters from the page result's value. A null result or value passes null to
     * StringUtls.getFitString for each field.
     */
    fun bindTotalStats(detailsList: CustomerDetailsListPageResult?) {
        findViewById<TextView>(R.id.tvTotalPeople).text =
            StringUtls.getFitString(detailsList?.value?.visitorCount)
        findViewById<TextView>(R.id.tvNewPeople).text =
            StringUtls.getFitString(detailsList?.value?.newComerCount)
        findViewById<TextView>(R.id.tvOldPeople).text =
            StringUtls.getFitString(detailsList?.value?.oldComerCount)
        findViewById<TextView>(R.id.tvVisitPeople).text =
            StringUtls.getFitString(detailsList?.value?.clComerCount)
    }
}
